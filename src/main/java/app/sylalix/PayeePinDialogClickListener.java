/*
 * Confirm-button handler that replaces the given sheet with a PIN entry sheet for PinFragment.
 * Unlike the interest variant, the new sheet stays local and is handed directly to the
 * editor-action and click submit listeners, which dismiss it after a valid PIN; the close icon
 * dismisses it through CancelSheetListener.
 */
package app.sylalix;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.rscb.R;
import com.misanor.rscb.registration.customviews.PinEntryEditText;

public final class PayeePinDialogClickListener implements View.OnClickListener {

    public final PinFragment fragment;
    public final BottomSheetDialog dialog;

    public PayeePinDialogClickListener(PinFragment fragment, BottomSheetDialog certificateDialog) {
        this.fragment = fragment;
        this.dialog = certificateDialog;
    }

    @Override
    public final void onClick(View v) {
        // The earlier sheet is closed first so only the PIN sheet remains visible.
        dialog.dismiss();

        // Build the PIN entry bottom sheet
        View dialogView = fragment.getLayoutInflater().inflate(R.layout.dialog_pin_authentication, null);
        BottomSheetDialog payeeDialog = new BottomSheetDialog(
                fragment.getActivity(), R.style.BottomSheetDialogTheme);

        Button btnConfirmPayee = dialogView.findViewById(R.id.btnConfirmPayee);
        ImageView btnClose     = dialogView.findViewById(R.id.btnClose);
        PinEntryEditText etPin = dialogView.findViewById(R.id.etAddPayeePin);
        TextView tvMTPIN       = dialogView.findViewById(R.id.tvMTPIN);

        etPin.addTextChangedListener(new PayeePinColorWatcher(fragment, tvMTPIN, etPin));
        // The keyboard action and the confirm button run the same PIN checks and submit path.
        etPin.setOnEditorActionListener(new PayeePinSubmitActionListener(fragment, etPin, payeeDialog));
        btnConfirmPayee.setOnClickListener(new PayeePinSubmitClickListener(fragment, etPin, payeeDialog));
        btnClose.setOnClickListener(new CancelSheetListener(payeeDialog));

        payeeDialog.setContentView(dialogView);
        // Not cancelable, so the close icon or a valid submit are the ways to dismiss it.
        payeeDialog.setCancelable(false);
        if (!payeeDialog.isShowing()) {
            payeeDialog.show();
        }
    }
}
