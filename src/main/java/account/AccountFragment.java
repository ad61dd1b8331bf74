package account;

/**
 * The passbook entries screen as LoginActivity shows it for the flowIdentifier TAG.
 */
public class AccountFragment extends passbookfragments.AccountFragment {
    public static final String TAG = AccountFragment.class.getName();
}
