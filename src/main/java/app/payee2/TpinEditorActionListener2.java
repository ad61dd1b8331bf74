/*
 * Runs the add-payee submission when the TPIN field sends Enter or Done: it closes the TPIN
 * dialog, saves the typed TPIN on the owner, checks it, then checks that an account type is chosen
 * for the two payee types that need one before calling AddPayeeFragment.submitPayee.
 */
package app.payee2;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.misanor.rscb.R;
import com.misanor.rscb.utils.AppUtils;

public final class TpinEditorActionListener2 implements TextView.OnEditorActionListener {

    public final AddPayeeFragment owner;

    public TpinEditorActionListener2(AddPayeeFragment owner) {
        this.owner = owner;
    }
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        int radioId = owner.payeeTypeGroup.getCheckedRadioButtonId();
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {
            // The dialog closes before validation, so an empty or short TPIN shows its toast with
            // the dialog already gone.
            owner.tpinDialog.dismiss();
            owner.tpin = owner.tpinInput.getText().toString();
            if (TextUtils.isEmpty(owner.tpin)) {
                AppUtils.showToast(owner.getActivity(), owner.getString(R.string.str_empty_tpin));
            } else if (owner.tpin.length() < 4) {
                AppUtils.showToast(owner.getActivity(), owner.getString(R.string.str_invalid_4digit_tpin));
            } else if (radioId == R.id.payeeTypeJnk_rb) {
                // Spinner position 0 counts as no account type chosen; any other position lets the
                // payee be submitted with owner.payeeType and owner.selectedItem.
                if (owner.jnkAccountSpinner.getSelectedItemPosition() == 0) {
                    AppUtils.showToast(owner.getActivity(), "Please select Account Type");
                } else {
                    AddPayeeFragment.submitPayee(owner, owner.payeeType, owner.selectedItem);
                }
            } else if (radioId == R.id.payeeTypeOther_rb) {
                if (owner.otherAccountSpinner.getSelectedItemPosition() == 0) {
                    AppUtils.showToast(owner.getActivity(), "Please select Account Type");
                } else {
                    AddPayeeFragment.submitPayee(owner, owner.payeeType, owner.selectedItem);
                }
            } else {
                AddPayeeFragment.submitPayee(owner, owner.payeeType, owner.selectedItem);
            }
        }
        return false;
    }
}
