/*
 * Hosts the manage-payee screen. onCreate secures the window, sets up the toolbar and passes only
 * the "flowIdentifier" extra to ManagePayeeFragment in managePayeeContainer. Back finishes the
 * activity once one or no back-stack entries remain, and silently ignores presses while a
 * SuccessFragment is shown. It registers as JnkApplication's currentActivity in the same way as
 * the fund-transfer screen. onCancel closes this task's affinity stack and starts the dashboard.
 */
package com.misanor.rscb.fundTransfer;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.callback.ActionCallback;
import app.payee2.ManagePayeeFragment;
import app.ui.success.SuccessFragment;

import navigation.FragmentNavigator;

import com.misanor.rscb.R;
import com.misanor.rscb.dashboard.DashBoardNavigationActivity;
import com.misanor.rscb.dashboard.intentService.SessionTimeOutService;
import com.misanor.rscb.utils.AppUtils;
import com.misanor.rscb.utils.JnkApplication;

import session.SessionStore;

public class ManagePayeeActivity extends AppCompatActivity implements ActionCallback, View.OnClickListener {

    public String flowIdentifier;
    public ImageButton helpButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setSecureWindow(this);
        setContentView(R.layout.activity_manage_payee);

        helpButton = findViewById(R.id.ib_help);
        helpButton.setOnClickListener(this);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Manage Payee");

        final Intent intent = getIntent();
        // Unlike the fund-transfer screen, the intent is not null-checked here; a missing extra
        // simply yields null.
        flowIdentifier = intent.getStringExtra("flowIdentifier");

        final Bundle argument = new Bundle();
        argument.putString("flowIdentifier", flowIdentifier);
        FragmentNavigator.showFragment(getSupportFragmentManager(), new ManagePayeeFragment(), R.id.managePayeeContainer, argument);
    }

    @Override
    public final void onBackPressed() {
        // Requires a fragment in the container: with none, getClass() below throws.
        final Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.managePayeeContainer);
        final String currentFragmentName = currentFragment.getClass().getName();
        final int count = getSupportFragmentManager().getBackStackEntryCount();
        // Only a stack with more than one entry is popped; otherwise the activity itself finishes.
        if (count > 1) {
            // IF current fragment is SUCCESS FRAGMENT. THEN DISABLE BACK PRESSED
            if(!currentFragmentName.equals(SuccessFragment.TAG))
                super.onBackPressed();
        } else {
            finish();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        JnkApplication.getInstance().currentActivity = this;
    }

    @Override
    public final void onPause() {
        clearCurrentActivity();
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        clearCurrentActivity();
        // Unlike FundTransferActivity, no separate application field is cleared here.
        super.onDestroy();
    }

    /**
     * Releases the application's currentActivity only if it is still this instance and no
     * dashboard session is active.
     */
    public final void clearCurrentActivity() {
        if (this.equals(JnkApplication.getInstance().currentActivity)) {
            if (!DashBoardNavigationActivity.sessionActive) {
                JnkApplication.getInstance().currentActivity = null;
            }
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The Up arrow reuses the back rules, so it is also ignored on the success screen.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onCancel() {
        finish();
        // finishAffinity also finishes the activities below this one in the task that share its
        // affinity. The dashboard is then started without flags as a new instance.
        finishAffinity();
        Intent i = new Intent(this, DashBoardNavigationActivity.class);
        startActivity(i);
    }

    @Override
    public final void onUserInteraction() {
        // Restarting the timeout on every interaction keeps the session alive while the user is
        // active.
        SessionTimeOutService.restart();
    }

    @Override
    public final void onConfirm() {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ib_help) {
            // The help text is read from SessionStore under "MAP".
            AppUtils.showTooltip(this, SessionStore.getInstance().getValue("MAP"), helpButton);
        }
    }
}
