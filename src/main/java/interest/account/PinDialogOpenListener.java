/*
 * Runs when the confirmation sheet's confirm button is pressed: it closes that sheet and builds
 * the PIN entry sheet. It stores the new sheet and its PIN field on the fragment, because the
 * cancel, confirm, editor-action and text-watch listeners it attaches all read them from there.
 */
package interest.account;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.rscb.R;

public final class PinDialogOpenListener implements View.OnClickListener {
    public final InterestCertificateFragment fragment;
    public final BottomSheetDialog sheet;

    public PinDialogOpenListener(InterestCertificateFragment fragment, BottomSheetDialog sheet) {
        this.fragment = fragment;
        this.sheet = sheet;
    }

    @Override
    public void onClick(View v) {
        // The account confirmation sheet closes first, so only the PIN sheet is visible
        // afterwards.
        this.sheet.dismiss();

        InterestCertificateFragment target = this.fragment;
        LayoutInflater ltInflater = target.getLayoutInflater();
        View dialogView = ltInflater.inflate(R.layout.dialog_pin_authentication, null);
        // Assigned to the fragment before the listeners are attached, because they dismiss
        // target.pinSheet.
        target.pinSheet = new BottomSheetDialog(target.getActivity(), R.style.BottomSheetDialogTheme);

        Button btnConfirmPayee = dialogView.findViewById(R.id.btnConfirmPayee);
        target.pinEntry = dialogView.findViewById(R.id.etAddPayeePin);

        ImageView btnClose = dialogView.findViewById(R.id.btnClose);
        TextView tvMTPIN = dialogView.findViewById(R.id.tvMTPIN);
        // The watcher recolours the label as the PIN reaches four characters.
        target.pinEntry.addTextChangedListener(new PinTextWatcher(target, tvMTPIN));
        target.pinEntry.setOnEditorActionListener(new PinEditorActionListener(target));
        btnConfirmPayee.setOnClickListener(new PinConfirmClickListener(target));
        btnClose.setOnClickListener(new PinCancelClickListener(target));

        target.pinSheet.setContentView(dialogView);
        // Not cancelable, so the sheet closes only through its close button, the confirm button or
        // the keyboard's done/enter action.
        target.pinSheet.setCancelable(false);
        target.pinSheet.show();

    }
}
