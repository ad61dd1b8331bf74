/*
 * Hosts a single fragment container that opens on a payee tabs fragment, handing it the
 * "flowIdentifier" string taken from the launching intent. While resumed, the activity registers
 * itself as the application's currentActivity. It clears that pointer on pause or destroy unless a
 * dashboard session flag is set. Every touch restarts the session timeout service. Back and Up
 * both go through one rule: pop a fragment only when the back stack holds more than one entry and
 * the top fragment is not the success screen, otherwise close the activity.
 */
package com.misanor.rscb.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import app.accounts2.PayeeTabsFragment;
import app.callback.ActionCallback;
import navigation.FragmentNavigator;
import app.ui.success.SuccessFragment;

import com.misanor.rscb.R;
import com.misanor.rscb.dashboard.DashBoardNavigationActivity;
import com.misanor.rscb.dashboard.intentService.SessionTimeOutService;
import com.misanor.rscb.utils.JnkApplication;
import com.misanor.rscb.utils.AppUtils;

public class AllAcountsActivity extends AppCompatActivity implements ActionCallback {

    /**
     * Set once in onCreate from the intent extra; it is null when the launcher passed none, and
     * that null is forwarded unchanged to the first fragment.
     */
    public String flowIdentifier;

    @Override
    public final void onCancel() {
        finish();
        // finishAffinity also closes the activities below this one in the task that share its
        // affinity, so the dashboard started next opens without this flow behind it.
        finishAffinity();
        startActivity(new Intent(this, DashBoardNavigationActivity.class));
    }

    @Override
    public final void onConfirm() {

    }

    @Override
    public final void onBackPressed() {
        // The class name of whatever fragment now sits in the container is compared against
        // SuccessFragment.TAG below.
        String currFragTag = getSupportFragmentManager().findFragmentById(R.id.accountsContainer).getClass().getName();
        int mStackLevel = getSupportFragmentManager().getBackStackEntryCount();
        // Example: with 3 entries and an ordinary fragment on top, the press pops to 2. With 3
        // entries and the success screen on top, the press is ignored. With 1 entry, the activity
        // finishes instead of leaving an empty container.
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
        setContentView(R.layout.activity_all_acounts);

        flowIdentifier = getIntent().getStringExtra("flowIdentifier");

        Bundle bundle = new Bundle();
        bundle.putString("flowIdentifier", flowIdentifier);
        // The first fragment gets the flow identifier through its argument bundle, not through
        // this activity's field.
        FragmentNavigator.showFragment(getSupportFragmentManager(), new PayeeTabsFragment(), R.id.accountsContainer, bundle);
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
            // The Up arrow reuses the back rule, so the success-screen block also applies to it.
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
        // The pointer is cleared only if it still refers to this instance, so a newer activity
        // that resumed first keeps its registration; while sessionActive is true the pointer is
        // left in place.
        if(this.equals(app.currentActivity) && !DashBoardNavigationActivity.sessionActive) {
            app.currentActivity = null;
        }
    }
}
