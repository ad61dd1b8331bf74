package helpers;

/**
 * Base type of transform.ExpandableHelper, which adds nothing to it.
 */
public class BaseHelper {
}
