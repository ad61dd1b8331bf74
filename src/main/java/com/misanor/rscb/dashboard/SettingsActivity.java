/*
 * Hosts the settings screens in one fragment container and picks the first fragment from the
 * launch intent. It opens ChangePinFragment when "MpinExpired" is true, otherwise
 * ChangePinFragment2 when "MTpinExpired" is true, otherwise SettingsFragment. While resumed, it
 * registers itself as the application's current activity and clears that on pause or destroy. Any
 * user touch restarts the session timeout service. The help button shows a tooltip whose text
 * comes from the session store.
 */
package com.misanor.rscb.dashboard;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.ui.ChangePinFragment;
import app.ui.ChangePinFragment2;
import app.ui.SettingsFragment;
import app.ui.success.SuccessFragment;

import navigation.FragmentNavigator;

import com.misanor.rscb.R;
import com.misanor.rscb.dashboard.intentService.SessionTimeOutService;
import com.misanor.rscb.utils.AppUtils;
import com.misanor.rscb.utils.JnkApplication;

import session.SessionStore;

import java.util.Objects;

public class SettingsActivity extends AppCompatActivity implements View.OnClickListener {
    public Toolbar toolbar;
    public Resources resources;
    public boolean mpinExpired;
    public ImageButton helpButton;

    /**
     * Only "Y", in any letter case, shows the help button. Every other value hides it with GONE,
     * so it also takes no layout space.
     */
    public final void setHelpVisibility(String val) {
        if (val.equalsIgnoreCase("Y")) {
            helpButton.setVisibility(View.VISIBLE);
        } else {
            helpButton.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onBackPressed() {
        // Back pops a fragment only while more than one entry is on the back stack and the shown
        // fragment's class name differs from SuccessFragment.TAG. When they match, the key is
        // ignored, and with one entry or none the activity finishes.
        String fragmentName = getSupportFragmentManager().findFragmentById(R.id.settingsContainer).getClass().getName();
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            if (!fragmentName.equals(SuccessFragment.TAG)) {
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
        setContentView(R.layout.activity_settings);

        resources = getResources();
        toolbar = findViewById(R.id.toolbar);
        helpButton = findViewById(R.id.ib_help);

        helpButton.setOnClickListener(this);

        setSupportActionBar(toolbar);

        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        Objects.requireNonNull(getSupportActionBar()).setTitle(resources.getString(R.string.str_menu_setting));

        FrameLayout container = findViewById(R.id.settingsContainer);
        Intent intent = getIntent();
        mpinExpired = intent.getBooleanExtra("MpinExpired", false);
        boolean mtpinExpired = intent.getBooleanExtra("MTpinExpired", false);
        if (mpinExpired)
            FragmentNavigator.showFragment(getSupportFragmentManager(), new ChangePinFragment(), R.id.settingsContainer, null);
        else if (mtpinExpired) {
            FragmentNavigator.showFragment(getSupportFragmentManager(), new ChangePinFragment2(), R.id.settingsContainer, null);

        } else
            FragmentNavigator.showFragment(getSupportFragmentManager(), new SettingsFragment(), R.id.settingsContainer, null);
    }
    @Override
    public final void onDestroy() {
        releaseActivity();
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        releaseActivity();
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        JnkApplication.getInstance().currentActivity = this;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public final void releaseActivity(){
        // Clears the shared reference only if it still points to this activity, so an activity
        // that has already registered itself in onResume is not wiped, and only while
        // DashBoardNavigationActivity.sessionActive is false. It runs from both onPause and
        // onDestroy, so once one call has cleared it, the next finds nothing to clear.
        if (this.equals(JnkApplication.getInstance().currentActivity) && !DashBoardNavigationActivity.sessionActive)
            JnkApplication.getInstance().currentActivity = null;
    }

    @Override
    public void onClick(View v) {
        AppUtils.showTooltip(this, SessionStore.getInstance().getValue("SET"), helpButton);
    }

    @Override
    public final void onUserInteraction() {
        SessionTimeOutService.restart();
    }
}
