/*
 * Confirm handler for the PIN sheet on ManageReminderFragment. It closes the sheet, copies the
 * typed PIN into the fragment's tpin field and checks its length. A PIN of four or more characters
 * starts BBPSActivity with flowIdentifier 'Delete Biller' and finishes the current activity.
 */
package app.bbps.ui2;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.misanor.rscb.R;
import com.misanor.rscb.bbps.BBPSActivity;
import com.misanor.rscb.utils.AppUtils;

public final class DeleteBillerConfirmListener implements View.OnClickListener {
	public final ManageReminderFragment fragment;

	public DeleteBillerConfirmListener(ManageReminderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		this.fragment.pinSheet.dismiss();
		ManageReminderFragment target = this.fragment;
		target.tpin = target.pinEntry.getText().toString();
		Intent intent;
		// Empty input shows the empty-PIN toast, and one to three characters such as '12' show the
		// four-digit toast; the sheet is already closed in both cases.
		if (TextUtils.isEmpty(this.fragment.tpin)) {
			AppUtils.showToast(this.fragment.getActivity(), this.fragment.getString(R.string.str_empty_tpin));
		} else if (this.fragment.tpin.length() < 4) {
			AppUtils.showToast(this.fragment.getActivity(), this.fragment.getString(R.string.str_invalid_4digit_tpin));
		} else {
			intent = new Intent(this.fragment.getActivity(), BBPSActivity.class);
			intent.putExtra("flowIdentifier", "Delete Biller");
			this.fragment.startActivity(intent);
			this.fragment.getActivity().finish();
			this.fragment.pinSheet.dismiss();
		}

	}
}
