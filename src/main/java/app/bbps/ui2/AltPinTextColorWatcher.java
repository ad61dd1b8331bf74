/*
 * A text watcher on the PIN field that colors a label by length: under four characters it uses the
 * secondary text color, and at four or more the primary color.
 */
package app.bbps.ui2;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.misanor.rscb.R;

public final class AltPinTextColorWatcher implements TextWatcher {
	public final BillDetailsFragment2 fragment;
	public final TextView textView;

	public AltPinTextColorWatcher(BillDetailsFragment2 fragment, TextView textView) {
		this.fragment = fragment;
		this.textView = textView;
	}

	@Override
	public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
		// Four matches the minimum that PayBillConfirmListener enforces. For example, '123' stays
		// secondary, and typing a fourth digit to make '1234' turns the label primary.
		if (charSequence.length() < 4) {
			textView.setTextColor(this.fragment.getResources().getColor(R.color.colorTextSecondary));
		} else {
			textView.setTextColor(this.fragment.getResources().getColor(R.color.colorPrimary));
		}

	}

	@Override
	public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
	}

	@Override
	public final void afterTextChanged(Editable editable) {
	}
}
