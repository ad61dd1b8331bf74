/*
 * Confirm-button handler of the interest certificate confirmation sheet that swaps it for a PIN
 * entry sheet. It dismisses the confirmation sheet, inflates the PIN layout, and stores the new
 * sheet and its PIN field in the fragment's certificateDialog and pinField, because the watcher,
 * editor and submit listeners it attaches receive only the fragment.
 */
package app.sylalix;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.rscb.R;
import com.misanor.rscb.registration.customviews.PinEntryEditText;

public final class InterestPinDialogClickListener implements View.OnClickListener {

    public final InterestCertificateFragment fragment;
    public final BottomSheetDialog dialog;

    public InterestPinDialogClickListener(InterestCertificateFragment fragment, BottomSheetDialog certificateDialog) {
        this.fragment = fragment;
        this.dialog = certificateDialog;
    }

    @Override
    public final void onClick(View v) {
        // Closed before the PIN sheet is shown, so the two sheets do not stack.
        dialog.dismiss();

        // Build the PIN entry bottom sheet
        View dialogView = fragment.getLayoutInflater().inflate(R.layout.dialog_pin_authentication, null);
        // Each click creates a fresh sheet and overwrites the fragment's previous reference.
        fragment.certificateDialog = new BottomSheetDialog(
                fragment.getActivity(), R.style.BottomSheetDialogTheme);

        Button btnConfirmPayee = dialogView.findViewById(R.id.btnConfirmPayee);
        fragment.pinField = (PinEntryEditText) dialogView.findViewById(R.id.etAddPayeePin);
        ImageView btnClose = dialogView.findViewById(R.id.btnClose);
        TextView tvMTPIN = dialogView.findViewById(R.id.tvMTPIN);

        fragment.pinField.addTextChangedListener(new AmountColorWatcher(fragment, tvMTPIN));
        fragment.pinField.setOnEditorActionListener(new TpinEditorActionListener(fragment));
        btnConfirmPayee.setOnClickListener(new TpinSubmitClickListener(fragment));
        btnClose.setOnClickListener(new ValidationDismissListener(fragment));

        fragment.certificateDialog.setContentView(dialogView);
        // Not cancelable, so back presses and outside taps leave the PIN sheet open.
        fragment.certificateDialog.setCancelable(false);
        fragment.certificateDialog.show();
    }
}
