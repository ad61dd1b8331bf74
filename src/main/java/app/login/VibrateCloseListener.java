/*
 * Closes SetMpinFragment's bottom sheet: it vibrates for 100 ms, then dismisses the dialog held in
 * bottomSheetDialog.
 */
package app.login;

import android.view.View;

public final class VibrateCloseListener implements View.OnClickListener {
    public final SetMpinFragment owner;

    @Override
    public final void onClick(View v) {
        this.owner.vibrator.vibrate(100L);
        this.owner.bottomSheetDialog.dismiss();
    }

    public VibrateCloseListener(SetMpinFragment owner) {
        this.owner = owner;
    }
}
