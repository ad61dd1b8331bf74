/*
 * Drives a registered phone through the app's information screens: the What's New link on the
 * first launched screen, a dashboard tile that loads a web page carrying the phone's number, the
 * navigation drawer's entries and the dashboard's bottom bar. Each test gets a fresh AppDriver in
 * setUp and stops it in tearDown. Each test then checks which activity was started, the URL its
 * WebView last loaded, or the fragment it shows. openFromDrawer logs in only when the drawer's
 * dashboard is not already showing, so drawer steps can follow one another.
 */
package com.misanor.rscb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.google.android.material.navigation.NavigationView;
import com.misanor.rscb.registration.LoginActivity;
import com.misanor.rscb.ui.fragment.ContactUsFragment;
import com.misanor.rscb.ui.fragment.FeedbackFragment;
import com.misanor.rscb.ui.fragment.ReferFriendFragment;

import bankserver.BankState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What's new and language from the drawer, and the web page the login screen links to. */
@RunWith(RobolectricTestRunner.class)
public class InfoPagesTest {
    /**
     * Tests act on the driver's current activity field and read it right after
     * followStartedActivity to reach the newly started screen.
     */
    private AppDriver phone;

    @Before
    public void setUp() throws Exception {
        // A registered phone, so launching it leads to the login screen rather than registration.
        phone = new AppDriver("9876543210").registered();
    }

    @After
    public void tearDown() {
        phone.stop();
    }

    @Test
    public void whatsNewLinkOpensItsPageWithHelp() {
        phone.launch();
        // Following the launch makes the login screen the activity the next click acts on.
        phone.followStartedActivity();
        phone.click(R.id.whats_new_layout);
        assertEquals(WebLoadActivity.class, phone.followStartedActivity().getClass());
        WebView page = phone.activity.findViewById(R.id.webview);
        // The expected URL comes from the string resource, so the check follows whatever link that
        // resource holds.
        assertEquals(phone.activity.getString(R.string.str_whats_new_redirect_link), shadowOf(page).getLastLoadedUrl());
        phone.click(R.id.ib_help);
        // The help text is shown outside the activity's own view tree, so it is looked up in the
        // text of all windows.
        assertTrue(DashboardTest.windowsText().contains(phone.activity.getString(R.string.whats_new_help_text)));
    }

    @Test
    public void positivePayTileOpensTheBanksPageForThePhone() {
        phone.loginWithMpin("1357");
        android.widget.GridView tiles = phone.activity.findViewById(R.id.grid_view);
        // Each tile's view is built from the adapter rather than read from the grid's children, so
        // tiles not yet laid out are still found; there is no break, so every tile whose text
        // matches gets clicked.
        for (int i = 0; i < tiles.getAdapter().getCount(); i++) {
            if (FundTransferTest.text(tiles.getAdapter().getView(i, null, tiles)).contains("Positive Pay")) {
                tiles.performItemClick(null, i, i);
            }
        }
        assertEquals(WebLoadActivity.class, phone.followStartedActivity().getClass());
        WebView page = phone.activity.findViewById(R.id.webview);
        // The query's number is the same mobile number the driver was built with.
        assertEquals("https://www.demobank.example/positive-pay?mobileNo=9876543210", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void drawerOpensWhatsNewAndLanguage() {
        openFromDrawer(R.id.nav_whats_new);
        assertEquals(LoginActivity.class, phone.activity.getClass());
        // The assertion's message is the whole screen text, so a failure shows what was on screen
        // instead.
        assertTrue(phone.allText(), phone.waitForText("Fingerprint login is now available. Turn it on in Settings."));
        openFromDrawer(R.id.nav_language);
        assertEquals(LoginActivity.class, phone.activity.getClass());
    }

    @Test
    public void drawerOpensNotificationsAndDeleteIsLocal() {
        openFromDrawer(R.id.nav_notifications);
        assertEquals(NotificationActivity.class, phone.activity.getClass());
        assertTrue(phone.allText(), phone.waitForText("Rs. 52,000.00 credited to A/c XX0001"));
        assertTrue(phone.screenText().contains("Salary credited"));
        phone.click(R.id.img_delete);
        // The card leaves the screen while the server's notifications list still has its one
        // entry, so deleting it changes only the phone.
        assertFalse(phone.screenText(), phone.screenText().contains("Salary credited"));
        assertEquals(1, BankState.list(phone.server.state().data, "notifications").size());
    }

    @Test
    public void dashboardBottomBarOpensTheInfoScreens() {
        phone.loginWithMpin("1357");
        android.app.Activity dashboard = phone.activity;
        int[] items = {R.id.contact_us_layout, R.id.feeback_layout, R.id.referral_layout};
        Class<?>[] screens = {ContactUsFragment.class, FeedbackFragment.class, ReferFriendFragment.class};
        for (int i = 0; i < items.length; i++) {
            // Each click moves the driver to the started LoginActivity; putting the saved
            // dashboard back makes the next click land on its bottom bar again.
            phone.activity = dashboard;
            phone.click(items[i]);
            assertEquals(LoginActivity.class, phone.followStartedActivity().getClass());
            // All three items open the same activity and are told apart only by the fragment
            // placed in loginContainer.
            assertEquals(screens[i], ((LoginActivity) phone.activity).getSupportFragmentManager()
                    .findFragmentById(R.id.loginContainer).getClass());
        }
    }

    private void openFromDrawer(int itemId) {
        // After a drawer item has moved to another screen, such as LoginActivity, this logs in
        // again so the dashboard and its drawer are back.
        if (phone.activity == null || !(phone.activity instanceof com.misanor.rscb.dashboard.DashBoardNavigationActivity)) {
            phone.loginWithMpin("1357");
        }
        NavigationView nav = phone.activity.findViewById(R.id.nav_view);
        // Runs the menu item's action as a tap on it would, without opening the drawer.
        nav.getMenu().performIdentifierAction(itemId, 0);
        // Lets the posted work run before the started activity, if any, is followed.
        phone.idle();
        phone.followStartedActivity();
    }
}
