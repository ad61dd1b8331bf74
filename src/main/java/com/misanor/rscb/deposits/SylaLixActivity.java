/*
 * Each of the eight extras is kept in a public field and then placed under the same key in the
 * fragment bundle, so the fragment sees exactly what the launcher sent, with null for any absent
 * extra. Back navigation pops fragments except from the success screen, the Up arrow routes
 * through the same logic, and every user interaction restarts the session countdown. While resumed
 * it is the application's ActionCallback, and cancelling closes the task's activities before
 * opening a new dashboard.
 */
package com.misanor.rscb.deposits;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.callback.ActionCallback;
import app.sylalix.SylaLixFragment;
import app.ui.success.SuccessFragment;

import navigation.FragmentNavigator;

import com.misanor.rscb.R;
import com.misanor.rscb.dashboard.DashBoardNavigationActivity;
import com.misanor.rscb.dashboard.intentService.SessionTimeOutService;
import com.misanor.rscb.utils.AppUtils;
import com.misanor.rscb.utils.JnkApplication;

import session.SessionStore;

/**
 * Hosts FD reinvestment: copies eight string extras from the launching intent into the arguments
 * of SylaLixFragment.
 */
public class SylaLixActivity extends AppCompatActivity implements ActionCallback, View.OnClickListener {

    /**
     * Raw string extras, neither parsed nor validated here; each stays null when the intent lacks
     * it.
     */
    public String closeDate;
    public String amountPayable;
    public String accountNo;
    public String actualAmount;
    public String tenure;
    public String intPaid;
    public String productCode;
    public String penRate;
    public ImageButton helpButton;

    @Override
    public void onBackPressed() {
        String tag = getSupportFragmentManager().findFragmentById(R.id.sylalixContainer).getClass().getName();
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            // Going back from the success screen is blocked
            if (!(tag.equals(SuccessFragment.TAG)))
                super.onBackPressed();
        } else {
            // When getSupportFragmentManager().getBackStackEntryCount() is 1 or less, the activity closes instead of popping.
            finish();
        }
    }

    /**
     * Delegates to SessionTimeOutService.restart, which cancels and restarts the running timer and
     * does nothing when no timer exists.
     */
    @Override
    public void onUserInteraction() {
        SessionTimeOutService.restart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fd_reinvest);

        helpButton = findViewById(R.id.ib_help);
        helpButton.setOnClickListener(this);

        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The title is always the FD tab title, whatever the extras contain.
        getSupportActionBar().setTitle(getString(R.string.str_fd_tab_title));

        Intent intent = getIntent();
        // Without an intent, all eight fields stay null and the bundle below carries null under
        // each key.
        if (intent != null) {
            accountNo = intent.getStringExtra("accountNo");
            closeDate = intent.getStringExtra("closeDate");
            amountPayable = intent.getStringExtra("amountPayable");
            // The key is spelled "Acutalamount" for both the read and the write, so senders and
            // SylaLixFragment must use that exact spelling.
            actualAmount = intent.getStringExtra("Acutalamount");
            tenure = intent.getStringExtra("tenure");
            intPaid = intent.getStringExtra("intPaid");
            penRate = intent.getStringExtra("penRate");
            productCode = intent.getStringExtra("productCode");
        }
        // These key names must match the ones SylaLixFragment reads; they are the same as the
        // intent keys.
        Bundle bundle = new Bundle();
        bundle.putString("accountNo", accountNo);
        bundle.putString("closeDate", closeDate);
        bundle.putString("amountPayable", amountPayable);
        bundle.putString("Acutalamount", actualAmount);
        bundle.putString("tenure", tenure);
        bundle.putString("penRate", penRate);
        bundle.putString("intPaid", intPaid);
        bundle.putString("productCode", productCode);

        // The fragment goes into sylalixContainer, the same container onBackPressed inspects to
        // detect the success screen.
        FragmentNavigator.showFragment(getSupportFragmentManager(), new SylaLixFragment(), R.id.sylalixContainer, bundle);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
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
        JnkApplication.getInstance().callback = this;
    }

    /**
     * Leaves the callback alone when another activity has already replaced it or when
     * DashBoardNavigationActivity.sessionActive is true.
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
        // finishAffinity also closes the activities below this one that share its affinity, so the
        // dashboard started next does not sit on top of the old flow.
        finish();
        finishAffinity();
        startActivity(new Intent(SylaLixActivity.this, DashBoardNavigationActivity.class));
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ib_help:
                // Uses the same "DEPI" help text as DepositsActivity.
                String message=SessionStore.getInstance().getValue("DEPI");
                AppUtils.showTooltip(this,message,helpButton);
                break;
        }

    }
    @Override
    public void onConfirm() {

    }
}
