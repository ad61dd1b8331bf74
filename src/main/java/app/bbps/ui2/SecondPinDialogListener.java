/*
 * Replaces an earlier bottom sheet with a PIN entry sheet on ManageReminderFragment. It dismisses
 * the given sheet, builds pinSheet from the PIN layout, and stores the PIN field on the fragment
 * as pinEntry. It also wires the field's text watcher, the confirm button and the close icon to
 * listeners, each of which is given the fragment itself. The new sheet is non-cancelable.
 */
package app.bbps.ui2;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.rscb.R;

public final class SecondPinDialogListener implements View.OnClickListener {
    public final ManageReminderFragment fragment;
    public final BottomSheetDialog sheet;

    public SecondPinDialogListener(ManageReminderFragment fragment, BottomSheetDialog sheet) {
        this.fragment = fragment;
        this.sheet = sheet;
    }

    @Override
    public final void onClick(View view) {

        sheet.dismiss();
        View pinLayout = fragment.getLayoutInflater().inflate(R.layout.dialog_pin_authentication, null);
        // Stored on the fragment rather than kept local, so the sheet stays reachable through the
        // fragment after this method returns.
        fragment.pinSheet = new BottomSheetDialog(fragment.getActivity(), R.style.BottomSheetDialogTheme);
        Button button = pinLayout.findViewById(R.id.btnConfirmPayee);
        fragment.pinEntry = pinLayout.findViewById(R.id.etAddPayeePin);
        ImageView imageView = pinLayout.findViewById(R.id.btnClose);
        TextView mtpin = pinLayout.findViewById(R.id.tvMTPIN);
        fragment.pinEntry.addTextChangedListener(new TextLengthColorWatcher(fragment, mtpin));
        // The confirm button gets DeleteBillerConfirmListener, so the PIN entered on this sheet is
        // tied to the delete path.
        button.setOnClickListener(new DeleteBillerConfirmListener(fragment));
        imageView.setOnClickListener(new DismissDialogListener(fragment));
        fragment.pinSheet.setContentView(pinLayout);
        // Back presses and outside taps cannot close the sheet, so it closes through the confirm
        // button or the close icon.
        fragment.pinSheet.setCancelable(false);
        fragment.pinSheet.show();
    }
}
