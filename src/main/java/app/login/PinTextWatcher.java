/*
 * Starts a PIN login once the field holds exactly the expected number of characters, reading and
 * writing state on the owning fragment. Before logging in it checks the phone-state permission. If
 * the permission is missing, it either shows a bottom-sheet explanation or asks the system
 * directly.
 */
package app.login;

import android.Manifest;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.rscb.R;
import com.misanor.rscb.utils.AppUtils;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Detect Pin Complete and Call service for validate User
 */
public final class PinTextWatcher implements TextWatcher {

    /**
     * Shared login fragment: this watcher reads its PIN field and PIN length, and sets its pin and
     * fingerprint flag.
     */
    public final LoginFragment fragment;

    public PinTextWatcher(final LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(
            final CharSequence s,
            final int start,
            final int count,
            final int after) {
    }

    @Override
    public void onTextChanged(
            final CharSequence s,
            final int start,
            final int before,
            final int count) {
        // Reads the fragment's field rather than s. For example, with pinLength 4, typing the
        // fourth digit triggers login, while deleting back to three does nothing.
        if (fragment.loginPinText.getText().length() == fragment.pinLength) {
            fragment.pin = fragment.loginPinText.getText().toString();
            // The text can only be empty here when pinLength is 0, so this guard stops a login
            // with a blank PIN.
            if (fragment.loginPinText.getText().toString().equals("")) {
                return;
            }
            AppUtils.hideKeyboard(fragment.getActivity());
            // Check Permission
            if (ContextCompat.checkSelfPermission(fragment.getActivity(), Manifest.permission.READ_PHONE_STATE) == 0) {
                if (fragment.pin != null && fragment.pin.length() > 0) {
                    // Clears the fingerprint flag and stops any running fingerprint prompt, so
                    // only the PIN path goes on to call loginCustomer.
                    fragment.fingerprintLogin = false;
                    if (fragment.fingerprintCallback != null) {
                        fragment.fingerprintCallback.cancelAuthentication();
                    }
                    fragment.loginCustomer(fragment.pin,"","N");
                } else {
                    AppUtils.showSnackbar(fragment.rootView, fragment.getActivity(), fragment.getString(R.string.enter_pin));
                }
            } else {
                // When a rationale should be shown, the user sees a bottom sheet that can't be
                // cancelled. Grant asks for the permission, and Not Now just dismisses the sheet.
                if (fragment.getActivity().shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE)) {
                    final View permissionView = fragment.getLayoutInflater().inflate(R.layout.fragment_permission_dialog, null);
                    final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(fragment.getActivity(), R.style.BottomSheetDialogTheme);
                    final Button btnGrant = permissionView.findViewById(R.id.btnGrant);
                    final TextView tvNotNow = permissionView.findViewById(R.id.tvNotNow);
                    btnGrant.setOnClickListener(new PhonePermissionClickListener(fragment, bottomSheetDialog));
                    tvNotNow.setOnClickListener(new DismissDialogClickListener(bottomSheetDialog));
                    bottomSheetDialog.setContentView(permissionView);
                    bottomSheetDialog.setCancelable(false);
                    bottomSheetDialog.show();
                } else {
                    // The answer goes to the activity with request code 1000; this method does not
                    // retry the login itself.
                    ActivityCompat.requestPermissions(fragment.getActivity(), new String[]{Manifest.permission.READ_PHONE_STATE}, 1000);
                }
            }
        }
    }

    @Override
    public void afterTextChanged(final Editable s) {
    }
}
