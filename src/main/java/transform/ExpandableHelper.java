/*
 * Subclass of BaseHelper that declares no members of its own.
 */
package transform;

import helpers.BaseHelper;

public final class ExpandableHelper extends BaseHelper {
}
