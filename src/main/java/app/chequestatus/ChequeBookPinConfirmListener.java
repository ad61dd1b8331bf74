/*
 * Handles the confirm button of the cheque book PIN sheet. It checks the typed PIN, then passes
 * the account, the leaf count, the trimmed PIN, an empty product and the book type selected in the
 * fragment's spinner to ChequeBookRequestFragment.submitChequeBook, and closes the sheet.
 */
package app.chequestatus;

import android.text.TextUtils;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.rscb.registration.customviews.PinEntryEditText;
import com.misanor.rscb.utils.AppUtils;

public final class ChequeBookPinConfirmListener implements View.OnClickListener {
    public final String accNumber;
    public final ChequeBookRequestFragment fragment;
    public final PinEntryEditText pinEntry;
    public final BottomSheetDialog dialog;
    public final String noOfLeaves;
    public final String product;

    public ChequeBookPinConfirmListener(ChequeBookRequestFragment fragment, PinEntryEditText pinEntry, String accNumber, String noOfLeaves, BottomSheetDialog dialog) {
        this.fragment = fragment;
        this.pinEntry = pinEntry;
        this.accNumber = accNumber;
        this.noOfLeaves = noOfLeaves;
        // Product is always an empty string here, because the constructor has no parameter for it.
        this.product = "";
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        String pin = pinEntry.getText().toString();
        // Empty text shows the enter-PIN toast and one to three characters show the four-digit
        // toast, and either way the sheet stays open. So "123" is rejected while "1234" is
        // submitted.
        if (TextUtils.isEmpty(pin)) {
            AppUtils.showToast(fragment.getActivity(), "Please enter PIN");
        } else if (pin.length() < 4) {
            AppUtils.showToast(fragment.getActivity(), "Please enter 4 digit PIN");
        } else {
            ChequeBookRequestFragment.submitChequeBook(
                fragment,
                accNumber,
                noOfLeaves,
                pinEntry.getText().toString().trim(),
                product,
                fragment.bookTypeSpinner.getSelectedItem().toString()
            );
            dialog.dismiss();
        }
    }
}
