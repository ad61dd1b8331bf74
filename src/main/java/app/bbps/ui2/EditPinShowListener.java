/*
 * Replaces an earlier bottom sheet with the PIN entry sheet for editing a reminder. On click it
 * dismisses the sheet it was given and inflates the PIN layout into a new sheet, stored on
 * AddReminderBpFragment as confirmSheet. The PIN field is stored on the fragment as pinEntry, so
 * EditReminderClickListener can read the typed value.
 */
package app.bbps.ui2;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.rscb.R;

public final class EditPinShowListener implements View.OnClickListener {
    public final AddReminderBpFragment fragment;
    public final BottomSheetDialog sheet;

    public EditPinShowListener(AddReminderBpFragment fragment, BottomSheetDialog sheet) {
        this.fragment = fragment;
        this.sheet = sheet;
    }

    @Override
    public final void onClick(View view) {

        sheet.dismiss();
        View pinLayout = fragment.getLayoutInflater().inflate(R.layout.dialog_pin_authentication, null);
        // Kept on the fragment because EditReminderClickListener and EditPinCancelListener both
        // dismiss it through this field.
        fragment.confirmSheet = new BottomSheetDialog(fragment.getActivity(), R.style.BottomSheetDialogTheme);
        Button button = pinLayout.findViewById(R.id.btnConfirmPayee);
        fragment.pinEntry = pinLayout.findViewById(R.id.etAddPayeePin);
        ImageView imageView = pinLayout.findViewById(R.id.btnClose);
        TextView mtpin = pinLayout.findViewById(R.id.tvMTPIN);
        // The watcher only recolours the label; the PIN is accepted or rejected when the confirm
        // button is pressed.
        fragment.pinEntry.addTextChangedListener(new EditPinColorWatcher(fragment, mtpin));
        button.setOnClickListener(new EditReminderClickListener(fragment));
        imageView.setOnClickListener(new EditPinCancelListener(fragment));
        fragment.confirmSheet.setContentView(pinLayout);
        // Back presses and outside taps cannot close the sheet, so it closes through the close
        // icon or the confirm button.
        fragment.confirmSheet.setCancelable(false);
        fragment.confirmSheet.show();
    }
}
