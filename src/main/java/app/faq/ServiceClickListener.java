/*
 * Routes a tap on a services row to a screen chosen by the entry's title, showing a new fragment
 * in the loginContainer view with no arguments.
 */
package app.faq;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.misanor.rscb.R;
import com.misanor.rscb.ui.fragment.FeedbackFragment;
import com.misanor.rscb.ui.fragment.ProductsFragment;
import com.misanor.rscb.ui.fragment.ReferFriendFragment;

import app.model2.MenuEntry;
import app.login.AboutUsFragment;
import app.login.FaqFragment;
import navigation.FragmentNavigator;

public final class ServiceClickListener implements View.OnClickListener {
    public final MenuEntry service;
    public final ServiceAdapter adapter;

    public ServiceClickListener(ServiceAdapter adapter, MenuEntry service) {
        this.adapter = adapter;
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        // The String switch matches exact, case-sensitive titles. "Products", "Feedback", "FAQ"
        // and "Refer a Friend" each open their own fragment. Any other title, such as "About Us"
        // or "faq", falls to the default and opens AboutUsFragment. A null title throws
        // NullPointerException.
        switch (service.title) {
            case "Products":
                // Each case casts the adapter's context to AppCompatActivity, so the adapter must
                // be built with such an activity or every tap throws ClassCastException. A fresh
                // fragment instance is created on each tap.
                FragmentNavigator.showFragment(((AppCompatActivity) adapter.context).getSupportFragmentManager(),
                        new ProductsFragment(),
                        R.id.loginContainer,
                        null);
                break;
            case "Feedback":
                FragmentNavigator.showFragment(((AppCompatActivity) adapter.context).getSupportFragmentManager(),
                        new FeedbackFragment(),
                        R.id.loginContainer,
                        null);
                break;
            case "FAQ":
                FragmentNavigator.showFragment(((AppCompatActivity) adapter.context).getSupportFragmentManager(),
                        new FaqFragment(),
                        R.id.loginContainer,
                        null);
                break;
            case "Refer a Friend":
                FragmentNavigator.showFragment(((AppCompatActivity) adapter.context).getSupportFragmentManager(),
                        new ReferFriendFragment(),
                        R.id.loginContainer,
                        null);
                break;
            default:
                FragmentNavigator.showFragment(((AppCompatActivity) adapter.context).getSupportFragmentManager(),
                        new AboutUsFragment(),
                        R.id.loginContainer,
                        null);
                break;
        }
    }
}
