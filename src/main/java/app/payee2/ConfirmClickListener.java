/*
 * Confirm button of AddPayeeFragment's TPIN dialog: it closes the dialog, stores the typed TPIN in
 * screen.tpin, and then either shows a toast for the first check that fails or calls
 * AddPayeeFragment.submitPayee with the current payeeType and selectedItem. The checks run in this
 * order: TPIN empty, TPIN shorter than 4 characters, then, for the two account-based payee types,
 * an account spinner still at position 0.
 */
package app.payee2;

import android.text.TextUtils;
import android.view.View;

import com.misanor.rscb.R;
import com.misanor.rscb.utils.AppUtils;

public final class ConfirmClickListener implements View.OnClickListener {
    public final AddPayeeFragment screen;

    public ConfirmClickListener(AddPayeeFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        int radioButtonID = screen.payeeTypeGroup.getCheckedRadioButtonId();

        // The dialog closes before any check runs, so a rejected TPIN also closes it.
        screen.tpinDialog.dismiss();
        screen.tpin = screen.tpinInput.getText().toString();
        if (TextUtils.isEmpty(screen.tpin)) {
            AppUtils.showToast(screen.getActivity(), screen.getString(R.string.str_empty_tpin));
        } else if (screen.tpin.length() < 4) {
            AppUtils.showToast(screen.getActivity(), screen.getString(R.string.str_invalid_4digit_tpin));
        } else if (radioButtonID == R.id.payeeTypeJnk_rb) {
            // Position 0 counts as no account type chosen. An entry at position 1 or later passes
            // this check.
            if (screen.jnkAccountSpinner.getSelectedItemPosition() == 0) {
                AppUtils.showToast(screen.getActivity(), "Please select Account Type");
            } else {
                AddPayeeFragment.submitPayee(screen, screen.payeeType, screen.selectedItem);
            }
        } else if (radioButtonID == R.id.payeeTypeOther_rb) {
            if (screen.otherAccountSpinner.getSelectedItemPosition() == 0) {
                AppUtils.showToast(screen.getActivity(), "Please select Account Type");
            } else {
                AddPayeeFragment.submitPayee(screen, screen.payeeType, screen.selectedItem);
            }
        } else {
            AddPayeeFragment.submitPayee(screen, screen.payeeType, screen.selectedItem);
        }
    }
}
