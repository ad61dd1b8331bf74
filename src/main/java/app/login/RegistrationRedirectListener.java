/*
 * Dismisses the given bottom-sheet dialog and opens RegistrationActivity. It passes
 * LoginFragment.TAG as "parent_activity" and the tpin captured at construction as "set_tpin".
 */
package app.login;

import android.content.Intent;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.rscb.registration.RegistrationActivity;

public final class RegistrationRedirectListener implements View.OnClickListener {
    public final LoginFragment fragment;
    public final BottomSheetDialog dialog;
    public final String tpin;

    public RegistrationRedirectListener(LoginFragment fragment, BottomSheetDialog dialog, String tpin)
    {
        this.fragment = fragment;
        this.dialog = dialog;
        this.tpin = tpin;
    }

    public final void onClick(View v)
    {
        this.dialog.dismiss();
        // The intent is built from the fragment's activity, and startActivity is called on the
        // fragment itself.
        Intent intent = new Intent(this.fragment.getActivity(), RegistrationActivity.class);
        intent.putExtra("parent_activity", LoginFragment.TAG);
        intent.putExtra("set_tpin", this.tpin);
        this.fragment.startActivity(intent);
    }
}
