/*
 * Hosts the services and complaints flow, starting with a ServicesAndComplaintsFragment shown with
 * no arguments in navigation_details_container. The toolbar has an up arrow, and setToolbarTitle
 * changes its title. The help button chooses its tooltip by the class of the fragment currently in
 * the container. For the raise-and-track tabs it also uses the tag last received through
 * onTagSelected, so the tag must arrive before the help press to match. While resumed the activity
 * is the application's currentActivity, and every user interaction restarts the session timeout.
 */
package com.misanor.rscb.navigation;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.misanor.rscb.R;
import app.callback.ActionCallback;
import app.chequestatus.ChequeBookFragment;
import app.chequestatus.RaiseTrackTabsFragment;
import app.chequestatus.ServicesAndComplaintsFragment;
import app.chequestatus.TrackRequestDetailsFragment;
import app.chequestatus.TrackRequestListFragment;
import app.lists.ServicesAdapter;
import com.misanor.rscb.dashboard.DashBoardNavigationActivity;
import com.misanor.rscb.dashboard.intentService.SessionTimeOutService;
import com.misanor.rscb.utils.AppUtils;
import com.misanor.rscb.utils.JnkApplication;

import session.SessionStore;

import navigation.FragmentNavigator;

import java.util.Objects;

import app.ui.success.SuccessFragment;

public class NavigationDetailsActivity extends AppCompatActivity implements ActionCallback, View.OnClickListener, ServicesAdapter.TagListener {

    public Toolbar toolbar;
    public ImageButton helpButton;
    /**
     * Set in onCreate; onClick reads help texts and tag names through it.
     */
    public Resources resources;
    /**
     * Holds the last tag received through onTagSelected. Until one arrives it stays empty and
     * matches neither raise-and-track tag.
     */
    public String currentTag = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setSecureWindow(this);
        setContentView(R.layout.activity_navigation_details);

        resources = getResources();
        toolbar = findViewById(R.id.toolbar);
        helpButton = findViewById(R.id.ib_help);
        helpButton.setOnClickListener(this);
        setSupportActionBar(toolbar);
        // requireNonNull fails at once if no action bar is installed, instead of failing later on
        // a null.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        Fragment fragment = new ServicesAndComplaintsFragment();
        FragmentNavigator.showFragment(getSupportFragmentManager(), fragment, R.id.navigation_details_container, null);
    }

    public final void setToolbarTitle(String title) {
        // Throws if called before onCreate has installed the toolbar as the action bar.
        Objects.requireNonNull(getSupportActionBar()).setTitle(title);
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
        // Only clears when this activity still holds the registration, leaving a newer activity's
        // onResume registration intact.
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
        int size = getSupportFragmentManager().getBackStackEntryCount();
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.navigation_details_container);
        if (size > 1) {
            // The null check covers an empty container, and the name match ignores case. On the
            // success screen a toast replaces the pop, so the user gets feedback instead of
            // nothing.
            if (fragment!=null && fragment.getClass().getName().equalsIgnoreCase(SuccessFragment.TAG)) {
                AppUtils.showToast(this, "You can't go back from this page");
            } else {
                super.onBackPressed();
            }
        } else {
            // With one entry left the activity finishes rather than popping its first fragment.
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
    public final void onConfirm() {

    }

    @Override
    public final void onCancel() {
        // Only this activity finishes, unlike a full return to the dashboard.
        finish();
    }

    @Override
    public final void onUserInteraction() {
        SessionTimeOutService.restart();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_help) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.navigation_details_container);
            // Stays empty when the tabs fragment is shown but currentTag matches neither the
            // request tag nor the complaint tag, so the tooltip receives an empty string.
            String message = "";
            // The type checks run in this order and the first match wins. Any other fragment, or
            // an empty container, where instanceof is false, gets the general services text.
            if (fragment instanceof RaiseTrackTabsFragment) {
                if (currentTag.equalsIgnoreCase(resources.getString(R.string.raise_track_request_tag)))
                    message = SessionStore.getInstance().getValue("TRK");
                else if (currentTag.equalsIgnoreCase(resources.getString(R.string.raise_track_complaint_tag)))
                    message = SessionStore.getInstance().getValue("TRC");
            } else if (fragment instanceof TrackRequestListFragment) {
                message = resources.getString(R.string.raise_track_request_help_text);
            } else if (fragment instanceof TrackRequestDetailsFragment) {
                // The details of one tracked request use the same session value as the request
                // tab, read under the TRK key.
                message = SessionStore.getInstance().getValue("TRK");
            } else if (fragment instanceof ChequeBookFragment) {
                message = resources.getString(R.string.cheque_book_request_help_text);
            } else {
                message = resources.getString(R.string.service_and_complaints_help_text);
            }
            AppUtils.showTooltip(this, message, helpButton);
        }
    }

    @Override
    public final void onTagSelected(String tag) {
        // The stored tag is read only when the help button is pressed, where it is compared
        // without regard to case.
        currentTag = tag;
    }
}
