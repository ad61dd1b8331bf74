/*
 * Click listener that dismisses the bottom sheet dialog given to its constructor, whichever view
 * was clicked.
 */
package app.sylalix;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Close button of the certificate summary sheet.
 */
public final class CertificateCloseListener implements View.OnClickListener {
    public final BottomSheetDialog dialog;

    public CertificateCloseListener(BottomSheetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
