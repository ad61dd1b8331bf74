/*
 * Closes AddReminderBpFragment's PIN confirmation sheet when its close icon is tapped, without
 * reading the entered PIN.
 */
package app.bbps.ui2;

import android.view.View;

public final class EditPinCancelListener implements View.OnClickListener {
    public final AddReminderBpFragment fragment;

    public EditPinCancelListener(AddReminderBpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.confirmSheet.dismiss();
    }
}
