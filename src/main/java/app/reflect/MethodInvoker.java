/*
 * Finds a public method by name and parameter types on a target's runtime class, optionally
 * requiring a compatible return type, and calls it reflectively. findMethod does the lookup.
 * invokeStrict turns a missing method or an access failure into AssertionError and leaves
 * InvocationTargetException to the caller. invokeUnwrapped builds on it by rethrowing the target's
 * RuntimeExceptions unchanged and wrapping checked ones. invokeQuietly answers null instead of
 * failing when no usable method is found.
 */
package app.reflect;

import androidx.constraintlayout.solver.SolverVariable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class MethodInvoker
{
    /**
     * The fields are typed Object so the no-argument constructor can store pools and a
     * SolverVariable array in them. The lookup and invoke methods cast them to Class, String and
     * Class[], so they need the three-argument form.
     */
    public Object returnType;
    public Object methodName;
    public Object[] paramTypes;

    // Cache form: two object pools and an array of solver variables
    public MethodInvoker() {
        this.returnType = new ObjectPool(256, 0);
        this.methodName = new ObjectPool(256, 0);
        this.paramTypes = new SolverVariable[32];
    }
    
    public MethodInvoker(final Class<?> returnType, final String methodName, final Class<?>[] paramTypes) {
        super();
        this.returnType = returnType;
        this.methodName = methodName;
        this.paramTypes = paramTypes;
    }


    public Method findMethod(final Class<?> object) {
        final String name = (String) this.methodName;
        if (name != null) {
            Method method = null;
            try {
                // getMethod treats a null paramTypes as an empty array, so it then matches a
                // no-argument method. A lookup failure leaves method null.
                method = object.getMethod(name, (Class[])this.paramTypes);
            }
            catch (NoSuchMethodException ex) {}
            // Bit 0x1 is Modifier.PUBLIC, so a non-public match is dropped.
            if (method != null && (method.getModifiers() & 0x1) == 0x0) {
                method = null;
            }
            // The declared return type must be returnType or a subtype of it. With returnType
            // Object, a method returning String passes; with returnType String, one returning
            // Object is rejected. A null returnType skips the check.
            if (method != null && this.returnType != null && !((Class<?>) this.returnType).isAssignableFrom(method.getReturnType())) {
                return null;
            }
            return method;
        }
        return null;
    }
    

    public Object invokeUnwrapped(final Object o, final Object... array) {
        try {
            return this.invokeStrict(o, array);
        }
        catch (final InvocationTargetException ex2) {
            final Throwable targetException = ex2.getTargetException();
            if (targetException instanceof RuntimeException) {
                throw (RuntimeException)targetException;
            }
            final AssertionError assertionError = new AssertionError((Object)"Unexpected exception");
            assertionError.initCause(targetException);
            throw assertionError;
        }
    }
    

    public Object invokeStrict(final Object o, final Object... array) throws InvocationTargetException {
        // The target must be non-null, since its runtime class drives the lookup.
        final Method method = this.findMethod(o.getClass());
        if (method == null) {
            final StringBuilder sb = new StringBuilder();
            sb.append("Method ");
            sb.append((String) this.methodName);
            sb.append(" not supported for object ");
            sb.append(o);
            throw new AssertionError((Object)sb.toString());
        }
        try {
            return method.invoke(o, array);
        }
        catch (final IllegalAccessException ex) {
            final StringBuilder sb2 = new StringBuilder();
            sb2.append("Unexpectedly could not call: ");
            sb2.append(method);
            final AssertionError assertionError = new AssertionError((Object)sb2.toString());
            assertionError.initCause(ex);
            throw assertionError;
        }
    }
    
    public Object invokeQuietly(final Object o, final Object... array) {
        try {
            final Method method = this.findMethod(o.getClass());
            // A null result from this method cannot be told apart from a method that returned null
            // or is void.
            if (method != null) {
                try {
                    return method.invoke(o, array);
                }
                catch (final IllegalAccessException ex) {
                    return null;
                }
            }
            return null;
        }
        catch (final InvocationTargetException ex2) {
            final Throwable targetException = ex2.getTargetException();
            if (targetException instanceof RuntimeException) {
                throw (RuntimeException)targetException;
            }
            final AssertionError assertionError = new AssertionError((Object)"Unexpected exception");
            assertionError.initCause(targetException);
            throw assertionError;
        }
    }
}
