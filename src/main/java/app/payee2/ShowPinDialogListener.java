/*
 * Replaces a bottom sheet with a TPIN entry sheet for FundTransferFragment. It dismisses the given
 * sheet, inflates dialog_pin_authentication into a new BottomSheetDialog and wires the close, tap,
 * text-change, editor-action and confirm listeners. The PIN field is stored in keypad.otpPinEntry,
 * so these listeners share it through the fragment. The sheet is not cancelable, so the back key
 * and outside touches do not close it.
 */
package app.payee2;

import android.app.KeyguardManager;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.rscb.R;

public final class ShowPinDialogListener implements View.OnClickListener {
    public final FundTransferFragment keypad;
    public final BottomSheetDialog bottomSheet;

    public ShowPinDialogListener(FundTransferFragment keypad,
                                 BottomSheetDialog bottomSheet) {
        this.keypad      = keypad;
        this.bottomSheet = bottomSheet;
    }

    @Override
    public void onClick(View v) {
        // The earlier sheet is closed first, so the two sheets never show at the same time.
        bottomSheet.dismiss();
        // Show TPIN
        View pinLayout =
                keypad.getLayoutInflater().inflate(R.layout.dialog_pin_authentication, null);
        BottomSheetDialog mBottomSheetDialog =
                new BottomSheetDialog(
                        keypad.getActivity(),
                        R.style.BottomSheetDialogTheme);

        ImageView btnClosePopup = pinLayout.findViewById(R.id.btnClose);
        LinearLayout overLay = pinLayout.findViewById(R.id.dummyView);

        // The close listener gets this new sheet, not the one that was just dismissed.
        btnClosePopup.setOnClickListener(new ClosePinDialogListener(keypad, mBottomSheetDialog));
        keypad.otpPinEntry = pinLayout.findViewById(R.id.etAddPayeePin);
        TextView tvMTPIN = pinLayout.findViewById(R.id.tvMTPIN);
        KeyguardManager km = (KeyguardManager)
                keypad.getActivity().getSystemService(
                        Context.KEYGUARD_SERVICE);
        // These calls give the PIN field focus even in touch mode. setShowSoftInputOnFocus(false)
        // stops the system keyboard from opening, and taps go to PinEntryClickListener with the
        // overlay layout.
        keypad.otpPinEntry.setFocusableInTouchMode(true);
        keypad.otpPinEntry.requestFocusFromTouch();
        keypad.otpPinEntry.setFocusable(true);
        keypad.otpPinEntry.requestFocus();
        keypad.otpPinEntry.setShowSoftInputOnFocus(false);
        keypad.otpPinEntry.setOnClickListener(new PinEntryClickListener(keypad, overLay));

        // The watcher gets tvMTPIN, the label next to the field, along with the fragment.
        keypad.otpPinEntry.addTextChangedListener(
                new TpinLengthWatcher(keypad, tvMTPIN));
        keypad.otpPinEntry.setOnEditorActionListener(
                new TpinEditorActionListener(keypad, mBottomSheetDialog));

        Button btnConfirmPayee = pinLayout.findViewById(R.id.btnConfirmPayee);
        btnConfirmPayee.setOnClickListener(new TpinConfirmClickListener(keypad, mBottomSheetDialog));

        // The layout is set on the sheet only after all of its views are wired.
        mBottomSheetDialog.setContentView(pinLayout);
        mBottomSheetDialog.setCancelable(false);
        // A freshly built sheet is never already showing here, so this shows it.
        if (!mBottomSheetDialog.isShowing()) {
            mBottomSheetDialog.show();
        }
    }
}
