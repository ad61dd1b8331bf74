/*
 * Closes the bottom sheet, then asks the system for the READ_PHONE_STATE permission on behalf of
 * the fragment's activity.
 */
package app.login;

import android.Manifest;
import android.view.View;

import androidx.core.app.ActivityCompat;

public final class PhonePermissionClickListener implements View.OnClickListener {

    public final LoginFragment fragment;
    public final com.google.android.material.bottomsheet.BottomSheetDialog dialog;

    public PhonePermissionClickListener(LoginFragment fragment, com.google.android.material.bottomsheet.BottomSheetDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The result comes back to the activity's permission callback tagged with request code
        // 1000, which lets that callback tell this request apart.
        ActivityCompat.requestPermissions(fragment.getActivity(),
                new String[]{Manifest.permission.READ_PHONE_STATE}, 1000);
    }
}
