/*
 * Hosts the deposit flow in a single container, passing the launching intent's flowIdentifier to
 * InnerDepositFragment. It restarts the session countdown on each user interaction and registers
 * itself as the application's ActionCallback while in the foreground.
 */
package com.misanor.rscb.deposits;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import app.callback.ActionCallback;
import app.sylalix.InnerDepositFragment;
import app.ui.success.SuccessFragment;

import navigation.FragmentNavigator;

import com.misanor.rscb.R;
import com.misanor.rscb.dashboard.DashBoardNavigationActivity;
import com.misanor.rscb.dashboard.intentService.SessionTimeOutService;
import com.misanor.rscb.utils.AppUtils;
import com.misanor.rscb.utils.JnkApplication;

public class AllDepositeActivity extends AppCompatActivity implements ActionCallback {
    public String flowIdentifier;
    @Override
    public void onBackPressed() {
        String tag = getSupportFragmentManager().findFragmentById(R.id.DepsoiteContainer).getClass().getName();
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            // Going back from the success screen is blocked
            if (!(tag.equals(SuccessFragment.TAG)))
                super.onBackPressed();
        } else {
            // When getSupportFragmentManager().getBackStackEntryCount() is 1 or less, the activity closes instead of popping.
            finish();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setSecureWindow(this);
        setContentView(R.layout.activity_all_deposite);
        // May be null when the extra is absent; it is forwarded unchanged under the same key.
        flowIdentifier = getIntent().getStringExtra("flowIdentifier");
        Bundle bundle =new Bundle();
        bundle.putString("flowIdentifier",flowIdentifier);
        FragmentNavigator.showFragment(getSupportFragmentManager(),new InnerDepositFragment(),R.id.DepsoiteContainer,bundle);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Restarts the session countdown on each touch or key press; does nothing if the session
     * service has no timer.
     */
    @Override
    public void onUserInteraction() {
        SessionTimeOutService.restart();
    }
    @Override
    public void onPause() {
        clearCurrentActivity();
        super.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Registers this activity as the app-wide callback each time it comes to the foreground;
        // clearCurrentActivity undoes this on pause and destroy.
        JnkApplication.getInstance().callback = this;
    }
    /**
     * Clears the callback only if it still points to this activity and no dashboard session is
     * active, so a newer activity that has registered itself is left in place.
     */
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
        // Closes this activity and the ones below it in the task before starting a fresh
        // dashboard.
        finish();
        finishAffinity();
        startActivity(new Intent(this, DashBoardNavigationActivity.class));
    }
    @Override
    public void onConfirm() {}
}
