/*
 * Hosts the loan-accounts screen. On creation it passes the launching intent's flowIdentifier
 * extra to a LoanAccountsFragment placed in the LoanContainer view. It then handles back presses,
 * cancel callbacks and user input for that fragment. While resumed it is the application's
 * currentActivity, and on pause or destroy it drops that registration only if it still holds it
 * and the dashboard session flag is off.
 */
package com.misanor.rscb.loans;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.misanor.rscb.R;
import app.callback.ActionCallback;
import com.misanor.rscb.dashboard.DashBoardNavigationActivity;
import com.misanor.rscb.dashboard.intentService.SessionTimeOutService;
import interest.account.LoanAccountsFragment;
import com.misanor.rscb.utils.AppUtils;
import com.misanor.rscb.utils.JnkApplication;

import navigation.FragmentNavigator;

import app.ui.success.SuccessFragment;

public class AllLoanActivity extends AppCompatActivity implements ActionCallback {
    public String flowIdentifier;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setSecureWindow(this);
        setContentView(R.layout.activity_all_loan);
        Intent intent = getIntent();
        // getStringExtra gives null when the launcher did not set this key, and that null is
        // passed on unchanged in the fragment's arguments.
        flowIdentifier = intent.getStringExtra("flowIdentifier");
        Bundle bundle = new Bundle();
        bundle.putString("flowIdentifier", flowIdentifier);
        LoanAccountsFragment accountFragment = new LoanAccountsFragment();
        FragmentNavigator.showFragment(getSupportFragmentManager(), accountFragment, R.id.LoanContainer, bundle);
    }

    @Override
    public final void onDestroy() {
        clearActivityReference();
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        clearActivityReference();
        super.onPause();
    }

    // Drops the application's reference to this activity unless the dashboard still needs it.
    public final void clearActivityReference() {
        // The equals check matters once another activity has registered itself in its own
        // onResume: this activity's later onDestroy then leaves that newer registration alone.
        if (equals(JnkApplication.getInstance().currentActivity) && !DashBoardNavigationActivity.sessionActive) {
            JnkApplication.getInstance().currentActivity = null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        JnkApplication.getInstance().currentActivity = this;
    }

    @Override
    public final void onBackPressed() {
        String currentFragmentName = getSupportFragmentManager().findFragmentById(R.id.LoanContainer).getClass().getName();
        // With more than one back-stack entry the top fragment is popped, unless it is the success
        // screen. With one entry or none the activity finishes instead of popping the last
        // fragment.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            // Going back is blocked while the success screen is shown.
            if (!currentFragmentName.equals(SuccessFragment.TAG))
                super.onBackPressed();
        } else {
            finish();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onCancel() {
        finish();
        // finishAffinity also closes the activities below this one in the task that share its
        // affinity. The dashboard started next then opens without those older screens behind it.
        finishAffinity();
        startActivity(new Intent(AllLoanActivity.this, DashBoardNavigationActivity.class));
    }

    @Override
    public final void onConfirm() {

    }

    @Override
    public final void onUserInteraction() {
        // Every touch or key event restarts the session timeout, so the session ends only after a
        // stretch with no input.
        SessionTimeOutService.restart();
    }
}
