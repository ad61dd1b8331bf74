/*
 * Sends the PIN sheet's confirm tap to TpinEditorActionListener.submit, so a tap runs the same
 * checks and request as Enter or the keyboard's done key.
 */
package app.sylalix;

import android.view.View;

/**
 * Confirm button of the deposit certificate's PIN sheet.
 */
public final class TpinSubmitClickListener implements View.OnClickListener {
    public final InterestCertificateFragment fragment;

    public TpinSubmitClickListener(InterestCertificateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        TpinEditorActionListener.submit(fragment);
    }
}
