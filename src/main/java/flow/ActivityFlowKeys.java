package flow;

/**
 * flowIdentifier values the dashboard sends to LoginActivity.
 */
public final class ActivityFlowKeys {
    /** m-Passbook: equals account.ActivityFlowKeys.TAG, the screen LoginActivity shows for it. */
    public static final String PASSBOOK_FLOW = account.ActivityFlowKeys.TAG;

    private ActivityFlowKeys() {
    }
}
