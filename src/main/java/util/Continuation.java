package util;

/**
 * Helper object LocateSearchFragment keeps (it is created with the screen and not used further).
 */
public final class Continuation {
}
