/*
 * Replaces the details fragment's delete dialog with a PIN bottom sheet. It dismisses
 * deleteDialog, inflates the PIN layout, gives the close icon a sheet-dismiss listener, and passes
 * the PIN field, its label and the sheet to the watcher, editor-action and confirm listeners.
 */
package app.payee2;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.rscb.R;
import com.misanor.rscb.registration.customviews.PinEntryEditText;

public final class PinDialogOpenClickListener implements View.OnClickListener {
    public final PayeeDetailsFragment fragment;

    public PinDialogOpenClickListener(PayeeDetailsFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View view) {
        // deleteDialog must already exist here; it is closed before the sheet is built.
        this.fragment.deleteDialog.dismiss();

        PayeeDetailsFragment frag = this.fragment;
        View pin = frag.getLayoutInflater().inflate(R.layout.dialog_pin_authentication, null);
        BottomSheetDialog sheet = new BottomSheetDialog(frag.getActivity(), R.style.BottomSheetDialogTheme);
        Button btnConfirmPin = pin.findViewById(R.id.btnConfirmPayee);
        ImageView btnClose = pin.findViewById(R.id.btnClose);
        PinEntryEditText etPin = pin.findViewById(R.id.etAddPayeePin);
        TextView tvMTPIN = pin.findViewById(R.id.tvMTPIN);

        // SheetDismissAltClickListener only dismisses the sheet.
        btnClose.setOnClickListener(new SheetDismissAltClickListener(sheet));
        etPin.addTextChangedListener(new PinLengthColorWatcher(frag, tvMTPIN));
        etPin.setOnEditorActionListener(new PinEditorActionListener4(frag, etPin, sheet));
        btnConfirmPin.setOnClickListener(new PinConfirmClickListener3(frag, etPin, sheet));

        sheet.setContentView(pin);
        // With setCancelable(false), back presses and outside taps leave the sheet open; only its
        // own listeners can close it.
        sheet.setCancelable(false);
        sheet.show();
    }
}
