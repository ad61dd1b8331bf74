/*
 * Confirm button of the TPIN sheet in FundTransferFragment: it copies the typed PIN into
 * enteredPin and tpinValue, rejects an empty or under-four-character value with a toast, and
 * otherwise closes the sheet, hides the keyboard and calls validateTpin.
 */
package app.payee2;

import android.text.TextUtils;
import android.view.View;

import com.misanor.rscb.R;
import com.misanor.rscb.utils.AppUtils;

public final class TpinConfirmClickListener implements View.OnClickListener {
    public final FundTransferFragment fragment;

    public final com.google.android.material.bottomsheet.BottomSheetDialog bottomSheet;

    public TpinConfirmClickListener(FundTransferFragment fundTransferFragment, com.google.android.material.bottomsheet.BottomSheetDialog bottomSheetDialog) {

        this.fragment = fundTransferFragment;
        this.bottomSheet = bottomSheetDialog;
    }

    @Override
    public final void onClick(View view) {

        // Both fields are set before the checks, so a rejected value still remains in them.
        this.fragment.enteredPin = this.fragment.otpPinEntry.getText().toString();
        this.fragment.tpinValue = this.fragment.otpPinEntry.getText().toString();
        if (TextUtils.isEmpty(this.fragment.enteredPin)) {
            com.misanor.rscb.utils.AppUtils.showToast(this.fragment.getActivity(), this.fragment.getString(R.string.str_empty_tpin));
            return;
        }
        if (this.fragment.enteredPin.length() < 4) {
            AppUtils.showToast(this.fragment.getActivity(), this.fragment.getString(R.string.str_invalid_4digit_tpin));
            return;
        }
        // The sheet and keyboard are gone before validateTpin runs; a five-digit entry passes here
        // too, since only a minimum length is checked.
        this.bottomSheet.dismiss();
        com.misanor.rscb.utils.AppUtils.hideKeyboardAndResize(this.fragment.getActivity());
        FundTransferFragment fundTransferFragment = this.fragment;
        FundTransferFragment.validateTpin(fundTransferFragment, fundTransferFragment.enteredPin);
    }
}
