/*
 * Hosts a passbook screen that passes statement data on to an AccountFragment in
 * LandscapeContainer. The intent's account, start date, end date and parcelable list of
 * MiniStatementModel entries are copied only for a matching flowIdentifier. They then go under the
 * same keys into the fragment's arguments. While resumed the activity is the application's
 * currentActivity; on pause or destroy it drops that only if still registered and the dashboard
 * session flag is off. The home menu item goes through the same back handling, which blocks
 * leaving the success screen.
 */
package com.misanor.rscb.mPassbook;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.misanor.rscb.R;
import com.misanor.rscb.account.model.MiniStatementModel;
import com.misanor.rscb.dashboard.DashBoardNavigationActivity;
import com.misanor.rscb.dashboard.intentService.SessionTimeOutService;
import com.misanor.rscb.utils.JnkApplication;

import java.util.ArrayList;

import app.ui.success.SuccessFragment;

import passbookfragments.AccountFragment;

import navigation.FragmentNavigator;

public class LandScape extends AppCompatActivity {

    public Intent intent;
    public String account = "";
    public String flowIdentifier;
    public String startDate = "";
    public String endDate = "";
    public ArrayList<MiniStatementModel> miniStatements;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_land_scape);
        intent = getIntent();
        flowIdentifier = intent.getStringExtra("flowIdentifier");
        // A null or non-matching flowIdentifier leaves account and dates empty and the list null,
        // and those defaults are still passed on. Because contains matches anywhere,
        // "PassbookLandscape" is accepted, while the lower-case "landscape" is not.
        if (flowIdentifier != null && flowIdentifier.contains("Landscape")) {
            account = intent.getStringExtra("Account");
            startDate = intent.getStringExtra("startDate");
            endDate = intent.getStringExtra("endDate");
            // Any of these four reads gives null when the intent lacks that key, replacing the
            // empty-string default.
            miniStatements = intent.getParcelableArrayListExtra("List");
        }
        Bundle bundle = new Bundle();
        bundle.putString("flowIdentifier", flowIdentifier);
        bundle.putString("Account", account);
        bundle.putString("startDate", startDate);
        bundle.putString("endDate", endDate);
        bundle.putParcelableArrayList("List", miniStatements);
        AccountFragment accountFragment = new AccountFragment();
        FragmentNavigator.showFragment(getSupportFragmentManager(), accountFragment, R.id.LandscapeContainer, bundle);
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
        // Checking equality first stops this activity from clearing a registration that another
        // activity made later in its onResume.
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
        final String currentFragmentName = getSupportFragmentManager().findFragmentById(R.id.LandscapeContainer).getClass().getName();
        // Pops the top fragment while more than one entry exists, except on the success screen;
        // with one entry or fewer the activity finishes.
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
            // The up item goes through the same back handling, and the superclass result is still
            // returned.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onUserInteraction() {
        SessionTimeOutService.restart();
    }
}
