package sylalix;

/**
 * "Open New RD Account" screen of DepositsActivity.
 */
public class RdDepositFragment extends app.sylalix.FeedbackDialog {
}
