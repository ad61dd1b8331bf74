/*
 * Hosts the fund-transfer screen. onCreate secures the window and sets up the toolbar, then copies
 * the "flowIdentifier" and "Account" intent extras into a Bundle for FundTransferFragment, which
 * is placed in fundsContainer. Back and Up finish the activity once one or no back-stack entries
 * remain, and refuse to leave a SuccessFragment. onResume registers this activity as
 * JnkApplication's currentActivity, and onPause and onDestroy release it only while
 * DashBoardNavigationActivity.sessionActive is false. Every user interaction restarts
 * SessionTimeOutService, and onCancel returns to the dashboard in a fresh task.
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
import app.payee2.FundTransferFragment;
import app.ui.success.SuccessFragment;

import navigation.FragmentNavigator;

import com.misanor.rscb.R;
import com.misanor.rscb.dashboard.DashBoardNavigationActivity;
import com.misanor.rscb.dashboard.intentService.SessionTimeOutService;
import com.misanor.rscb.utils.AppUtils;
import com.misanor.rscb.utils.JnkApplication;

import listener.SessionAwareCallback;

import session.SessionStore;

public class FundTransferActivity extends AppCompatActivity implements View.OnClickListener, SessionAwareCallback, ActionCallback {

    public String flowIdentifier;
    /**
     * Starts as "", but onCreate overwrites it with getStringExtra, which returns null when the
     * extra is absent, so after onCreate it can be null.
     */
    public String account = "";
    public ImageButton helpButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setSecureWindow(this);
        setContentView(R.layout.activity_fund_transfer);

        helpButton = findViewById(R.id.ib_help);
        helpButton.setOnClickListener(this);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar is non-null here because setSupportActionBar has just installed the
        // toolbar as the action bar.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.str_fund_transfer);

        final Intent intent = getIntent();
        // With no intent, flowIdentifier stays null and account stays "", and both still go into
        // the fragment arguments below.
        if (intent != null) {
            flowIdentifier = intent.getStringExtra("flowIdentifier");
            account = intent.getStringExtra("Account");
        }

        final Bundle argument = new Bundle();
        // The argument keys reuse the intent extra names, so the fragment reads the same keys the
        // caller wrote.
        argument.putString("flowIdentifier", flowIdentifier);
        argument.putString("Account", account);
        FragmentNavigator.addFragment(getSupportFragmentManager(), new FundTransferFragment(), R.id.fundsContainer, argument);
    }

    @Override
    public final void onBackPressed() {
        final int count = getSupportFragmentManager().getBackStackEntryCount();
        final Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fundsContainer);
        // With one or no entries the activity finishes instead of popping.
        if (count > 1) {
            // The class name is compared case-insensitively with SuccessFragment.TAG, so the block
            // only takes effect when TAG holds the fragment's fully qualified class name; the
            // toast explains why nothing happens.
            if (currentFragment != null && currentFragment.getClass().getName().equalsIgnoreCase(SuccessFragment.TAG)) {
                AppUtils.showToast(this, "You can't go back from this page");
                return;
            }
            super.onBackPressed();
        } else {
            finish();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Paired with clearCurrentActivity in onPause and onDestroy, so the application's
        // reference follows whichever activity resumed last.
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
        // Drops the application-wide reference to this activity so the instance is not held after
        // destruction.
        JnkApplication.getInstance().fundTransferActivity = null;
        super.onDestroy();
    }

    /**
     * Clears the reference only if it still points to this instance, so an activity that resumed
     * in the meantime keeps its registration. While the dashboard session is active, the reference
     * is left in place.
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
            // The Up arrow goes through the same back rules, including the success-screen block.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onCancel() {
        final Intent intent = new Intent(this, DashBoardNavigationActivity.class);
        // NEW_TASK with CLEAR_TASK empties the whole task, so the dashboard becomes its only
        // activity and back cannot return to this flow.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public final void onConfirm() {
    }

    @Override
    public final void onUserInteraction() {
        // Any touch or key event restarts the session timeout, so an active user is not logged
        // out.
        SessionTimeOutService.restart();
    }

    @Override
    public void onClick(final View view) {

        if (view.getId() == R.id.ib_help) {
            // The tooltip text comes from SessionStore under "FNT" and is anchored to the help
            // button.
            AppUtils.showTooltip(this, SessionStore.getInstance().getValue("FNT"), helpButton);
        }

    }
}
