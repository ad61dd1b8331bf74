/*
 * Holds one BottomSheetDialog and closes it from a view's click, with no other effect on the
 * fragment or activity.
 */
package app.login;

import android.view.View;

/** Dismisses the bottom sheet on click */
public final class DismissDialogClickListener implements View.OnClickListener {
    public final com.google.android.material.bottomsheet.BottomSheetDialog dialog;
    public DismissDialogClickListener(com.google.android.material.bottomsheet.BottomSheetDialog dialog) { this.dialog = dialog; }
    public void onClick(View v) { dialog.dismiss(); }
}
