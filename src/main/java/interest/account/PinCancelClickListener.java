/*
 * Closes the fragment's PIN sheet; pinSheet must already have been created by
 * PinDialogOpenListener.
 */
package interest.account;

import android.view.View;

public final class PinCancelClickListener implements View.OnClickListener {
    public final InterestCertificateFragment fragment;

    public PinCancelClickListener(InterestCertificateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.pinSheet.dismiss();
    }
}
