package app.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.misanor.rscb.registration.RegistrationActivity;

import app.login.LoginFragment;

/**
 * Forgot MPIN, when LoginActivity is asked for it by flowIdentifier: the customer proves who they
 * are and sets a new MPIN in RegistrationActivity (the same flow as LoginFragment's Forgot PIN),
 * which returns to login when done.
 */
public final class ForgotPasswordFragment extends Fragment {
    public static final String TAG = ForgotPasswordFragment.class.getName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(getActivity(), RegistrationActivity.class);
        intent.putExtra("parent_activity", LoginFragment.TAG);
        startActivity(intent);
        requireActivity().finish();
    }
}
