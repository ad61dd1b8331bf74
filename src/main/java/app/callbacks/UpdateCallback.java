package app.callbacks;

/**
 * Marks the parent tab fragment that is told when a payee's favourite flag changes in one of its
 * child lists. The child lists cast their parent fragment to it.
 */
public interface UpdateCallback {
}
