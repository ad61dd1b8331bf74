/*
 * Logs in once per test and drives DashBoardNavigationActivity: what it loads from the bank
 * server, where each tile and drawer item leads, help, back and the profile photo flow.
 * nextStarted pops one intent from the application's queue, so tests pop a queued one before
 * pairing intents with their own taps. Tooltip text is read from every window through
 * WindowManagerGlobal, since popups are not in the activity's view tree. The photo test registers
 * a fake camera, writes JPEGs itself, runs the crop screen by hand and feeds each result back with
 * receiveResult.
 */
package com.misanor.rscb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.GridView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.navigation.NavigationView;
import com.misanor.rscb.account.AllAcountsNewActivity;
import com.misanor.rscb.common.model.UserModel;
import com.misanor.rscb.dashboard.DashBoardNavigationActivity;
import com.misanor.rscb.registration.LoginActivity;
import com.misanor.rscb.utils.CropImageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import session.SessionStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/** The dashboard after login: its load chain, tiles, bottom bar, help, back and the drawer. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    private AppDriver phone;
    private DashBoardNavigationActivity dashboard;

    @Before
    public void setUp() throws Exception {
        phone = new AppDriver("9876543210").registered();
        // loginWithMpin returns the activity the login leads to, held here as the dashboard.
        dashboard = (DashBoardNavigationActivity) phone.loginWithMpin("1357");
    }

    @After
    public void tearDown() {
        phone.stop();
    }

    private Intent nextStarted() {
        Application app = ApplicationProvider.getApplicationContext();
        // Pops the oldest started intent not yet read, or null when there is none.
        return shadowOf(app).getNextStartedActivity();
    }

    /** The texts of every window on the screen (tooltips are popup windows). */
    static String windowsText() {
        StringBuilder text = new StringBuilder();
        try {
            // WindowManagerGlobal is hidden, so it is reached by reflection; its mViews list holds
            // the root view of each window, popups included.
            Object windows = ReflectionHelpers.callStaticMethod(Class.forName("android.view.WindowManagerGlobal"), "getInstance");
            for (View root : ReflectionHelpers.<List<View>>getField(windows, "mViews")) {
                collect(root, text);
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        // TextView subclasses such as buttons count too; their text is added and their children
        // are not searched.
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    @Test
    public void dashboardLoadsAccountsBillersAndBannersAndOpensItsTiles() {
        assertTrue(phone.waitFor(() -> dashboard.bannerPager.getAdapter() != null));
        // The server's data gives this user four accounts.
        assertEquals(4, UserModel.getInstance().accounts.size());
        // The dashboard keeps as many biller categories as the server's list holds.
        assertEquals(((List<?>) phone.server.state().data.get("billerCategories")).size(), dashboard.billerCategories.size());
        assertEquals(3, dashboard.bannerPager.getAdapter().getCount());
        // the banners' images are fetched from the bank and shown
        assertTrue(phone.waitFor(() -> dashboard.bannerPager.getChildCount() > 0
                && ((ImageView) dashboard.bannerPager.getChildAt(0)).getDrawable() != null));
        // The customer's name and last-login line come from the server's data.
        String screen = phone.screenText();
        assertTrue(screen, screen.contains("Asha Verma"));
        assertTrue(screen, screen.contains("Last login: 14-12-2024 18:22:05"));

        GridView tiles = dashboard.findViewById(R.id.grid_view);
        List<String> opened = new ArrayList<>();
        // Pops an intent already queued, so the reads in the loop belong to the tiles.
        nextStarted();
        for (int i = 0; i < tiles.getAdapter().getCount(); i++) {
            // A null view is passed; the grid's listener is given the position only.
            tiles.performItemClick(null, i, i);
            phone.idle();
            Intent started = nextStarted();
            // A tile that starts nothing records the latest toast instead, as "Coming soon" is for
            // the eighth tile.
            opened.add(started == null ? ShadowToast.getTextOfLatestToast()
                    : started.getComponent().getShortClassName() + ":" + started.getStringExtra("flowIdentifier"));
        }
        assertEquals(10, opened.size());
        assertTrue(opened.toString(), opened.get(0).endsWith("AllAcountsNewActivity:Accounts"));
        assertTrue(opened.toString(), opened.get(1).endsWith("AllLoanActivity:Loan"));
        assertTrue(opened.toString(), opened.get(2).endsWith("AllDepositeActivity:Deposits"));
        assertTrue(opened.toString(), opened.get(3).endsWith("FundTransferActivity:" + DashBoardNavigationActivity.class.getName()));
        assertTrue(opened.toString(), opened.get(4).endsWith("KDCCBBPSActivity:null"));
        assertTrue(opened.toString(), opened.get(5).endsWith("NavigationDetailsActivity:null"));
        assertTrue(opened.toString(), opened.get(6).endsWith("ProductsFragment"));
        assertEquals("Coming soon", opened.get(7));
        assertTrue(opened.toString(), opened.get(8).contains("LoginActivity:"));
        assertTrue(opened.toString(), opened.get(9).endsWith("WebLoadActivity:null"));

        phone.click(R.id.locate_us_layout);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        // The help item is selected directly with a fake menu item carrying its id.
        dashboard.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.action_help));
        phone.idle();
        // the help text the bank sent at start-up
        assertTrue(windowsText().contains("Your home screen: tap a tile"));

        // Back first asks to log out rather than leaving the dashboard.
        dashboard.onBackPressed();
        phone.idle();
        assertTrue(phone.allText().contains(dashboard.getString(R.string.str_logout_msg_one)));
    }

    @Test
    @Config(qualifiers = "w360dp-h900dp")
    public void drawerShowsCustomerAndVersionAndOpensItsScreens() {
        DrawerLayout drawer = dashboard.findViewById(R.id.drawer_layout);
        NavigationView nav = dashboard.findViewById(R.id.nav_view);
        drawer.openDrawer(nav);
        phone.idle();
        StringBuilder text = new StringBuilder();
        // The header's texts are collected from the drawer's own views.
        collect(nav, text);
        String header = text.toString();
        assertTrue(header, header.contains("Asha Verma"));
        assertTrue(header, header.contains("Version 1.0.9"));
        assertTrue(header, header.contains("Last login: 14-12-2024 18:22:05"));
        nextStarted();
        for (int i = 0; i < nav.getMenu().size(); i++) {
            MenuItem item = nav.getMenu().getItem(i);
            // The logout item is not tapped in this loop.
            if (item.getItemId() == R.id.iv_logout) {
                continue;
            }
            nav.getMenu().performIdentifierAction(item.getItemId(), 0);
            phone.idle();
            Dialog sheet = ShadowDialog.getLatestDialog();
            // Each other item must start an activity or leave a dialog showing.
            assertTrue(item.getTitle() + " opens nothing", nextStarted() != null || (sheet != null && sheet.isShowing()));
            if (sheet != null) {
                // The dismissed sheet stays the latest dialog but is not showing, so the next item
                // must show its own.
                sheet.dismiss();
            }
        }
    }

    /** Picks the option at the index in the photo options dialog that a tap on the picture opens. */
    private void photoOption(int index) {
        phone.click(R.id.imageView_dp);
        // Index 0 takes a photo, 1 picks from the gallery and 2 removes the picture.
        shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(index);
        phone.idle();
    }

    /** FileProvider keeps its roots in a static cache, which outlives the phone of an earlier test. */
    static void freshFileProvider() {
        // Clearing the cache makes the provider read its roots again for this test's app.
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(androidx.core.content.FileProvider.class, "sCache").clear();
    }

    interface Opener<T> {
        T open() throws IOException;
    }

    /**
     * Turns an IOException from the opener into an unchecked one, so stream openers fit the
     * resolver's suppliers.
     */
    private static <T> T open(Opener<T> opener) {
        try {
            return opener.open();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Runs the crop screen the dashboard started, taps Crop, and hands its result back. */
    private void crop() {
        Intent cropIntent = nextStarted();
        assertEquals(CropImageActivity.class.getName(), cropIntent.getComponent().getClassName());
        // the FileProvider's file, handed over as streams (Robolectric can't close its descriptors on this JDK)
        File file = new File(dashboard.currentPhotoPath);
        Uri image = Uri.parse(cropIntent.getStringExtra("imageUri"));
        Application app = ApplicationProvider.getApplicationContext();
        // The crop screen reads and writes the same file through the image URI.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(image, () -> open(() -> new FileInputStream(file)));
        shadowOf(app.getContentResolver()).registerOutputStreamSupplier(image, () -> open(() -> new FileOutputStream(file)));
        // setup takes the crop activity through create, start and resume before its button is
        // tapped.
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
        crop.findViewById(R.id.btn_crop).performClick();
        // Only the crop's result code goes back to the dashboard, with no data.
        shadowOf(dashboard).receiveResult(cropIntent, shadowOf(crop).getResultCode(), null);
        phone.idle();
    }

    @Test
    public void profilePhotoIsTakenChosenAndRemoved() throws Exception {
        freshFileProvider();
        Application app = ApplicationProvider.getApplicationContext();
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        // A resolvable activity for the capture intent makes the camera option start a capture.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);

        // Pops any queued intent so the next read is the capture.
        nextStarted();
        photoOption(0);
        Intent capture = nextStarted();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI is the provider's content URI for the file at currentPhotoPath.
        assertEquals("content://com.misanor.rscb.fileprovider/pictures/" + new File(dashboard.currentPhotoPath).getName(), output.toString());
        // The test writes the photo where a camera app would, before reporting success.
        try (OutputStream out = new FileOutputStream(dashboard.currentPhotoPath)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(dashboard).receiveResult(capture, Activity.RESULT_OK, null);
        phone.idle();
        crop();
        // The confirmation toast appears in a window, so windowsText is searched for it.
        assertTrue(phone.waitFor(() -> windowsText().contains(dashboard.getString(R.string.msg_profile_pic_updated))));
        String taken = SessionStore.getInstance().getProfileImagePath();
        assertTrue(new File(taken).length() > 0);

        photoOption(1);
        Intent chooser = nextStarted();
        // The gallery option starts a chooser whose wrapped intent is ACTION_PICK.
        assertEquals(Intent.ACTION_PICK, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        File galleryPicture = new File(app.getCacheDir(), "holiday.jpg");
        try (OutputStream out = new FileOutputStream(galleryPicture)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The picked picture is returned as a file URI in the result data.
        shadowOf(dashboard).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(galleryPicture)));
        phone.idle();
        crop();
        String chosen = SessionStore.getInstance().getProfileImagePath();
        // Cropping the gallery picture stores a new path, apart from the camera's.
        assertNotEquals(taken, chosen);
        assertTrue(new File(chosen).length() > 0);

        photoOption(2);
        // Removal clears the stored path and shows its own message.
        assertNull(SessionStore.getInstance().getProfileImagePath());
        assertTrue(phone.waitFor(() -> windowsText().contains(dashboard.getString(R.string.msg_profile_pic_removed))));
    }
}
