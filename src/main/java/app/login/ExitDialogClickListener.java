/*
 * Closes the bottom sheet and then exits the app: it finishes the fragment's activity and its
 * whole task affinity, then ends the process.
 */
package app.login;

import android.view.View;

public final class ExitDialogClickListener implements View.OnClickListener {

    public final LoginFragment fragment;
    public final com.google.android.material.bottomsheet.BottomSheetDialog dialog;

    public ExitDialogClickListener(LoginFragment fragment, com.google.android.material.bottomsheet.BottomSheetDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        fragment.getActivity().finish();
        fragment.getActivity().finishAffinity();
        // System.exit(0) stops the process at once, so nothing after this call runs.
        System.exit(0);
    }
}
