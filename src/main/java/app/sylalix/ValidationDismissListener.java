/*
 * Closes the deposit certificate's PIN sheet, held in the fragment's certificateDialog, on a tap,
 * without reading the PIN or sending any request.
 */
package app.sylalix;

import android.view.View;

/**
 * Close button of the deposit certificate's PIN sheet.
 */
public final class ValidationDismissListener implements View.OnClickListener {
    public final InterestCertificateFragment fragment;

    public ValidationDismissListener(InterestCertificateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.certificateDialog.dismiss();
    }
}
