/*
 * Object pooling over androidx Pools. create wraps a fixed-size SimplePool in a FactoryPool, which
 * falls back to a factory when the pool is empty. FactoryPool marks Poolable objects as in or out
 * of the pool through their PoolState, and runs a resetter on each release before handing the
 * object back to the inner pool.
 */
package app.pool;

import android.util.Log;

public final class FactoryPools {

  public interface Poolable {
    public PoolState getPoolState();
  }

  public interface Pool<T> {
    T acquire();
  }

  public interface Resetter<T> {
    void reset(T s);
  }

  /**
   * Shared resetter that leaves objects unchanged; create casts it to each element type.
   */
  public static final Resetter<Object> noOpResetter =
    new Resetter<Object>() {
      @Override public final void reset(Object o) {};
    };

  public static final class FactoryPool<T> implements androidx.core.util.Pools.Pool<T> {

    public final Pool<T> factory;
    public final Resetter<T> resetter;
    public final androidx.core.util.Pools.Pool<T> pool;

    public FactoryPool(androidx.core.util.Pools.Pool<T> pool, Pool<T> factory, Resetter<T> resetter) {
      this.pool = pool;
      this.factory = factory;
      this.resetter = resetter;
    }

    @SuppressWarnings("unchecked")
    @Override public T acquire() {
      // A null result means the inner pool holds nothing, so a fresh object comes from the factory
      // instead.
      T result = pool.acquire();
      if (result == null) {
        result = factory.acquire();
        if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
          Log.v("FactoryPools", "Created new " + result.getClass());
        }
      }
      // The cast requires getPoolState to return a PoolState.State; any other PoolState type
      // throws ClassCastException here.
      if (result instanceof Poolable) {
        ((PoolState.State) ((Poolable) result).getPoolState()).inPool = false;
      }
      return result;
    }

    @Override public boolean release(T s) {
      if (s instanceof Poolable) {
        ((PoolState.State) ((Poolable) s).getPoolState()).inPool = true;
      }
      resetter.reset(s);
      // The inner pool's answer is passed through. A SimplePool returns false when it is full and
      // throws if the same object is already held.
      return pool.release(s);
    }
  }

  @SuppressWarnings("unchecked")
  public static <T extends Poolable> androidx.core.util.Pools.Pool<T> create(
    int size, Pool<T> factory) {
    // Example: create(2, f) keeps at most two released objects, and a third release returns false
    // without storing that object.
    return new FactoryPool<T>(new androidx.core.util.Pools.SimplePool<T>(size), factory, (Resetter<T>) (Resetter<?>) noOpResetter);
  }
}
