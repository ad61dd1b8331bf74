/*
 * On click, dismisses the sheet held in the fragment's pinSheet field, read when the click
 * happens.
 */
package app.bbps.ui2;

import android.view.View;

public final class DismissDialogListener implements View.OnClickListener {
	public final ManageReminderFragment fragment;

	public DismissDialogListener(ManageReminderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		this.fragment.pinSheet.dismiss();
	}
}
