/*
 * Error-dialog callback that, on a positive answer, builds and shows a non-cancelable bottom sheet
 * for PIN entry. Three listeners are wired to it: one for the close icon, one for the keyboard's
 * Done/Enter action and one for the confirm button. The last two share the same activity, PIN
 * field and dialog, so both submit paths store pendingString, validate and call
 * disableMobileBanking in the same way.
 */
package app.pin;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.rscb.R;
import com.misanor.rscb.dashboard.DashBoardNavigationActivity;
import com.misanor.rscb.registration.customviews.PinEntryEditText;
import com.misanor.rscb.utils.Constants;
import com.misanor.rscb.utils.ErrorDialogListener;

public final class PinDialogListener implements ErrorDialogListener {
    public final DashBoardNavigationActivity activity;

    public PinDialogListener(DashBoardNavigationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositiveAction(Constants.ErroDialogTag tag) {
        // Inflating with a null parent drops the root's layout params; the dialog hosts the view
        // through setContentView below.
        View sheetView = activity.getLayoutInflater().inflate(R.layout.dialog_pin_authentication, null);
        final BottomSheetDialog dialog = new BottomSheetDialog(activity, R.style.BottomSheetDialogTheme);
        final Button btnSubmit = sheetView.findViewById(R.id.btnConfirmPayee);
        final ImageView btnDismiss = sheetView.findViewById(R.id.btnClose);
        final PinEntryEditText etPinNumber = sheetView.findViewById(R.id.etAddPayeePin);
        // Each listener holds the same dialog instance, so whichever one dismisses closes the
        // sheet shown here.
        btnDismiss.setOnClickListener(new DismissClickListener(dialog));
        etPinNumber.setOnEditorActionListener(new PinEditorActionListener(activity, etPinNumber, dialog));
        btnSubmit.setOnClickListener(new PinConfirmClickListener(activity, etPinNumber, dialog));
        dialog.setContentView(sheetView);
        // With cancel disabled, back presses and outside touches don't close the sheet. It closes
        // only through the close icon or a successful submit.
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void onNegativeAction(Constants.ErroDialogTag tag) {

    }
}
