package app.sylalix;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import com.misanor.rscb.R;
import com.misanor.rscb.utils.AppUtils;
import android.view.inputmethod.EditorInfo;

/**
 * Enter / IME "done" on the deposit certificate's PIN field: checks the PIN and the chosen
 * account, then requests the certificate.
 */
public final class TpinEditorActionListener implements TextView.OnEditorActionListener {
    public final InterestCertificateFragment fragment;

    public TpinEditorActionListener(InterestCertificateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE) {
            submit(fragment);
        }
        return false;
    }

    /** The sheet closes first; an empty or short PIN, or no account chosen, shows a toast. */
    public static void submit(InterestCertificateFragment fragment) {
        fragment.certificateDialog.dismiss();
        String tpin = fragment.pinField.getText().toString();
        if (TextUtils.isEmpty(tpin)) {
            AppUtils.showToast(fragment.getActivity(), fragment.getString(R.string.str_empty_tpin));
        } else if (tpin.length() < 4) {
            AppUtils.showToast(fragment.getActivity(), fragment.getString(R.string.str_invalid_4digit_tpin));
        } else if (fragment.accountSpinner.getSelectedItemPosition() == 0) {
            AppUtils.showToast(fragment.getActivity(), fragment.getString(R.string.select_account_type));
        } else {
            fragment.requestCertificate(tpin);
        }
    }
}
