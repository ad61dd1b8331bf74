/*
 * On click, dismisses whatever sheet BillDetailsPreviewFragment's tpinSheet field holds at click
 * time; PinDialogOpenListener sets it as the close icon's action.
 */
package app.bbps.ui2;

import android.view.View;

public final class DismissPinSheetListener implements View.OnClickListener {
	public final BillDetailsPreviewFragment fragment;

	public DismissPinSheetListener(BillDetailsPreviewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		this.fragment.tpinSheet.dismiss();
	}
}
