/*
 * Shows the interest certificate screen under a toolbar that has an up arrow, a fixed title and a
 * help button. On creation it copies the flowIdentifier and Account extras into the arguments of
 * an InterestCertificateFragment placed in interestContainer. While resumed it is the
 * application's currentActivity; on pause or destroy it gives that up only if it still holds it
 * and the dashboard session flag is off. Each user interaction restarts the session timeout. Back
 * presses pop fragments while more than one entry exists, do nothing on the success screen, and
 * otherwise finish the activity.
 */
package com.misanor.rscb.loans;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.misanor.rscb.R;
import app.callback.ActionCallback;
import com.misanor.rscb.dashboard.DashBoardNavigationActivity;
import com.misanor.rscb.dashboard.intentService.SessionTimeOutService;
import interest.account.InterestCertificateFragment;
import com.misanor.rscb.utils.AppUtils;
import com.misanor.rscb.utils.JnkApplication;

import session.SessionStore;

import navigation.FragmentNavigator;

import app.ui.success.SuccessFragment;

public class InterestActivity extends AppCompatActivity implements ActionCallback, View.OnClickListener {

    public String flowIdentifier;
    /**
     * The empty default lasts only until onCreate reads the Account extra, which is null when the
     * launching intent lacks that key.
     */
    public String account = "";
    public ImageButton helpButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interest);
        helpButton = findViewById(R.id.ib_help);
        helpButton.setOnClickListener(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        // The action bar is non-null here only because setSupportActionBar ran just before, so
        // these lines must stay in this order.
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle(getString(R.string.str_interest_certficate));
        Intent intent = getIntent();
        // With a null intent both values keep their defaults, flowIdentifier null and account
        // empty, and are still put into the bundle.
        if (intent != null) {
            flowIdentifier = intent.getStringExtra("flowIdentifier");
            account = intent.getStringExtra("Account");
        }
        Bundle bundle = new Bundle();
        bundle.putString("flowIdentifier", flowIdentifier);
        bundle.putString("Account", account);
        InterestCertificateFragment interestCertificateFragment = new InterestCertificateFragment();
        FragmentNavigator.showFragment(getSupportFragmentManager(), interestCertificateFragment, R.id.interestContainer, bundle);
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
        // Clearing only when this activity is still the registered one keeps a newer activity's
        // registration from its onResume intact.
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
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow reuses the back handling, so it is blocked on the success screen as
            // well; the superclass result is still returned afterwards.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onCancel() {
        finish();
        // Closes the activities below this one in the task that share its affinity, so the
        // dashboard opens as the only screen of the flow.
        finishAffinity();
        startActivity(new Intent(InterestActivity.this, DashBoardNavigationActivity.class));
    }

    @Override
    public final void onConfirm() {

    }

    @Override
    public final void onUserInteraction() {
        SessionTimeOutService.restart();
    }

    @Override
    public final void onBackPressed() {
        String currentFragmentName = getSupportFragmentManager().findFragmentById(R.id.interestContainer).getClass().getName();
        // More than one entry means a later fragment is on top and can be popped. Otherwise the
        // activity finishes rather than popping the first fragment.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            // Going back is blocked while the success screen is shown.
            if (!currentFragmentName.equals(SuccessFragment.TAG))
                super.onBackPressed();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the help button uses this listener. Its tooltip shows the session value stored
        // under the LLI key, anchored to the button.
        if (v.getId() == R.id.ib_help)
            AppUtils.showTooltip(this, SessionStore.getInstance().getValue("LLI"), helpButton);
    }
}
