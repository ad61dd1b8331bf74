/*
 * A click listener bound to one bottom sheet dialog at construction; each click dismisses that
 * same dialog.
 */
package app.bbps.ui2;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class DismissSheetListener implements View.OnClickListener {
	public final BottomSheetDialog dialog;

	public DismissSheetListener(BottomSheetDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
	}
}
