/*
 * Picks the first registration or PIN screen from intent extras and decides, when the flow is
 * confirmed, where the user goes next. The parent value read in onCreate drives all of it:
 * onCreate chooses a success, MTPIN reset, OTP or SMS screen; onBackPressed blocks leaving success
 * states; onConfirm, the ActionCallback method, routes to login, the dashboard or the MTPIN reset
 * screen. onCancel does nothing.
 */
package com.misanor.rscb.registration;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import navigation.FragmentNavigator;

import com.misanor.rscb.R;
import com.misanor.rscb.common.model.SuccessModel;
import com.misanor.rscb.dashboard.DashBoardNavigationActivity;
import com.misanor.rscb.utils.Constants;
import com.misanor.rscb.utils.AppUtils;

import app.login.ResetTransactionPinFragment;
import app.login.OtpFragment;
import app.login.SendSmsFragment;
import app.login.LoginFragment;

import app.callback.ActionCallback;

import app.ui.success.SuccessFragment;

import session.SessionStore;

import app.ui.ChangePinFragment;
import app.ui.ChangePinFragment2;

public class RegistrationActivity extends AppCompatActivity implements ActionCallback {

    /**
     * Starts empty but is overwritten in onCreate by getStringExtra, which gives null when the
     * extra is absent.
     */
    public String parentActivity = "";
    public String setTpinFlag = "";
    /**
     * Used only as the message of the success model built for the change-PIN parents.
     */
    public String successMessage = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setSecureWindow(this);
        setContentView(R.layout.activity_registration);
        FrameLayout frameLayout = findViewById(R.id.registrationContainer);

        Intent data = getIntent();
        parentActivity = data.getStringExtra("parent_activity");
        if(data.hasExtra("set_tpin")){
            setTpinFlag = data.getStringExtra("set_tpin");
        }
        successMessage = data.getStringExtra("SuccessMessage");

        // Both change-PIN parents start directly on a basic success screen that shows the passed
        // message.
        if (parentActivity != null && (parentActivity.equals(ChangePinFragment2.TAG) || parentActivity.equals(ChangePinFragment.TAG))){
            SuccessModel model = new SuccessModel(Constants.ResponseTypeTag.SUCCESS, Constants.SuccessViewType.BASIC, true, successMessage, "", null );
            Bundle args = new Bundle();
            args.putParcelable("keySuccessData", model);

            FragmentNavigator.showFragment(getSupportFragmentManager(), new SuccessFragment(), R.id.registrationContainer, args);
        }
        else if(parentActivity != null && parentActivity.equals(LoginFragment.TAG) && setTpinFlag.equals("N")) {
            Bundle bundles = new Bundle();
            bundles.putString("flowIdentifier", parentActivity);
            FragmentNavigator.showFragment(getSupportFragmentManager(), new ResetTransactionPinFragment(), R.id.registrationContainer, bundles );
        } else if(parentActivity != null && parentActivity.equals(LoginFragment.TAG)) {
            Bundle bundles = new Bundle();
            bundles.putString("flowIdentifier", parentActivity);
            FragmentNavigator.showFragment(getSupportFragmentManager(), new OtpFragment(), R.id.registrationContainer, bundles );
        }
        else if(parentActivity != null && parentActivity.equals("ResetTPin")) {
            Bundle bundles = new Bundle();
            bundles.putString("flowIdentifier", parentActivity);
            FragmentNavigator.showFragment(getSupportFragmentManager(), new OtpFragment(), R.id.registrationContainer, bundles );
        }
        else
            FragmentNavigator.showFragment(getSupportFragmentManager(), new SendSmsFragment(), R.id.registrationContainer, null);

    }



    @Override
    public final void onBackPressed() {

        // Get the number of entries in the back stack
        int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
        // Compared by class name with SuccessFragment.TAG to detect a success screen in the
        // container.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.registrationContainer);
        // Leaving the success screen by going back is not allowed
        if(backStackEntryCount>1) {
            // With several entries, change-PIN and success parents get the back error toast, a
            // visible success fragment gets the continue toast, and only other cases go back a
            // step.
            if(parentActivity!=null &&parentActivity.equals(ChangePinFragment2.TAG) || parentActivity.equals(ChangePinFragment.TAG)
                    || parentActivity.equals(SuccessFragment.TAG))
                AppUtils.showToast(this, getString(R.string.error_back));
            else if(fragment.getClass().getName().equals(SuccessFragment.TAG))
                AppUtils.showToast(this, getString(R.string.error_continue));
            else
                 super.onBackPressed();
        }else if(backStackEntryCount==1) {
            // With one entry back closes the activity instead of popping, unless a success parent
            // or success fragment blocks it.
            if(parentActivity!=null &&parentActivity.equals(SuccessFragment.TAG))
                AppUtils.showToast(this, getString(R.string.error_back));
            else if(fragment.getClass().getName().equals(SuccessFragment.TAG))
                AppUtils.showToast(this, getString(R.string.error_continue));
            else
                finish();
        }else {
            // With an empty back stack only a visible success screen blocks closing.
            if(fragment.getClass().getName().equals(SuccessFragment.TAG))
                AppUtils.showToast(this, getString(R.string.error_continue));
            else
                finish();
        }

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow follows the same blocking rules as the back key.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onConfirm() {
        // This parent moves on to setting the transaction PIN inside this activity, without
        // arguments.
        if(parentActivity.equalsIgnoreCase("setMpinFragment")) {
            FragmentNavigator.showFragment(getSupportFragmentManager(), new ResetTransactionPinFragment(), R.id.registrationContainer, null );
        }
        else if(parentActivity.equalsIgnoreCase("com.misanor.rscb.SplashActivity")) {
            // If the session value under "RTYG" is "N", the flow continues to ResetTransactionPinFragment (set the MTPIN)
            // in place. Anything else, including null, returns to login.
            String getAMKT = SessionStore.getInstance().getValue("RTYG");
            if(getAMKT!=null && getAMKT.equals("N"))
                FragmentNavigator.showFragment(getSupportFragmentManager(), new ResetTransactionPinFragment(), R.id.registrationContainer, null );
            else {
                Intent intent = new Intent(this, LoginActivity.class);
                // CLEAR_TOP removes any activities above an existing LoginActivity in the task;
                // this activity then finishes itself.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        }
        else if(parentActivity.equalsIgnoreCase(ChangePinFragment2.TAG)) {
            // finishAffinity closes this activity and those below it with the same affinity, so
            // back from the dashboard does not return to the PIN flow.
            Intent dashboardIntent = new Intent(this, DashBoardNavigationActivity.class);
            startActivity(dashboardIntent);
            finishAffinity();
        }
        else if(parentActivity.equalsIgnoreCase(ChangePinFragment.TAG)) {
            Intent loginIntent = new Intent(this, LoginActivity.class);
            loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(loginIntent);
            finish();
        }
        else if(parentActivity.equalsIgnoreCase("ResetTPin")) {
            // Unlike the branch above, only this activity is finished, with CLEAR_TOP trimming the
            // stack above a dashboard already in the task.
            Intent intent = new Intent(this, DashBoardNavigationActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
        else {
            // Any other parent, including LoginFragment.TAG and SendSmsFragment starts, returns to
            // login.
            Intent loginIntent = new Intent(this, LoginActivity.class);
            loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(loginIntent);
            finish();
        }
    }

    /**
     * Cancelling triggers no navigation here.
     */
    @Override
    public final void onCancel() {

    }

}
