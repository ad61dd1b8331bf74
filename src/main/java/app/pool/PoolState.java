package app.pool;

/**
 * Pool bookkeeping of a Poolable object; State records whether the object sits in its pool.
 */
public abstract class PoolState {

  public static final class State extends PoolState {
    public volatile boolean inPool;
  }
}
