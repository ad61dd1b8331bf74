/*
 * Lets the keyboard's enter key or done action submit the PIN, using the same steps as the confirm
 * button: it closes the sheet, copies pinEntry into tpin, then checks for an empty PIN, a PIN
 * under four characters and a missing account before requesting the certificate.
 */
package interest.account;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import com.misanor.rscb.R;
import com.misanor.rscb.utils.AppUtils;
import android.view.inputmethod.EditorInfo;

public final class PinEditorActionListener implements TextView.OnEditorActionListener {
    public final InterestCertificateFragment fragment;

    public PinEditorActionListener(InterestCertificateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Enter key or IME "done" action
        if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE) {
            InterestCertificateFragment target = this.fragment;
            // Dismissed before validation, so a failed check leaves only a toast on screen.
            target.pinSheet.dismiss();
            target.tpin = target.pinEntry.getText().toString();
            if (TextUtils.isEmpty(target.tpin)) {
                AppUtils.showToast(target.getActivity(), target.getString(R.string.str_empty_tpin));
            } else if (target.tpin.length() < 4) {
                AppUtils.showToast(target.getActivity(), target.getString(R.string.str_invalid_4digit_tpin));
            } else if (target.accountSpinner.getSelectedItemPosition() == 0) {
                AppUtils.showToast(target.getActivity(), target.getString(R.string.select_account_type));
            } else {
                target.requestCertificate(target.tpin);
            }
        }
        // Returning false leaves the event unconsumed, so the editor's default handling for the
        // action still runs.
        return false;
    }
}
