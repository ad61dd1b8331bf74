/*
 * On click, dismisses the bottom sheet held in the fragment's tpinSheet field; the field is read
 * at click time, not at construction.
 */
package app.bbps.ui2;

import android.view.View;

public final class AltDismissPinSheetListener implements View.OnClickListener {
	public final BillDetailsFragment2 fragment;

	public AltDismissPinSheetListener(BillDetailsFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		this.fragment.tpinSheet.dismiss();
	}
}
