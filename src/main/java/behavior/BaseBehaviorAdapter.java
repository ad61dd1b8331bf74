package behavior;

/**
 * Base type of transform.ExpandableBehaviorAdapter, which adds nothing to it.
 */
public class BaseBehaviorAdapter {
}
