package callbacks;

/**
 * Marks a fragment (LoanAccountsFragment) that hands itself to its child fragments when they attach.
 */
public interface ChildFragmentCallback {
}
