/*
 * Same container-and-session pattern as the payee screen, but it starts on an account list
 * fragment and inflates its own layout. The launch intent's "flowIdentifier" is copied into the
 * fragment's arguments. The application's currentActivity points here between onResume and onPause
 * or onDestroy. It is cleared at those points only when no dashboard session is active. Any user
 * interaction restarts the session timeout.
 */
package com.misanor.rscb.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import app.accounts2.AccountListFragment;
import app.callback.ActionCallback;
import navigation.FragmentNavigator;
import app.ui.success.SuccessFragment;

import com.misanor.rscb.R;
import com.misanor.rscb.dashboard.DashBoardNavigationActivity;
import com.misanor.rscb.dashboard.intentService.SessionTimeOutService;
import com.misanor.rscb.utils.JnkApplication;
import com.misanor.rscb.utils.AppUtils;

public class AllAcountsNewActivity extends AppCompatActivity implements ActionCallback {

    /**
     * Stays null when the launching intent carries no "flowIdentifier" extra; it is still passed
     * on to the fragment.
     */
    public String flowIdentifier;

    @Override
    public final void onCancel() {
        finish();
        // After finish, finishAffinity also removes lower activities of the same affinity in this
        // task before the dashboard is launched fresh.
        finishAffinity();
        startActivity(new Intent(this, DashBoardNavigationActivity.class));
    }

    @Override
    public final void onConfirm() {

    }

    @Override
    public final void onBackPressed() {
        String currFragTag = getSupportFragmentManager().findFragmentById(R.id.accountsContainer).getClass().getName();
        int mStackLevel = getSupportFragmentManager().getBackStackEntryCount();
        // Back pops only when there is more than one entry and the top fragment's class name
        // differs from SuccessFragment.TAG. For example, 2 entries with the success screen showing
        // does nothing, while 1 entry finishes the activity.
        if (mStackLevel > 1) {
            if(!currFragTag.equals(SuccessFragment.TAG)) {
                super.onBackPressed();
            }
        } else {
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setSecureWindow(this);
        setContentView(R.layout.activity_all_acounts_new);
        flowIdentifier = getIntent().getStringExtra("flowIdentifier");

        Bundle bundle = new Bundle();
        bundle.putString("flowIdentifier", flowIdentifier);
        // The identifier reaches AccountListFragment only through this bundle.
        FragmentNavigator.showFragment(getSupportFragmentManager(), new AccountListFragment(), R.id.accountsContainer, bundle);
    }

    @Override
    public final void onDestroy() {
        clearActivityReference();
        super.onDestroy();
    }



    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The toolbar Up action runs the same back rule before falling through to the
            // superclass.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        clearActivityReference();
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        final JnkApplication app = JnkApplication.getInstance();
        app.currentActivity = this;
    }


    @Override
    public final void onUserInteraction() {
        SessionTimeOutService.restart();
    }


    public final void clearActivityReference() {
        final JnkApplication app = JnkApplication.getInstance();
        // Clears the shared pointer only when it is still this instance and no dashboard session
        // is flagged active, so another activity's registration is never wiped.
        if(this.equals(app.currentActivity) && !DashBoardNavigationActivity.sessionActive) {
            app.currentActivity = null;
        }
    }
}
