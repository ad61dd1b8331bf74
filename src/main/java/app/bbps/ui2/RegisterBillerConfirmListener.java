/*
 * Confirm handler for the PIN sheet on BillDetailsPreviewFragment. It closes the sheet, stores the
 * typed text in enteredPin and rejects empty or short input with a toast. A valid PIN starts
 * BBPSActivity with a flowIdentifier chosen from the fragment's own, then finishes the current
 * activity.
 */
package app.bbps.ui2;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.misanor.rscb.R;
import com.misanor.rscb.bbps.BBPSActivity;
import com.misanor.rscb.utils.AppUtils;

public final class RegisterBillerConfirmListener implements View.OnClickListener {
	public final BillDetailsPreviewFragment fragment;

	public RegisterBillerConfirmListener(BillDetailsPreviewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		this.fragment.tpinSheet.dismiss();
		BillDetailsPreviewFragment target = this.fragment;
		target.enteredPin = this.fragment.pinEntryEditText.getText().toString();
		Intent intent;
		if (TextUtils.isEmpty(this.fragment.enteredPin)) {
			AppUtils.showToast(this.fragment.getActivity(), this.fragment.getString(R.string.str_empty_tpin));
		} else if (this.fragment.enteredPin.length() < 4) {
			AppUtils.showToast(this.fragment.getActivity(), this.fragment.getString(R.string.str_invalid_4digit_tpin));
		} else if (this.fragment.flowIdentifier.contains("New Register Biller")) {
			intent = new Intent(this.fragment.getActivity(), BBPSActivity.class);
			intent.putExtra("flowIdentifier", "New Register Biller");
			this.fragment.startActivity(intent);
			// The new activity is started before the current one finishes, so the flow continues
			// in the new BBPSActivity.
			this.fragment.getActivity().finish();
			this.fragment.tpinSheet.dismiss();
		} else {
			intent = new Intent(this.fragment.getActivity(), BBPSActivity.class);
			intent.putExtra("flowIdentifier", "AlRegister Biller");
			this.fragment.startActivity(intent);
			this.fragment.getActivity().finish();
			this.fragment.tpinSheet.dismiss();
		}

	}
}
