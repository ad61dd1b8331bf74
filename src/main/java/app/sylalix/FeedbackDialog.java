/*
 * Subclass of PinFragment that overrides only showSummary. The inherited onClick therefore reaches
 * this PIN sheet when the button no longer reads Submit, and the summary sheet is never built. The
 * sheet wires the PIN field to a colour watcher, a keyboard action and a Confirm button, each with
 * this fragment.
 */
package app.sylalix;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.rscb.R;
import com.misanor.rscb.registration.customviews.PinEntryEditText;

/**
 * Opens a new recurring deposit: the same form as PinFragment, the amount being the monthly
 * instalment. "Proceed" goes straight to the PIN sheet.
 */
public class FeedbackDialog extends PinFragment {

    @Override
    public void showSummary() {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_pin_authentication, null);
        BottomSheetDialog pinDialog = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialogTheme);
        Button confirmButton = dialogView.findViewById(R.id.btnConfirmPayee);
        ImageView closeButton = dialogView.findViewById(R.id.btnClose);
        PinEntryEditText pinField = dialogView.findViewById(R.id.etAddPayeePin);
        TextView label = dialogView.findViewById(R.id.tvMTPIN);
        // The watcher gets the label and the field, so the label follows what is typed into the
        // PIN field.
        pinField.addTextChangedListener(new PinColorWatcher(this, label, pinField));
        // The keyboard action and the Confirm click both get the PIN field and the dialog, giving
        // two routes to submit the same PIN.
        pinField.setOnEditorActionListener(new PinSubmitActionListener(this, pinField, pinDialog));
        confirmButton.setOnClickListener(new PinSubmitClickListener2(this, pinField, pinDialog));
        closeButton.setOnClickListener(new DismissDialogListener(pinDialog));
        pinDialog.setContentView(dialogView);
        // Back presses and outside taps do not close the sheet, so the customer leaves it through
        // its own buttons.
        pinDialog.setCancelable(false);
        pinDialog.show();
    }
}
