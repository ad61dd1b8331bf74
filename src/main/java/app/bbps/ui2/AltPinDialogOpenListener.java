/*
 * Replaces a first bottom sheet with a PIN entry sheet for bill payment. On click it dismisses the
 * given dialog and inflates the PIN layout into a new sheet. It stores the sheet and its PIN field
 * on the fragment and wires three listeners: a watcher that recolors the label, a confirm button
 * that runs the payment, and a close icon.
 */
package app.bbps.ui2;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.rscb.R;

public final class AltPinDialogOpenListener implements View.OnClickListener {
	public final BillDetailsFragment2 fragment;
	public final BottomSheetDialog dialog;

	public AltPinDialogOpenListener(BillDetailsFragment2 fragment, BottomSheetDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
		View view2 = this.fragment.getLayoutInflater().inflate(R.layout.dialog_pin_authentication, null);
		// Each open overwrites tpinSheet, so the close and confirm listeners, which read this
		// field when clicked, act on this newest sheet.
		this.fragment.tpinSheet = new BottomSheetDialog(this.fragment.getActivity(), R.style.BottomSheetDialogTheme);
		final Button button = view2.findViewById(R.id.btnConfirmPayee);
		this.fragment.pinEntryEditText = view2.findViewById(R.id.etAddPayeePin);
		final ImageView imageView = view2.findViewById(R.id.btnClose);
		TextView textView = view2.findViewById(R.id.tvMTPIN);
		this.fragment.pinEntryEditText.addTextChangedListener(new AltPinTextColorWatcher(this.fragment, textView));
		button.setOnClickListener(new PayBillConfirmListener(this.fragment));
		imageView.setOnClickListener(new AltDismissPinSheetListener(this.fragment));
		this.fragment.tpinSheet.setContentView(view2);
		// Back presses and outside taps do not close the sheet; only the close icon or the confirm
		// button do.
		this.fragment.tpinSheet.setCancelable(false);
		this.fragment.tpinSheet.show();
	}
}
