package logging;

import android.util.Log;

/**
 * Logging of the start-up root checks (RootBeer's QLog): each message goes to logcat under the
 * "RootBeer" tag, prefixed with the class, method and line that logged it.
 */
public final class RootLogger {
    public static final String TAG = "RootBeer";

    private RootLogger() {
    }

    /**
     * A root finding, such as an installed root management app.
     */
    public static void log(Object message) {
        Log.e(TAG, callerInfo() + message);
    }

    public static void verbose(Object message) {
        Log.v(TAG, callerInfo() + message);
    }

    public static void error(Object message) {
        Log.e(TAG, callerInfo() + message);
    }

    /**
     * "Class: method() [line] - " of the first caller outside this class.
     */
    public static String callerInfo() {
        for (StackTraceElement element : new Throwable().getStackTrace()) {
            String className = element.getClassName();
            if (!className.equals(RootLogger.class.getName())) {
                return className.substring(className.lastIndexOf('.') + 1) + ": " + element.getMethodName()
                        + "() [" + element.getLineNumber() + "] - ";
            }
        }
        return "";
    }
}
