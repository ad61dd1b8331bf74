package app.session;

/**
 * Session events a screen part can listen for.
 */
public final class SessionEvents {
    private SessionEvents() {
    }

    /** Marks a holder that takes part in the session's events. */
    public interface Listener {
    }
}
