/*
 * Handles the PIN sheet's confirm button by closing the sheet, copying the entered PIN into the
 * fragment and validating it before requesting the certificate.
 */
package interest.account;

import android.text.TextUtils;
import android.view.View;

import com.misanor.rscb.R;
import com.misanor.rscb.utils.AppUtils;

public final class PinConfirmClickListener implements View.OnClickListener {
    public final InterestCertificateFragment fragment;

    public PinConfirmClickListener(InterestCertificateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        InterestCertificateFragment target = this.fragment;
        // The sheet is dismissed before validation, so any failed check leaves only a toast and
        // the PIN must be entered again from the confirmation sheet.
        target.pinSheet.dismiss();
        target.tpin = target.pinEntry.getText().toString();

        // Checks run in this order: empty, then shorter than four characters (for example "123"),
        // then no account selected; only input that passes all three is sent.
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
}
