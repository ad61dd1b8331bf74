/*
 * Closes the confirmation sheet and opens a non-cancelable PIN sheet for a BbpsConfirmFragment. It
 * stores the new sheet and the PIN field in the fragment's tpinSheet and tpinInput, so later
 * listeners can reach them. PinLengthWatcher watches the field, TpinConfirmListener handles
 * confirm, and DismissDialogListener2 handles close.
 */
package app.bbps.ui2;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.rscb.R;

public final class PinDialogOpenListener2 implements View.OnClickListener {

    public final BbpsConfirmFragment fragment;
    public final BottomSheetDialog confirmDialog;


    public PinDialogOpenListener2(BbpsConfirmFragment fragment, BottomSheetDialog confirmDialog) {
        this.fragment = fragment;
        this.confirmDialog = confirmDialog;
    }

    @Override
    public final void onClick(final View v) {
        // The confirmation sheet is closed first so only one sheet is on screen.
        confirmDialog.dismiss();

        View view2 = fragment.getLayoutInflater().inflate(R.layout.dialog_pin_authentication, null);
        // Every click builds a new sheet and replaces the fragment's earlier reference.
        fragment.tpinSheet = new BottomSheetDialog(fragment.getActivity(), R.style.BottomSheetDialogTheme);

        Button btnConfirm = view2.findViewById(R.id.btnConfirmPayee);
        fragment.tpinInput = view2.findViewById(R.id.etAddPayeePin);
        ImageView btnClose = view2.findViewById(R.id.btnClose);
        TextView tvMTPIN = view2.findViewById(R.id.tvMTPIN);
        fragment.tpinInput.addTextChangedListener(new PinLengthWatcher(fragment, tvMTPIN));
        btnConfirm.setOnClickListener(new TpinConfirmListener(fragment));
        btnClose.setOnClickListener(new DismissDialogListener2(fragment));
        fragment.tpinSheet.setContentView(view2);
        // Only the confirm and close buttons can dismiss this sheet.
        fragment.tpinSheet.setCancelable(false);
        fragment.tpinSheet.show();
    }
}
