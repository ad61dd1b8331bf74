/*
 * Closes the add-reminder PIN sheet, held on AddReminderFragment as confirmSheet, when its close
 * icon is tapped; the typed PIN is never read.
 */
package app.bbps.ui2;

import android.view.View;

public final class AddPinCancelListener implements View.OnClickListener {
    public final AddReminderFragment fragment;

    public AddPinCancelListener(AddReminderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.confirmSheet.dismiss();
    }
}
