package sylalix;

/**
 * "Open New FD Account" screen of DepositsActivity.
 */
public class FdDepositFragment extends app.sylalix.PinFragment {
}
