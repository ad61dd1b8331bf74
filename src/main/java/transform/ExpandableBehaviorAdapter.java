/*
 * Subclass of BaseBehaviorAdapter that declares no members of its own.
 */
package transform;

import behavior.BaseBehaviorAdapter;

public final class ExpandableBehaviorAdapter extends BaseBehaviorAdapter {
}
