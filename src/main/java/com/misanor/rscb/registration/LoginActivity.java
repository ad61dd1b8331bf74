/*
 * Shows one screen in the login container, chosen in onCreate from the "flowIdentifier" intent
 * extra; the login fragment is the default when the extra is missing or matches no known tag. The
 * chosen flow id is kept in a field so that onBackPressed can tell an info screen, where back at
 * the root simply finishes this activity, from the login screen, where leaving the app needs two
 * presses. The exitPending flag is shared between onBackPressed and a delayed task that clears it
 * again.
 */
package com.misanor.rscb.registration;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.widget.FrameLayout;

import com.misanor.rscb.R;
import com.misanor.rscb.common.BaseAppCompatActivity;
import com.misanor.rscb.ui.fragment.ContactUsFragment;
import com.misanor.rscb.ui.fragment.FeedbackFragment;
import com.misanor.rscb.ui.fragment.LanguageFragment;
import com.misanor.rscb.ui.fragment.LocateListFragment;
import com.misanor.rscb.ui.fragment.LocateSearchFragment;
import com.misanor.rscb.ui.fragment.ProductsFragment;
import com.misanor.rscb.ui.fragment.ReferFriendFragment;
import com.misanor.rscb.ui.fragment.WhatsNewFragment;
import com.misanor.rscb.utils.AppUtils;

import app.login.AboutUsFragment;
import app.login.FaqFragment;
import app.login.LoginFragment;

import app.sylalix.NotificationsFragment;

import app.ui.ForgotPasswordFragment;

import account.AccountFragment;
import account.ActivityFlowKeys;

import navigation.FragmentNavigator;

public class LoginActivity extends BaseAppCompatActivity {
    /**
     * Stays null when the intent has no "flowIdentifier" extra, so every comparison below checks
     * for null first.
     */
    public String flowId;
    /**
     * Set by the first root back press on the login screen and cleared two seconds later by a
     * posted task; a press while it is true closes the task's activities.
     */
    public boolean exitPending = false;


    @Override
    public final void onBackPressed() {
        // A count above one means a screen sits above the first one, so the default handling takes
        // back that step.
        if(getSupportFragmentManager().getBackStackEntryCount() > 1 ) {
            super.onBackPressed();
        }else if(flowId != null && (flowId.equals(LanguageFragment.TAG) || flowId.equals(ContactUsFragment.TAG) || flowId.equals(FeedbackFragment.TAG) || flowId.equals(LocateListFragment.TAG) || flowId.equals(LocateSearchFragment.TAG)
                || flowId.equals(FaqFragment.TAG) || flowId.equals(WhatsNewFragment.TAG) || flowId.equals(ProductsFragment.TAG) || flowId.equals(AboutUsFragment.TAG) || flowId.equals(ActivityFlowKeys.TAG) || flowId.equals(ForgotPasswordFragment.TAG) || flowId.equals(ReferFriendFragment.TAG))){
            // For these flow ids back at the root closes only this activity; the AccountFragment
            // and NotificationsFragment flows, like the login default, fall through to the
            // two-press exit.
            finish();
        }else {
            // A second back press within two seconds closes the app
            if (exitPending) {
                finishAffinity();
            } else {
                exitPending = true;
                AppUtils.showToast(this, getString(R.string.double_tap_to_exit));
                // A Handler built with no arguments uses the current thread's looper, so the reset
                // runs on the main thread. Example: a press at 0 s arms the flag; a press at 1.5 s
                // exits; a press at 2.5 s shows the toast again.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        exitPending = false;
                    }
                }, 2000);
            }
        }
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setSecureWindow(this);
        setContentView(R.layout.activity_main);
        FrameLayout frameLayout = findViewById(R.id.loginContainer);

        Intent data = getIntent();

        // Without this extra flowId keeps its null value and the login fragment is shown.
        if (data.hasExtra("flowIdentifier")) {
            flowId = data.getStringExtra("flowIdentifier");
        }


        // The language flow only shows a toast and adds no fragment, so the container stays empty;
        // the next back press finishes the activity because this tag is in the finish list.
        if (flowId != null && flowId.equals(LanguageFragment.TAG)) {
            AppUtils.showToast(this, getString(R.string.comming_soon));
        } else if (flowId != null && flowId.equals(ContactUsFragment.TAG)) {
            // Only the contact screen receives the flow id as an argument; every other branch
            // passes null arguments.
            Bundle bundles = new Bundle();
            bundles.putString("flowIdentifier", flowId);
            FragmentNavigator.showFragment(getSupportFragmentManager(), new ContactUsFragment(), R.id.loginContainer, bundles);
        } else if(flowId != null && flowId.equals(LocateSearchFragment.TAG)){
            FragmentNavigator.showFragment(getSupportFragmentManager(), new LocateSearchFragment(), R.id.loginContainer,null);
        }else if(flowId != null && flowId.equals(FaqFragment.TAG)){
            FragmentNavigator.showFragment(getSupportFragmentManager(), new FaqFragment(), R.id.loginContainer,null);
        } else if(flowId != null && flowId.equals(FeedbackFragment.TAG)){
            FragmentNavigator.showFragment(getSupportFragmentManager(), new FeedbackFragment(), R.id.loginContainer,null);
        }else if(flowId != null && flowId.equals(WhatsNewFragment.TAG)){
            FragmentNavigator.showFragment(getSupportFragmentManager(), new WhatsNewFragment(), R.id.loginContainer,null);
        }else if(flowId != null && flowId.equals(ReferFriendFragment.TAG)){
            FragmentNavigator.showFragment(getSupportFragmentManager(), new ReferFriendFragment(), R.id.loginContainer,null);
        }else if(flowId != null && flowId.equals(ProductsFragment.TAG)){
            FragmentNavigator.showFragment(getSupportFragmentManager(), new ProductsFragment(), R.id.loginContainer,null);
        }else if(flowId != null && flowId.equals(AboutUsFragment.TAG)){
            FragmentNavigator.showFragment(getSupportFragmentManager(), new AboutUsFragment(), R.id.loginContainer,null);
        }else if(flowId != null && flowId.equals(ActivityFlowKeys.TAG)){
            FragmentNavigator.showFragment(getSupportFragmentManager(), new ActivityFlowKeys(), R.id.loginContainer,null);
        }else if(flowId != null && flowId.equals(AccountFragment.TAG)){
            FragmentNavigator.showFragment(getSupportFragmentManager(), new AccountFragment(), R.id.loginContainer,null);
        }else if(flowId != null && flowId.equals(NotificationsFragment.TAG)){
            FragmentNavigator.showFragment(getSupportFragmentManager(), new NotificationsFragment(), R.id.loginContainer,null);
        }else if(flowId != null && flowId.equals(ForgotPasswordFragment.TAG)){
            FragmentNavigator.showFragment(getSupportFragmentManager(), new ForgotPasswordFragment(), R.id.loginContainer,null);
        }else {
            // Reached both when no flow id was given and when the id matches none of the tags
            // above.
            FragmentNavigator.showFragment(getSupportFragmentManager(), new LoginFragment(), R.id.loginContainer, null);
        }

    }
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow goes through the same back rules, including the two-press exit.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Adds nothing to the base behaviour.
     */
    @Override
    public final void onResume() {
        super.onResume();
    }

}
