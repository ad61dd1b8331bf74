/*
 * Hosts one of three deposit screens, chosen by comparing the launching intent's flowIdentifier
 * with string resources: fixed deposit, recurring deposit, or interest certificate as the
 * fallback. The toolbar title is set by the same comparison, and a help button shows a tooltip
 * whose text comes from SessionStore. Like the other deposit hosts, it registers itself as the
 * app-wide ActionCallback while resumed and restarts the session countdown on each user
 * interaction.
 */
package com.misanor.rscb.deposits;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.callback.ActionCallback;
import sylalix.FdDepositFragment;
import app.sylalix.InterestCertificateFragment;
import sylalix.RdDepositFragment;

import navigation.FragmentNavigator;

import com.misanor.rscb.R;
import com.misanor.rscb.dashboard.DashBoardNavigationActivity;
import com.misanor.rscb.dashboard.intentService.SessionTimeOutService;
import com.misanor.rscb.utils.AppUtils;
import com.misanor.rscb.utils.JnkApplication;

import session.SessionStore;

import java.util.Objects;

public class DepositsActivity extends AppCompatActivity implements View.OnClickListener, ActionCallback {

    public Resources resources;
    public String flowIdentifier;
    public Toolbar toolbar;
    public ImageButton helpButton;
    @Override
    public void onBackPressed() {
        // Unlike the other deposit hosts, back pops whenever getSupportFragmentManager().getBackStackEntryCount() is above 1, with no
        // success-screen check.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            super.onBackPressed();
        } else {
            finish();
        }
    }
    @Override
    public void onClick(View v) {
        // Only the help button is handled; clicks from any other view fall through with no effect.
        switch (v.getId()) {
            case R.id.action_help:
                // The tooltip text is looked up under the "DEPI" key on every click, so it
                // reflects the current SessionStore value.
                String message=SessionStore.getInstance().getValue("DEPI");
                AppUtils.showTooltip(this,message,helpButton);
                break;
        }
    }

    @Override
    public void onUserInteraction() {
        SessionTimeOutService.restart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setSecureWindow(this);
        setContentView(R.layout.activity_deposits);
        resources = getResources();
        toolbar = findViewById(R.id.toolbar);
        helpButton = findViewById(R.id.action_help);
        helpButton.setOnClickListener(this);
        flowIdentifier = getIntent().getStringExtra("flowIdentifier");
        setSupportActionBar(toolbar);
        // Throws NullPointerException here if getSupportActionBar() returns null, before any title is set.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        // Matching ignores case and needs a non-null identifier; a null or unknown value, such as
        // a missing extra, falls to the interest certificate title. This chain and the fragment
        // chain below use the same tests and must change together, or the title and the screen
        // disagree.
        if (flowIdentifier != null && flowIdentifier.equalsIgnoreCase(resources.getString(R.string.str_fd_tab_title))) {
            getSupportActionBar().setTitle(resources.getString(R.string.str_fd_tab_title));
        } else if (flowIdentifier != null && flowIdentifier.equalsIgnoreCase(resources.getString(R.string.str_rd_tab_title))) {
            getSupportActionBar().setTitle(resources.getString(R.string.str_rd_tab_title));
        }else{
            getSupportActionBar().setTitle(resources.getString(R.string.str_interest_certficate));
        }
        // Example: an identifier equal to the FD tab title in any letter case shows
        // FdDepositFragment; none of the three fragments receives an arguments bundle.
        if (flowIdentifier != null && flowIdentifier.equalsIgnoreCase(resources.getString(R.string.str_fd_tab_title))) {
            FragmentNavigator.showFragment(getSupportFragmentManager(), new FdDepositFragment(), R.id.depositContainer, null);
        } else if (flowIdentifier != null && flowIdentifier.equalsIgnoreCase(resources.getString(R.string.str_rd_tab_title))) {
            FragmentNavigator.showFragment(getSupportFragmentManager(), new RdDepositFragment(), R.id.depositContainer, null);
        } else {
            FragmentNavigator.showFragment(getSupportFragmentManager(), new InterestCertificateFragment(), R.id.depositContainer, null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow takes the same path as the back key; super's result is still returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        clearCurrentActivity();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume; clearCurrentActivity drops it on pause or destroy only while
        // it still points here and no dashboard session is active.
        JnkApplication.getInstance().callback = this;
    }

    public void clearCurrentActivity() {
        if (this.equals(JnkApplication.getInstance().callback))
            if (!DashBoardNavigationActivity.sessionActive)
                JnkApplication.getInstance().callback = null;
    }

    @Override
    public void onDestroy() {
        clearCurrentActivity();
        super.onDestroy();
    }

    @Override
    public void onCancel() {
        // CLEAR_TASK together with NEW_TASK empties the current task, removing this activity
        // without a finish call, and makes the dashboard the new root.
        Intent intent = new Intent(DepositsActivity.this, DashBoardNavigationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onConfirm() {
    }
}
