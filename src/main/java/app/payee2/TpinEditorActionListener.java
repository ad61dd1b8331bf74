/*
 * Keyboard action handler on the TPIN field of FundTransferFragment; it applies the same empty and
 * four-character checks as the confirm button, but to fragment.enteredPin rather than to the
 * field's own text.
 */
package app.payee2;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.rscb.R;
import com.misanor.rscb.utils.AppUtils;

public final class TpinEditorActionListener implements TextView.OnEditorActionListener {
    public final FundTransferFragment fragment;
    public final BottomSheetDialog bottomSheet;

    public TpinEditorActionListener(FundTransferFragment fundTransferFragment, BottomSheetDialog bottomSheetDialog) {
        this.fragment = fundTransferFragment;
        this.bottomSheet = bottomSheetDialog;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // enteredPin holds the keypad digits; tpinValue is taken from it for the transfer request.
        this.fragment.tpinValue = this.fragment.enteredPin;
        // TextUtils.isEmpty treats null as empty, so a null enteredPin gets the toast instead of
        // failing on length().
        if (TextUtils.isEmpty(this.fragment.enteredPin)) {
            AppUtils.showToast(this.fragment.getActivity(), this.fragment.getString(R.string.str_empty_tpin));
            return false;
        }
        if (this.fragment.enteredPin.length() < 4) {
            AppUtils.showToast(this.fragment.getActivity(), this.fragment.getString(R.string.str_invalid_4digit_tpin));
            return false;
        }
        this.bottomSheet.dismiss();
        AppUtils.hideKeyboardAndResize(this.fragment.getActivity());
        // Set after the keyboard is hidden and before validation starts.
        this.fragment.getActivity().getWindow().setSoftInputMode(3);
        FundTransferFragment fundTransferFragment = this.fragment;
        FundTransferFragment.validateTpin(fundTransferFragment, fundTransferFragment.tpinValue);
        // Every path returns false, so the action is never reported as consumed and the editor's
        // default handling still runs.
        return false;
    }
}
