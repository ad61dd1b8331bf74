/*
 * Recolors a label as the PIN field changes: under four characters it uses the secondary text
 * color, and at four or more the primary color. Only onTextChanged does any work.
 */
package app.bbps.ui2;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.misanor.rscb.R;

public final class PinTextColorWatcher implements TextWatcher {
	public final BillDetailsPreviewFragment fragment;
	public final TextView textView;

	public PinTextColorWatcher(BillDetailsPreviewFragment fragment, TextView textView) {
		this.fragment = fragment;
		this.textView = textView;
	}

	@Override
	public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
		// Four matches RegisterBillerConfirmListener's minimum; for example, deleting one digit
		// from '1234' to leave '123' switches the label back to secondary.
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
