/*
 * Runs the signed-in home screen: a drawer, a paged grid of menu shortcuts, a paged grid of
 * bill-payment categories, a banner carousel and a profile photo. onCreate starts the session
 * countdown once per session and calls fetchAllAccounts. Each reply arrives in onResponse, which
 * picks its branch from ApiClient.currentRequest.action. The accounts reply sends the
 * biller-category request, whose reply builds the biller pager and then fetches banners. Every
 * request goes through sendRequest, which shows one progress dialog that each reply or error
 * dismisses. Dialog answers come back through onPositiveAction keyed by Constants.ErroDialogTag,
 * and the photo flow runs permission checks, camera or gallery, and a crop screen through
 * onActivityResult, all sharing currentPhotoPath.
 */
package com.misanor.rscb.dashboard;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.navigation.NavigationView;
import com.misanor.rscb.NotificationActivity;
import com.misanor.rscb.R;
import com.misanor.rscb.account.AllAcountsActivity;
import com.misanor.rscb.common.model.UserModel;
import com.misanor.rscb.common.services.BaseRequest;
import com.misanor.rscb.dashboard.intentService.SessionTimeOutService;
import com.misanor.rscb.dashboard.model.AccountModel;
import com.misanor.rscb.fundTransfer.FundTransferActivity;
import com.misanor.rscb.fundTransfer.model.Beneficiary;
import com.misanor.rscb.fundTransfer.model.FundTransferModel;
import com.misanor.rscb.ui.fragment.ContactUsFragment;
import com.misanor.rscb.ui.fragment.FeedbackFragment;
import com.misanor.rscb.ui.fragment.LocateSearchFragment;
import com.misanor.rscb.ui.fragment.ReferFriendFragment;
import com.misanor.rscb.registration.LoginActivity;
import com.misanor.rscb.utils.AppUtils;
import com.misanor.rscb.utils.AutoScrollViewPager;
import com.misanor.rscb.utils.Constants;
import com.misanor.rscb.utils.CropImageActivity;
import com.misanor.rscb.utils.ErrorDialogListener;
import com.misanor.rscb.utils.JnkApplication;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import adapter.BannerPagerAdapter;

import app.model.SpinnerItem;

import app.bills.BillRequest;
import app.request.BeneficiaryRequestBuilder;

import app.ui.BillerGridFragment;
import app.ui.DashboardGridFragment;

import navigation.FragmentNavigator;

import com.google.gson.Gson;

import app.pin.AppSettingsListener;
import app.pin.ExitListener;
import app.pin.PinDialogListener;

import app.model.CategoryItem;
import app.model.LabelItem;

import network.ApiClient;

import dashboard.NoOpPageChangeListener;

import request.ServiceRequest;

import session.SessionStore;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import security.CredentialEncoder;

/**
 * Acts as its own click, drawer, Volley reply, Volley error and dialog listener, so every callback
 * lands on this one instance. Because Response.Listener is used raw, replies arrive as Object and
 * are cast to JSONObject in onResponse.
 */
public class DashBoardNavigationActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener,
        View.OnClickListener,
        Response.ErrorListener,
        Response.Listener,
        ErrorDialogListener {

    /**
     * Static, so it spans dashboard instances. It is true from the moment sessionReceiver is
     * registered and SessionTimeOutService started in onCreate until stopSessionTimeout runs or
     * the registering dashboard is destroyed.
     * While it is true, a new dashboard neither registers nor starts anything again.
     */
    public static boolean sessionActive = false;
    /**
     * True only on the instance that actually registered sessionReceiver, so only that instance
     * unregisters it in onDestroy or stopSessionTimeout. A second dashboard opened while
     * sessionActive is true keeps this false.
     */
    private boolean receiverRegistered = false;

    /**
     * Content URI returned by the gallery picker. It is kept as a field because onActivityResult
     * later reads it as this.photoUri, after a local variable of the same name has shadowed it.
     */
    public Uri photoUri;
    /**
     * Absolute path of the image being taken or cropped, and of the picture shown as the profile
     * image. createImageFile sets it, onActivityResult reads it, and onSaveInstanceState keeps it
     * so that a camera result delivered to a recreated instance still finds its file.
     */
    public String currentPhotoPath;

    /**
     * Labels of the home grid in display order. onCreate packs them at most ten to a page, and the
     * embedded newline splits that one label over two lines.
     */
    public String[] menuTitles = {
            "Accounts",
            "Loans",
            "Investments & \nDeposits",
            "Fund Transfer",
            "Recharge & Bill Pay",
            "Service & Complaints",
            "Products",
            "Debit Card",
            "m-Passbook",
            "Positive Pay"
    };

    /**
     * Anchor for every snackbar on this screen; it is also handed to ApiClient with each request.
     */
    public View rootView;
    public ImageView profileImage, navProfileImage;
    /**
     * Single slot for the request progress dialog. Each sendRequest overwrites it, so
     * dismissProgress closes only the dialog shown most recently.
     */
    public ProgressDialog progressDialog;
    /**
     * One CategoryItem per menu title. The whole list is handed to every menu grid page.
     */
    public ArrayList<CategoryItem> menuItems;
    /**
     * One CategoryItem per biller category, built in setupBbpsPager and handed to every biller
     * grid page.
     */
    public ArrayList<CategoryItem> billerItems;
    /**
     * categoryViewPager pages the menu grid. bbpsViewPager pages the biller categories and drives
     * the prev and next arrows.
     */
    public ViewPager categoryViewPager, bbpsViewPager;
    public WormDotsIndicator menuDotsIndicator, bbpsDotsIndicator;
    public TextView lastLoginText, customerNameText, lastSyncText;
    /**
     * Arrows that page bbpsViewPager. onPageScrolled hides whichever arrow has no page beyond it.
     */
    public ImageView nextButton, prevButton;
    public WormDotsIndicator dotsIndicator;
    /**
     * Image paths taken from the banner reply. When the reply gives no usable path, a list holding
     * one empty string is used so the carousel still has a page.
     */
    public ArrayList<String> bannerUrls;
    public LinearLayout homeLayout, locateUsLayout, contactUsLayout, feedbackLayout, referralLayout;
    /**
     * Always this instance. It is passed as the dialog listener so that answers reach
     * onPositiveAction here, including from inside the anonymous sessionReceiver, where a bare
     * this would be the receiver.
     */
    public DashBoardNavigationActivity currentActivity;
    public ApiClient apiClient;
    public BbpsPagerAdapter bbpsAdapter;
    /**
     * Biller categories parsed from the GetBillercategoryService reply. setupBbpsPager reads this
     * list, so it must not run before that reply has filled it.
     */
    public ArrayList<SpinnerItem> billerCategories;
    /**
     * Accounts of the four type codes, collected after the accounts reply. It is created empty in
     * onCreate so that the reply can clear and refill it.
     */
    public ArrayList<AccountModel> accountList;
    public Resources resources;
    public ImageButton helpButton;
    /**
     * Request codes for startActivityForResult; onActivityResult routes on these three distinct
     * values.
     */
    public static final int REQUEST_PICK_IMAGE = 1;
    public static final int REQUEST_TAKE_PHOTO = 2;
    private static final int CROP_REQUEST = 3;
    public AutoScrollViewPager bannerPager;
    public String pendingString;

    // Request codes for permissions
    public static final int CAMERA_REQUEST_CODE = 101;
    public static final int STORAGE_REQUEST_CODE = 102;

    /**
     * Builds and sends the request that disables mobile banking for the stored mobile number, with
     * the credential passed through CredentialEncoder. It goes through the given activity's
     * sendRequest under the tag disableService, so the reply lands in that activity's onResponse,
     * where status 00 clears the session store and shows a dialog tagged DeregisterService.
     */
    public static void disableMobileBanking(DashBoardNavigationActivity activity, String credential) {
        ServiceRequest request = new ServiceRequest(activity, BaseRequest.SubAction.DisableServices, BaseRequest.Action.DisableServices);
        String mobileNo = SessionStore.getInstance().getValue("FKDC");
        // inputParam is created fresh, stored on the request and then nested inside requestBody. A
        // JSONException leaves the body partly filled, and the request is still sent.
        JSONObject inputJson = request.inputParam = new JSONObject();
        try {
            inputJson.put("entityId", "SAMPLEBANK");
            inputJson.put("language", "en_US");
            inputJson.put("mobileNo", mobileNo);
            inputJson.put("disableService", "MBANKING");
            inputJson.put("channelName", "MBANKING");
            inputJson.put("credData", CredentialEncoder.encode(credential));
            request.requestBody.put("inputParam", request.inputParam);
        } catch (JSONException e1) {
        }
        activity.sendRequest(activity, request.requestBody, activity.getString(R.string.please_wait), "disableService");
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setSecureWindow(this);
        setContentView(R.layout.activity_dash_navigation);
        dotsIndicator = findViewById(R.id.worm_dots_indicator);
        resources = getResources();
        // Toolbar setup
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar must run first, or getSupportActionBar returns null here.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        /* Start time count down */
        try {
            // With no session running, any SessionTimeOutService left from an earlier session is
            // stopped before a fresh one is started below. Exceptions from stopService are
            // swallowed so that screen setup continues.
            if (!sessionActive) {
                Context context = getApplicationContext();
                Intent myService = new Intent(context, SessionTimeOutService.class);
                stopService(myService); // Stop previous services
            }
        } catch (Exception e) {
        }

        // Runs only for the first dashboard of a session. The receiver is registered and the
        // service started once, and this instance becomes the owner through receiverRegistered.
        if (!sessionActive) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                // Before API 33 the plain form is used. From API 33 the flag form is used, and
                // RECEIVER_NOT_EXPORTED keeps other apps' broadcasts out. Only intents whose
                // action is exactly "com.misanor.rscb" reach the receiver.
                registerReceiver(sessionReceiver, new IntentFilter("com.misanor.rscb"));
            } else {
                registerReceiver(sessionReceiver, new IntentFilter("com.misanor.rscb"), RECEIVER_NOT_EXPORTED);
            }
            Context context = getApplicationContext();
            Intent intent = new Intent(context, SessionTimeOutService.class);
            startService(intent);
            receiverRegistered = true;
            sessionActive = true;
        }

        // rootView must be set before any request is sent, because sendRequest and every snackbar
        // use it; fetchAllAccounts runs further down in this method.
        rootView = findViewById(R.id.cldashActivity);
        lastLoginText = findViewById(R.id.tvLastLogin);
        customerNameText = findViewById(R.id.tvCustomerName);
        profileImage = findViewById(R.id.imageView_dp);
        helpButton = findViewById(R.id.ib_help);

        categoryViewPager = findViewById(R.id.category_view_pager);
        bbpsViewPager = findViewById(R.id.bbps_categories_view_pager);
        menuDotsIndicator = findViewById(R.id.worm_dots_menu_indicator);
        bbpsDotsIndicator = findViewById(R.id.bbps_category_worm_dots_indicator);
        bannerPager = rootView.findViewById(R.id.add_view_pager);

        ImageView notificationIcon = findViewById(R.id.action_notify);
        // Routed to onClick, which only shows a placeholder snackbar for this icon.
        notificationIcon.setOnClickListener(this);

        homeLayout = findViewById(R.id.db_home_layout);
        locateUsLayout = findViewById(R.id.locate_us_layout);
        contactUsLayout = findViewById(R.id.contact_us_layout);
        feedbackLayout = findViewById(R.id.feeback_layout);
        referralLayout = findViewById(R.id.referral_layout);

        // Each of these layouts, apart from home, opens LoginActivity with a flowIdentifier naming
        // the fragment to show; see onClick.
        homeLayout.setOnClickListener(this);
        locateUsLayout.setOnClickListener(this);
        contactUsLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        referralLayout.setOnClickListener(this);

        prevButton = findViewById(R.id.img_prev);
        nextButton = findViewById(R.id.img_next);
        // These listeners are replaced by the lambdas set further down. Taps on the arrows
        // therefore page the biller grid and never reach onClick.
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // Tapping either avatar, this one or the drawer header's, opens the photo options dialog.
        profileImage.setOnClickListener(this);

        accountList = new ArrayList<>();

        currentActivity = this;

        // Set customer details
        String customerName = SessionStore.getInstance().getValue("VFKS");
        // The name and last-login text are read once here. The drawer header below shows the same
        // two values.
        String lastLogin = SessionStore.getInstance().getLastLogin();

        customerNameText.setText(customerName);
        // str_last_login is a format string; its placeholder takes the last-login value.
        lastLoginText.setText(String.format(getResources().getString(R.string.str_last_login), lastLogin));

        // Populate menu categories
        menuItems = new ArrayList<>();
        // Each CategoryItem carries only its title. The same list is shared by all menu grid
        // pages.
        for (int i = 0; i < menuTitles.length; i++) {
            CategoryItem item = new CategoryItem();
            item.category = (menuTitles[i]);
            menuItems.add(item);
        }

        // Setup menu grid
        ArrayList<String> postArray = new ArrayList<>();
        // Copies the titles into a list so that the iterator below can hand them out in order.
        for (int i = 0; i < menuTitles.length; i++) {
            String data = menuTitles[i];
            postArray.add(i, data);
            data = postArray.get(i);
        }
        // Packs the titles into pages of at most ten labels: the first label is taken
        // unconditionally, then up to nine more while any remain. The ten titles above give a
        // single page; eleven titles would give pages of ten and one.
        Iterator it = postArray.iterator();
        List<DashboardGridFragment> pages = new ArrayList<>();
        while (it.hasNext()) {
            List<LabelItem> items = new ArrayList<LabelItem>();
            items.add(new LabelItem((String) it.next()));
            if (it.hasNext()) {
                items.add(new LabelItem((String) it.next()));
            }
            if (it.hasNext()) {
                items.add(new LabelItem((String) it.next()));
            }
            if (it.hasNext()) {
                items.add(new LabelItem((String) it.next()));
            }
            if (it.hasNext()) {
                items.add(new LabelItem((String) it.next()));
            }
            if (it.hasNext()) {
                items.add(new LabelItem((String) it.next()));
            }
            if (it.hasNext()) {
                items.add(new LabelItem((String) it.next()));
            }
            if (it.hasNext()) {
                items.add(new LabelItem((String) it.next()));
            }
            if (it.hasNext()) {
                items.add(new LabelItem((String) it.next()));
            }
            if (it.hasNext()) {
                items.add(new LabelItem((String) it.next()));
            }
            LabelItem[] pageItems = items.toArray(new LabelItem[0]);
            // Each page receives its own labels, this activity and the full menuItems list.
            DashboardGridFragment fragment = new DashboardGridFragment(pageItems, this, menuItems);
            pages.add(fragment);
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        CategoryPagerAdapter adapter = new CategoryPagerAdapter(fragmentManager, pages);
        categoryViewPager.setAdapter(adapter);

        // Set up ViewPager with dots indicator
        menuDotsIndicator.setViewPager(categoryViewPager);
        // Starts the load chain of accounts, then biller categories, then banners. The drawer
        // setup below does not wait for it.
        fetchAllAccounts();

        // Drawer setup
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);

        /* Toggle menu icon*/
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // Register the toggle as a drawer listener and sync its indicator with the drawer state
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        toggle.setDrawerIndicatorEnabled(true);
        // The custom menu drawable is handed to the toggle as its home-as-up indicator.
        Drawable icon = (Drawable) getResources().getDrawable(R.drawable.ic_menu_new, getTheme());
        toggle.setHomeAsUpIndicator(icon);
        navigationView.setNavigationItemSelectedListener(this);
        // Passing null keeps the menu icons in their own colours instead of tinting them.
        navigationView.setItemIconTintList(null);

        // Setup header view
        View headerView = navigationView.getHeaderView(0);
        // The version label lives in the action view of the logout menu entry, not in the drawer
        // header.
        MenuItem versionItem = navigationView.getMenu().findItem(R.id.iv_logout);
        View navLayout = versionItem.getActionView();
        TextView version = navLayout.findViewById(R.id.tv_version);
        version.setText(String.format(getResources().getString(R.string.str_version), "1.0.9"));
        navProfileImage = headerView.findViewById(R.id.dp_circular_view);
        lastSyncText = headerView.findViewById(R.id.tv_last_sync);
        TextView nameText = headerView.findViewById(R.id.tv_name);

        nameText.setText(customerName);
        lastSyncText.setText(String.format(getResources().getString(R.string.str_last_login), lastLogin));
        navProfileImage.setOnClickListener(this);
        // When a profile image path is stored, both avatars decode that file and currentPhotoPath
        // starts from it. Otherwise both show the default user image.
        if (SessionStore.getInstance().getProfileImagePath() != null) {
            navProfileImage.setImageBitmap(BitmapFactory.decodeFile(SessionStore.getInstance().getProfileImagePath()));
            profileImage.setImageBitmap(BitmapFactory.decodeFile(SessionStore.getInstance().getProfileImagePath()));
            currentPhotoPath = SessionStore.getInstance().getProfileImagePath();
        } else {
            navProfileImage.setImageResource(R.drawable.ic_userimage);
            profileImage.setImageResource(R.drawable.ic_userimage);
        }

        // Each tap moves the biller pager one page back or forward with animation. ViewPager
        // clamps the target, so a tap past either end stays on the end page.
        prevButton.setOnClickListener(v -> {
            bbpsViewPager.setCurrentItem(bbpsViewPager.getCurrentItem() - 1, true);
        });
        nextButton.setOnClickListener(v -> {
            bbpsViewPager.setCurrentItem(bbpsViewPager.getCurrentItem() + 1, true);
        });
        // Shows only the arrows that lead somewhere. onPageScrolled reports the leftmost visible
        // page: with three pages, position 0 shows next only, 1 shows both and 2 shows prev only.
        // bbpsAdapter is read here, so this relies on setupBbpsPager having set it before any
        // scroll.
        bbpsViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public final void onPageScrolled(int i, float v, int offsetPixels) {
                if (i == 0) {
                    nextButton.setVisibility(View.VISIBLE);
                    prevButton.setVisibility(View.INVISIBLE);
                } else if (i == bbpsAdapter.getCount() - 1) {
                    nextButton.setVisibility(View.INVISIBLE);
                    prevButton.setVisibility(View.VISIBLE);
                } else {
                    nextButton.setVisibility(View.VISIBLE);
                    prevButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public final void onPageSelected(int i) {

            }

            @Override
            public final void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.toolbar_menu, menu);
        return true;
    }

    @Override
    public final void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Logout asks for confirmation first, and help shows a tooltip with a stored message
        // anchored to helpButton. Both cases then fall through to the superclass call.
        int id = item.getItemId();
        if (id == R.id.action_logout) {
            showLogoutDialog();
        } else if (id == R.id.action_help) {
            String message = SessionStore.getInstance().getValue("DASH");
            AppUtils.showTooltip(DashBoardNavigationActivity.this, message, helpButton);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Drawer entries: the logged-in screens that have no other way in, and logout.
     */
    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawers();
        if (id == R.id.nav_settings) {
            // Screens that need nothing from this dashboard are started directly.
            startActivity(new Intent(this, SettingsActivity.class));
        } else if (id == R.id.nav_deregister) {
            // Deregistration asks first; its Yes opens the PIN sheet (PinDialogListener).
            AppUtils.showNoInternetDialog(this, new PinDialogListener(this),
                    getString(R.string.str_i6_deregister_confirm), Constants.ErroDialogTag.DeregisterService,
                    getString(R.string.str_yes), getString(R.string.str_no));
        } else if (id == R.id.nav_emi_calculator) {
            startActivity(new Intent(this, EmiCalculatorActivity.class));
        } else if (id == R.id.nav_notifications) {
            startActivity(new Intent(this, NotificationActivity.class));
        } else if (id == R.id.nav_favourite_payees) {
            // The payees are asked of the bank first, as the transfer screen does; the reply lists them.
            sendRequest(this, new BeneficiaryRequestBuilder(this, BaseRequest.SubAction.ViewBeneficiary, BaseRequest.Action.ViewBeneficiary)
                    .buildViewBeneficiaryRequest(SessionStore.getInstance().getValue("FKDC")), getString(R.string.please_wait), "ViewBeneficiary");
        } else if (id == R.id.nav_whats_new) {
            // What's New and language selection are opened inside LoginActivity, which picks the
            // screen from the flowIdentifier extra.
            startActivity(new Intent(this, LoginActivity.class).putExtra("flowIdentifier", com.misanor.rscb.ui.fragment.WhatsNewFragment.TAG));
        } else if (id == R.id.nav_language) {
            startActivity(new Intent(this, LoginActivity.class).putExtra("flowIdentifier", com.misanor.rscb.ui.fragment.LanguageFragment.TAG));
        } else if (id == R.id.nav_bill_payments) {
            startActivity(new Intent(this, com.misanor.rscb.bbps.BBPSActivity.class));
        } else if (id == R.id.iv_logout) {
            showLogoutDialog();
        }
        // Returns true for every id, including ones not listed, so the tapped entry always counts
        // as handled.
        return true;
    }

    @Override
    public final void onUserInteraction() {
        /* Reset time counter when user action performed */
        SessionTimeOutService.restart();
    }

    @Override
    public final void onNegativeAction(Constants.ErroDialogTag action) {
    }

    /**
     * Yes on this dialog reaches onPositiveAction with the Logout tag, which sends the logout
     * request.
     */
    public final void showLogoutDialog() {
        AppUtils.showNoInternetDialog(this,
                currentActivity,
                getResources().getString(R.string.str_logout_msg_one),
                Constants.ErroDialogTag.Logout,
                getResources().getString(R.string.str_yes),
                getResources().getString(R.string.str_no));
    }

    /**
     * Serves the prebuilt menu grid fragments in list order. The list is fixed once the adapter is
     * built.
     */
    public final class CategoryPagerAdapter extends FragmentPagerAdapter {
        public List<DashboardGridFragment> pages;

        public CategoryPagerAdapter(FragmentManager fragmentManager, List<DashboardGridFragment> pages) {
            super(fragmentManager);
            this.pages = pages;
        }

        @Override
        public final Fragment getItem(int position) {
            return pages.get(position);
        }

        @Override
        public final int getCount() {
            return pages.size();
        }
    }

    /**
     * Same shape as CategoryPagerAdapter, for biller grid pages. Its count also decides which
     * arrows onPageScrolled shows.
     */
    public final class BbpsPagerAdapter extends FragmentPagerAdapter {
        public List<BillerGridFragment> pages;

        public BbpsPagerAdapter(FragmentManager fragmentManager, List<BillerGridFragment> pages) {
            super(fragmentManager);
            this.pages = pages;
        }

        @Override
        public final Fragment getItem(int position) {
            return pages.get(position);
        }

        @Override
        public final int getCount() {
            return pages.size();
        }
    }

    /**
     * Requests all accounts for the stored mobile number and customer id under the tag
     * FetchAllAccountsService. onResponse fills UserModel from the reply and then asks for biller
     * categories. This method is also the Retry action of showPermissionSheet.
     */
    public final void fetchAllAccounts() {
        ServiceRequest request = new ServiceRequest(this, BaseRequest.SubAction.FetchAllAccountsService, BaseRequest.Action.FetchAllAccountsService);
        String mobileNo = SessionStore.getInstance().getValue("FKDC");
        String customerId = SessionStore.getInstance().getValue("THMD");
        JSONObject inputJson = request.inputParam = new JSONObject();
        try {
            inputJson.put("entityId", "SAMPLEBANK");
            inputJson.put("language", "en_US");
            inputJson.put("mobileNo", mobileNo);
            inputJson.put("customerId", customerId);
            request.requestBody.put("inputParam", inputJson);
        } catch (JSONException e1) {
        }
        // The progress dialog shown here stays up until onResponse or onErrorResponse dismisses
        // it.
        sendRequest(this, request.requestBody, getString(R.string.please_wait), "FetchAllAccountsService");
    }

    /**
     * Builds the biller pages from billerCategories, which the biller-category reply must already
     * have filled, and then requests banners. Banners therefore load only after categories have
     * been parsed.
     */
    public final void setupBbpsPager() {
        billerItems = new ArrayList<>();
        for (int i = 0; i < billerCategories.size(); i++) {
            CategoryItem item = new CategoryItem();
            item.category = (billerCategories.get(i).name);
            billerItems.add(item);
        }

        // Setup biller grid
        ArrayList<String> postArray = new ArrayList<>();
        for (int i = 0; i < billerCategories.size(); i++) {
            String data = billerCategories.get(i).name;
            postArray.add(i, data);
            data = postArray.get(i);
        }

        // Packs category names three to a page: one is taken, then up to two more. Seven
        // categories give pages of three, three and one; an empty list gives no pages.
        Iterator it = postArray.iterator();
        List<BillerGridFragment> pages = new ArrayList<>();
        while (it.hasNext()) {
            List<LabelItem> items = new ArrayList<>();
            items.add(new LabelItem((String) it.next()));
            if (it.hasNext()) {
                items.add(new LabelItem((String) it.next()));
            }
            if (it.hasNext()) {
                items.add(new LabelItem((String) it.next()));
            }
            LabelItem[] pageItems = items.toArray(new LabelItem[0]);
            // Each page receives its own labels, this activity and the full billerItems list.
            BillerGridFragment fragment = new BillerGridFragment(pageItems, this, billerItems);
            pages.add(fragment);
        }
        // A new adapter replaces any earlier one, so a repeated category reply rebuilds the pager
        // instead of appending pages.
        bbpsAdapter = new BbpsPagerAdapter(getSupportFragmentManager(), pages);
        bbpsViewPager.setAdapter(bbpsAdapter);
        // Setup dots indicator
        bbpsDotsIndicator.setViewPager(bbpsViewPager);
        String mStringTokened = SessionStore.getInstance().getValue("FKDC");
        // When no mobile number is stored, the banner request is sent with the literal na instead.
        if (mStringTokened != null)
            fetchBannerImages(mStringTokened);
        else
            fetchBannerImages("na");
    }

    /**
     * Builds the banner request from a Gson serialization of BaseRequest, not from a
     * ServiceRequest. It then adds inputParam and a top-level entityId and sends the request under
     * the tag GetBannerImages.
     */
    public final void fetchBannerImages(String mobileNo) {
        BaseRequest.SubAction subAction = BaseRequest.SubAction.GetBannerImages;
        BaseRequest.Action action = BaseRequest.Action.GetBannerImages;
        Gson parser = new Gson();
        String json = parser.toJson(new BaseRequest(subAction, action));
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException ignored) {
        }
        JSONObject inputJson = new JSONObject();
        try {
            inputJson.put("mobileNo", mobileNo);
            inputJson.put("language", "en_US");
            jsonObject.put("inputParam", inputJson);
            jsonObject.put("entityId", "SAMPLEBANK");
        } catch (JSONException ignored) {
        }
        sendRequest(this, jsonObject, getString(R.string.please_wait), "GetBannerImages");
    }

    /**
     * Sends every request of this screen. When online, a progress dialog is shown only if the
     * context is an Activity that is not finishing, and ApiClient gets this instance as its
     * listener, so the reply or error comes back to onResponse or onErrorResponse. When offline
     * nothing is sent: any open dialog is closed and a no-network snackbar is shown.
     */
    public final void sendRequest(Context context, JSONObject requestPayload, String message, String TAG) {
        if (AppUtils.isNetworkConnected(context)) {
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                progressDialog = ProgressDialog.show(context, "", message, true);
                // Not cancelable, so Back cannot dismiss it while the request runs.
                progressDialog.setCancelable(false);
            }
            apiClient = ApiClient.getInstance(context);
            apiClient.sendRequest(TAG, requestPayload, this, this, this, rootView);
        } else {
            dismissProgress();
            JnkApplication instance = JnkApplication.instance;
            String offline = getString(R.string.no_network);
            AppUtils.showSnackbar(rootView, this, offline);
        }
    }

    public final void dismissProgress() {
        // The null check covers the case where no dialog was ever shown, for example when the
        // context was finishing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public final void onPositiveAction(Constants.ErroDialogTag action) {
        if (action == Constants.ErroDialogTag.SessionLogout) {
            finishAffinity();
            finish();
            JnkApplication.getInstance().currentActivity.finish();
            JnkApplication.getInstance().currentActivity.finishAffinity();
            if ((JnkApplication.getInstance().currentActivity instanceof AllAcountsActivity) && (JnkApplication.getInstance().lastActivity instanceof FundTransferActivity)) {
                JnkApplication.getInstance().lastActivity.finish();
                JnkApplication.getInstance().lastActivity.finishAffinity();
            }
            // System.exit(0) ends the whole process, so static state such as sessionActive and
            // Constants.sessionId goes with it.
            System.exit(0);
        } else if (action == Constants.ErroDialogTag.Logout) {
            ServiceRequest request = new ServiceRequest(this, BaseRequest.SubAction.Logout, BaseRequest.Action.Logout);
            String mobileNo = SessionStore.getInstance().getValue("FKDC");
            JSONObject inputJson = request.inputParam = new JSONObject();
            try {
                inputJson.put("language", "en_US");
                inputJson.put("mobileNo", mobileNo);
                request.requestBody.put("inputParam", inputJson);
                // Unlike the accounts request, this one puts entityId at the top level of
                // requestBody, outside inputParam.
                request.requestBody.put("entityId", "SAMPLEBANK");
            } catch (JSONException e1) {
            }
            sendRequest(this, request.requestBody, getString(R.string.please_wait), "Logout");
        } else if (action == Constants.ErroDialogTag.DeregisterService) {
            finishAffinity();
            finish();
            System.exit(0);
        }
    }

    @Override
    public final void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // With drawer.isDrawerOpen(GravityCompat.START) true, the call only runs drawer.b(). Otherwise Back shows the logout
        // confirmation with an ExitListener. super.onBackPressed is never called, so Back never
        // just pops this screen.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawers();
        } else {
            AppUtils.showNoInternetDialog(this,
                    new ExitListener(this),
                    getResources().getString(R.string.str_logout_msg_one),
                    Constants.ErroDialogTag.Logout,
                    getResources().getString(R.string.str_yes),
                    getResources().getString(R.string.str_no));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.action_notify:
                // The notification icon only shows a placeholder message.
                AppUtils.showSnackbar(rootView, this, "Coming Soon...");
                break;
            case R.id.locate_us_layout:
                // Each of these four cases opens LoginActivity with a flowIdentifier naming the
                // fragment to show.
                Intent iLogin = new Intent(this, LoginActivity.class);
                iLogin.putExtra("flowIdentifier", LocateSearchFragment.TAG);
                startActivity(iLogin);
                break;
            case R.id.contact_us_layout:
                iLogin = new Intent(this, LoginActivity.class);
                iLogin.putExtra("flowIdentifier", ContactUsFragment.TAG);
                startActivity(iLogin);
                break;
            case R.id.feeback_layout:
                iLogin = new Intent(this, LoginActivity.class);
                iLogin.putExtra("flowIdentifier", FeedbackFragment.TAG);
                startActivity(iLogin);
                break;
            case R.id.referral_layout:
                iLogin = new Intent(this, LoginActivity.class);
                iLogin.putExtra("flowIdentifier", ReferFriendFragment.TAG);
                startActivity(iLogin);
                break;
            case R.id.dp_circular_view:
                // The drawer avatar closes the drawer before the photo options appear.
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawers();
                showPhotoOptions();
                break;
            case R.id.imageView_dp:
            case R.id.layoutFundTransfer:
                // Restarts the countdown explicitly as well; onUserInteraction has already done so
                // for the same tap.
                SessionTimeOutService.restart();
                showPhotoOptions();
                break;
            default:
                break;
        }
    }

    @Override
    public final void onResponse(Object response) {
        JSONObject jsonObj = (JSONObject) response;
        dismissProgress();
        try {
            String msg;

            if (ApiClient.currentRequest.action.toString().equalsIgnoreCase("Logout")) {
                // The local session is cleared before the status is read: the countdown stops, the
                // session id and the UserModel singleton are dropped, and login is started. The
                // user is therefore signed out locally whatever the server reports. The snackbars
                // below use this finishing screen's rootView.
                stopSessionTimeout();
                Constants.sessionId = null;
                UserModel.getInstance();
                UserModel.instance = null;
                Intent loginIntent = new Intent(this, LoginActivity.class);
                startActivity(loginIntent);
                finishAffinity();
                finish();
                if (jsonObj.has("status") && jsonObj.getString("status").equals("00")) {
                    String nmsg = jsonObj.getString("msg");
                    if (nmsg != null && nmsg.equals("Success")) {
                        AppUtils.showSnackbar(rootView, this, nmsg);
                    } else {
                        AppUtils.showSnackbar(rootView, this, nmsg);
                    }
                } else if (jsonObj.has("status") && jsonObj.getString("status").equals("01")) {
                    String nmsg = jsonObj.getString("msg");
                    AppUtils.showSnackbar(rootView, this, nmsg);
                } else {
                    String nmsg = jsonObj.getString("msg");
                    AppUtils.showSnackbar(rootView, JnkApplication.instance, nmsg);
                }

            } else if (ApiClient.currentRequest.action.toString().equalsIgnoreCase("BalanceEnquiryService")) {

                if (jsonObj.has("status") && jsonObj.getString("status").equals("00")) {
                    if (jsonObj.has("responseParameter")) {
                        JSONObject responseParameter = jsonObj.getJSONObject("responseParameter");
                        dismissProgress();
                        String aBalance = responseParameter.getString("availableBalance");
                        if (aBalance != null) {
                            // An empty balance string is read as 0.00 before it is formatted in
                            // the en-IN currency style.
                            double availableBalance = aBalance.isEmpty() ? 0.00 : Double.parseDouble(aBalance);
                            java.text.NumberFormat formatter = java.text.NumberFormat.getCurrencyInstance(new java.util.Locale("en", "IN"));
                            final String balance = formatter.format(availableBalance);
                        }
                        throw new NullPointerException();
                    }
                } else {
                    msg = jsonObj.getString("msg");
                    throw new NullPointerException();
                }
            } else if (ApiClient.currentRequest.action.toString().equalsIgnoreCase("FetchAllAccountsService")) {

                // Only a reply that has responseParameter is handled. Any other reply is ignored,
                // and the chain to biller categories stops there.
                if (jsonObj.has("responseParameter")) {
                    dismissProgress();
                    if (jsonObj.has("status") && jsonObj.getString("status").equals("00")) {
                        JSONObject responseParameter = jsonObj.getJSONObject("responseParameter");
                        if (responseParameter.length() > 0) {
                            JSONArray aListArray = responseParameter.getJSONArray("accountList");
                            // UserModel's accounts are replaced only when the reply lists at least
                            // one account; an empty accountList keeps the earlier accounts.
                            if (aListArray.length() > 0) {
                                UserModel.getInstance().accounts.clear();
                                for (int i = 0; i < aListArray.length(); i++) {
                                    Gson jsonParser = new Gson();
                                    // Each entry is mapped to AccountModel by Gson from its JSON
                                    // string.
                                    AccountModel accountModel = jsonParser.fromJson(aListArray.getString(i), AccountModel.class);
                                    UserModel.getInstance().accounts.add(accountModel);
                                }
                            }
                        }
                    } else if (jsonObj.has("status") && jsonObj.getString("status").equals("01")) {
                        String msgg = jsonObj.getString("msg");
                        // Status 01 opens the blocking Retry/Logout sheet instead of a snackbar.
                        showPermissionSheet(msgg);
                    } else {
                        String msgg = jsonObj.getString("msg");
                        AppUtils.showSnackbar(rootView, JnkApplication.instance, msgg);
                    }

                    // Rebuilds accountList from UserModel in the order SBA, CAA, CCA, ODA. This
                    // runs whatever the status, so a failed reply still lists the accounts already
                    // held in UserModel.
                    accountList.clear();
                    accountList.addAll(UserModel.getInstance().getAccountsByTypeCode("SBA"));
                    accountList.addAll(UserModel.getInstance().getAccountsByTypeCode("CAA"));
                    accountList.addAll(UserModel.getInstance().getAccountsByTypeCode("CCA"));
                    accountList.addAll(UserModel.getInstance().getAccountsByTypeCode("ODA"));
                    // When more than one account was collected, the first is dropped. For example,
                    // [A, B] from SBA and [C] from CAA become [B, C]; a single account is kept.
                    if (accountList != null && accountList.size() > 1) {
                        accountList.remove(0);
                    }

                    // The biller-category request is sent whatever the accounts status, which
                    // starts the next stage of the dashboard load.
                    BillRequest request = new BillRequest(this, BaseRequest.SubAction.FetchBillService, BaseRequest.Action.GetBillerCategories);
                    JSONObject jsonDetailsObject = request.buildCategoriesRequest(SessionStore.getInstance().getValue("FKDC"));
                    sendRequest(DashBoardNavigationActivity.this, jsonDetailsObject, getString(R.string.please_wait), "GetBillercategoryService");
                }
            } else if (ApiClient.currentRequest.action.toString().equalsIgnoreCase("GetBillercategoryService")) {
                if (jsonObj.has("status") && jsonObj.getString("status").equals("00")) {
                    // Categories are read from bbpsResponse.BillerCategories.Category. A missing
                    // level raises JSONException, which is caught below and leaves the biller
                    // pager unbuilt.
                    JSONArray aListArray = jsonObj.getJSONObject("bbpsResponse").getJSONObject("BillerCategories").getJSONArray("Category");
                    billerCategories = new ArrayList<>();
                    for (int i = 0; i < aListArray.length(); i++) {
                        Gson jsonParser = new Gson();
                        // Gson maps each category object to a SpinnerItem, and setupBbpsPager
                        // reads its name.
                        SpinnerItem spinnerItem = jsonParser.fromJson(aListArray.getJSONObject(i).toString(), SpinnerItem.class);
                        billerCategories.add(spinnerItem);
                    }
                    setupBbpsPager();
                } else {
                    String nmsg = jsonObj.getString("msg");
                    AppUtils.showSnackbar(rootView, JnkApplication.instance, nmsg);
                }
            } else if (ApiClient.currentRequest.action.toString().equalsIgnoreCase("GetBannerImages")) {
                if (jsonObj.has("status") && jsonObj.getString("status").equals("00")) {
                    // A bannerList with entries but no imagePath keys and an empty bannerList both
                    // end with a single empty path, so the adapter always has one page. A reply
                    // without bannerList sets no adapter at all.
                    if (jsonObj.has("responseParameter")) {
                        JSONObject responseParameter = jsonObj.getJSONObject("responseParameter");
                        bannerUrls = new ArrayList<>();
                        if (responseParameter.has("bannerList")) {
                            JSONArray aListArray = responseParameter.getJSONArray("bannerList");
                            if (aListArray.length() > 0) {
                                for (int i = 0; i < aListArray.length(); i++) {
                                    JSONObject itemObject = aListArray.getJSONObject(i);
                                    if (itemObject.has("imagePath")) {
                                        bannerUrls.add(itemObject.getString("imagePath"));
                                    }
                                }
                                if (bannerUrls != null && bannerUrls.size() == 0) {
                                    bannerUrls.add("");
                                }
                                BannerPagerAdapter adapter = new BannerPagerAdapter(this, bannerUrls);
                                bannerPager.setAdapter(adapter);
                                bannerPager.addOnPageChangeListener(new NoOpPageChangeListener());
                                // Enable auto-scroll
                                AutoScrollViewPager pager = bannerPager;
                                Scroller scroller = pager.scroller;
                                if (scroller != null) {
                                    double interval = pager.interval;
                                    // Sets the first auto-scroll delay: the scroller duration
                                    // divided by autoScrollFactor, times swipeScrollFactor, plus
                                    // the interval. With a 250 ms duration, both factors at 1 and
                                    // an interval of 1500, the first advance comes after 1750 ms.
                                    // It uses the interval in force before setInterval(2000L)
                                    // below.
                                    long delay = (long) (scroller.getDuration() / pager.autoScrollFactor * pager.swipeScrollFactor + interval);
                                    // Removes any pending advance message first, so only one is
                                    // queued.
                                    pager.handler.removeMessages(0);
                                    pager.handler.sendEmptyMessageDelayed(0, delay);
                                }
                                bannerPager.setInterval(2000L);
                                // Cycling lets the carousel wrap from the last banner back to the
                                // first.
                                bannerPager.setCycle(true);
                                // Setup dots indicator
                                dotsIndicator.setViewPager(bannerPager);
                            } else {
                                bannerUrls.add("");
                                BannerPagerAdapter adapter = new BannerPagerAdapter(this, bannerUrls);
                                bannerPager.setAdapter(adapter);
                                bannerPager.addOnPageChangeListener(new NoOpPageChangeListener());
                                dotsIndicator.setViewPager(bannerPager);
                            }

                        }
                    }
                } else {
                    String nmsg = jsonObj.getString("msg");
                    AppUtils.showSnackbar(rootView, JnkApplication.instance, nmsg);
                }

            } else if (ApiClient.currentRequest.action.toString().equalsIgnoreCase("ViewBeneficiary")) {
                // On success, UserModel's beneficiaries are replaced and premiumUser is cleared;
                // onResume sets it back to true. The accounts screen opens in the Funds flow
                // whatever the status, keeping the earlier list on failure.
                JSONObject parameters = jsonObj.optJSONObject("responseParameter");
                if ("00".equals(jsonObj.optString("status")) && parameters != null && parameters.has("beneficiaries")) {
                    JSONArray beneficiaries = parameters.getJSONArray("beneficiaries");
                    UserModel.getInstance().beneficiaries.clear();
                    for (int i = 0; i < beneficiaries.length(); i++) {
                        UserModel.getInstance().beneficiaries.add(new Gson().fromJson(beneficiaries.getString(i), Beneficiary.class));
                    }
                    UserModel.getInstance().premiumUser = false;
                }
                startActivity(new Intent(this, AllAcountsActivity.class).putExtra("flowIdentifier", "Funds"));
            } else if (ApiClient.currentRequest.action.toString().equalsIgnoreCase("disableService")) {
                if (jsonObj.has("status") && jsonObj.getString("status").equals("00")) {
                    // Status 00 clears the whole session store and shows the server message in an
                    // OK-only dialog tagged DeregisterService; its OK ends the process through
                    // onPositiveAction.
                    SessionStore.getInstance().clear();
                    String nmsg = jsonObj.getString("msg");
                    AppUtils.showNoInternetDialog(DashBoardNavigationActivity.this, currentActivity,
                            nmsg, Constants.ErroDialogTag.DeregisterService, "OK", "");
                } else if (jsonObj.has("status") && jsonObj.getString("status").equals("01")) {
                    String nmsg = jsonObj.getString("msg");
                    AppUtils.showSnackbar(rootView, this, nmsg);
                } else {
                    String nmsg = jsonObj.getString("msg");
                    AppUtils.showSnackbar(rootView, JnkApplication.instance, nmsg);
                }
            }

        } catch (JSONException e) {
            // Only a failed banner parse is recovered: bannerUrls gets a single empty path if it
            // was never created. No adapter is set on this path.
            if (ApiClient.currentRequest.action.toString().equalsIgnoreCase("GetBannerImages")) {
                if (bannerUrls == null) {
                    bannerUrls = new ArrayList<>();
                    bannerUrls.add("");
                }
            }
        }
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        dismissProgress();
    }

    /**
     * Drops the application's reference to this screen only when this screen is the current one
     * and no session is active. While a session runs, the timeout dialog still has an activity to
     * show on.
     */
    public final void clearCurrentActivity() {
        if (equals(JnkApplication.getInstance().currentActivity)) {
            if (!sessionActive)
                JnkApplication.getInstance().currentActivity = null;
        }
    }

    @Override
    public final void onDestroy() {
        // clearCurrentActivity runs before sessionActive is cleared below, so during a running
        // session the reference is kept.
        clearCurrentActivity();
        // Only the registering instance unregisters. Clearing sessionActive lets the next
        // dashboard register and start the service again.
        if (receiverRegistered) {
            unregisterReceiver(sessionReceiver);
            receiverRegistered = false;
            sessionActive = false;
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        clearCurrentActivity();
        super.onPause();
        // Pausing cancels the countdown timer held in SessionTimeOutService; onResume calls
        // SessionTimeOutService.restart() again.
        if (SessionTimeOutService.timer != null) {
            SessionTimeOutService.timer.cancel();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        FundTransferModel.getInstance().pendingTransfer = null;
        UserModel.getInstance().premiumUser = true;
        JnkApplication.getInstance().currentActivity = this;

        SessionTimeOutService.restart();
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // UserModel must be Parcelable for this call. The model, session id and photo path are
        // restored in onRestoreInstanceState after the activity is recreated.
        bundle.putParcelable("KEY_USER_MODEL", UserModel.getInstance());
        bundle.putString("KEY_SESSION_ID", Constants.sessionId);
        bundle.putString("KEY_PHOTO_PATH", currentPhotoPath);
    }

    @Override
    public final void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        if (bundle != null) {
            if (bundle.getParcelable("KEY_USER_MODEL") != null) {
                UserModel model = UserModel.getInstance();
                UserModel saved = bundle.getParcelable("KEY_USER_MODEL");
                // Copy the saved user state into the current model
                model.customerId = saved.customerId;
                model.accounts = saved.accounts;
                model.customerName = saved.customerName;
                model.mobileNumber = saved.mobileNumber;
                model.emailId = saved.emailId;
                model.dateOfBirth = saved.dateOfBirth;
                model.gender = saved.gender;
                model.address = saved.address;
                model.city = saved.city;
                model.state = saved.state;
                model.pinCode = saved.pinCode;
                model.panNumber = saved.panNumber;
                model.branchCode = saved.branchCode;
                model.branchName = saved.branchName;
                model.ifscCode = saved.ifscCode;
                model.lastLoginTime = saved.lastLoginTime;
                model.deviceId = saved.deviceId;
                model.userId = saved.userId;
                model.userRole = saved.userRole;
                model.profileImagePath = saved.profileImagePath;
                model.customerType = saved.customerType;
                model.kycStatus = saved.kycStatus;
                model.mpinStatus = saved.mpinStatus;
                model.tpinStatus = saved.tpinStatus;
                model.userStatus = saved.userStatus;
                model.registrationDate = saved.registrationDate;
                model.languageCode = saved.languageCode;
                model.defaultAccount = saved.defaultAccount;
                model.transactionLimit = saved.transactionLimit;
                model.dailyLimit = saved.dailyLimit;
                model.beneficiaryCount = saved.beneficiaryCount;
                model.cifNumber = saved.cifNumber;
                model.accountCount = saved.accountCount;
                model.loanCount = saved.loanCount;
                model.depositCount = saved.depositCount;
                model.cardCount = saved.cardCount;
                model.nomineeName = saved.nomineeName;
                model.alternateMobile = saved.alternateMobile;
                model.countryCode = saved.countryCode;
                model.occupation = saved.occupation;
                model.fatherName = saved.fatherName;
                model.motherName = saved.motherName;
                model.premiumUser = saved.premiumUser;
                model.loginId = saved.loginId;
                model.beneficiaries = new ArrayList<>();
                model.transactions = new ArrayList<>();
                model.billers = new ArrayList<>();
                model.firstLogin = saved.firstLogin;
            }
            if (bundle.getString("KEY_SESSION_ID") != null) {
                // The saved session id is restored only when one was saved; otherwise the current
                // value stays.
                Constants.sessionId = bundle.getString("KEY_SESSION_ID");
            }
            // Keeps the current path when the bundle holds none.
            currentPhotoPath = bundle.getString("KEY_PHOTO_PATH", currentPhotoPath);
        }
    }

    /**
     * Offers camera and gallery, plus remove when a profile image path is stored. The choice is
     * matched by its label text, so the remove branch handles whatever is neither of the first two
     * labels.
     */
    public final void showPhotoOptions() {
        final CharSequence[] options;
        if (SessionStore.getInstance().getProfileImagePath() != null) {
            options = new CharSequence[]{getString(R.string.txt_take_photo),
                    getString(R.string.txt_choose_from_gallery),
                    getString(R.string.txt_remove_photo)};
        } else {
            options = new CharSequence[]{getString(R.string.txt_take_photo),
                    getString(R.string.txt_choose_from_gallery)};
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_DayNight_Dialog);
        builder.setTitle(getResources().getString(R.string.title_add_photo));
        builder.setItems(options, (dialog, item) -> {
            if (options[item].equals(getString(R.string.txt_take_photo))) {
                openCamera();
            } else if (options[item].equals(getString(R.string.txt_choose_from_gallery))) {
                requestGalleryPermission();
            } else {
                profileImage.setImageResource(R.drawable.ic_userimage);
                navProfileImage.setImageResource(R.drawable.ic_userimage);
                AppUtils.showSnackbar(profileImage, getApplicationContext(), getString(R.string.msg_profile_pic_removed));
                SessionStore store = SessionStore.getInstance();
                // Removal resets both avatars and clears the stored path, committing the change;
                // the image file itself is not deleted.
                store.putString("XWE", null);
                store.editor.commit();
                currentPhotoPath = null;
            }
        });
        // AlertDialog dismisses itself when a button is tapped, so this empty listener only closes
        // the dialog.
        builder.setNegativeButton(getString(R.string.btn_cancel), new DismissClickListener());
        builder.show();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case REQUEST_PICK_IMAGE:
                    if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                        photoUri = data.getData();
                        // Resolve the file path of the picked image
                        String imagePath = null;
                        if (photoUri != null) {
                            Cursor cursor = null;
                            try {
                                // The _data column gives a file path when the provider supplies
                                // one. With no cursor, the URI's own path is used.
                                cursor = getContentResolver().query(photoUri, new String[]{"_data"}, null, null, null);
                                if (cursor != null) {
                                    int columnIndex = cursor.getColumnIndexOrThrow("_data");
                                    cursor.moveToFirst();
                                    imagePath = cursor.getString(columnIndex);
                                } else {
                                    imagePath = photoUri.getPath();
                                }
                            } finally {
                                if (cursor != null) {
                                    cursor.close();
                                }
                            }
                        }
                        // This path is replaced at once: createImageFile sets currentPhotoPath to
                        // a new empty file, which becomes the crop output, while the gallery URI
                        // is passed to the crop screen as its source. If createImageFile throws,
                        // the gallery path is kept and no crop starts.
                        currentPhotoPath = imagePath;
                        try {
                            File photoFile = createImageFile();
                            Uri photoUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                                    FileProvider.getUriForFile(JnkApplication.instance, JnkApplication.instance.getPackageName() + ".fileprovider", photoFile) :
                                    Uri.fromFile(photoFile);
                            Intent cropIntent = new Intent(this, CropImageActivity.class);
                            cropIntent.putExtra("imageUri", photoUri.toString());
                            cropIntent.putExtra("galleryUri", this.photoUri.toString());
                            startActivityForResult(cropIntent, CROP_REQUEST);
                        } catch (Exception ex) {
                        }
                    }
                    break;
                case REQUEST_TAKE_PHOTO:
                    if (resultCode == RESULT_OK) {
                        try {
                            // Camera case: currentPhotoPath is the file that openCamera created
                            // and the camera wrote into. The crop screen gets it as its only URI.
                            File photoFile = new File(currentPhotoPath);
                            Uri photoUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                                    FileProvider.getUriForFile(JnkApplication.instance, JnkApplication.instance.getPackageName() + ".fileprovider", photoFile) :
                                    Uri.fromFile(photoFile);
                            Intent cropIntent = new Intent(this, CropImageActivity.class);
                            cropIntent.putExtra("imageUri", photoUri.toString());
                            startActivityForResult(cropIntent, CROP_REQUEST);
                        } catch (Exception ex) {
                            AppUtils.logException(ex);
                        }
                    }
                    break;
                case CROP_REQUEST:
                    // Any result other than OK shows a crop error. OK decodes currentPhotoPath
                    // into both avatars and commits it to the session store as the profile image
                    // path.
                    if (resultCode != RESULT_OK) {
                        AppUtils.showSnackbar(profileImage, JnkApplication.instance, getString(R.string.msg_unable_to_crop));
                    } else {
                        profileImage.setImageBitmap(BitmapFactory.decodeFile(currentPhotoPath));
                        navProfileImage.setImageBitmap(BitmapFactory.decodeFile(currentPhotoPath));
                        SessionStore store = SessionStore.getInstance();
                        store.putString("XWE", currentPhotoPath);
                        store.editor.commit();
                        AppUtils.showSnackbar(profileImage, JnkApplication.instance, getString(R.string.msg_profile_pic_updated));
                    }
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        } else {
            currentPhotoPath = null;
        }
    }

    //  camera
    public final File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File imageFile = File.createTempFile(imageFileName, ".jpg", storageDir);
        currentPhotoPath = imageFile.getAbsolutePath();
        return imageFile;
    }

    /**
     * Without camera permission this only asks for it; onRequestPermissionsResult calls openCamera
     * again on a grant. With permission, it creates the output file first and starts the camera
     * only when some app handles ACTION_IMAGE_CAPTURE and the file was created.
     */
    public final void openCamera() {
        if (AppUtils.hasPermission(this, Manifest.permission.CAMERA)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (intent.resolveActivity(getPackageManager()) != null) {
                File photoFile = null;
                try {
                    photoFile = createImageFile();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                if (photoFile != null) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
                    } else {
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider
                                .getUriForFile(getApplicationContext(), getPackageName() + ".fileprovider", photoFile));
                        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
                    }
                }
            }
        } else {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST_CODE);
        }
    }

    public final void openGalleryIntent() {
        // The result of this chooser returns to onActivityResult as REQUEST_PICK_IMAGE.
        Intent pickIntent = new Intent();
        pickIntent.setType("image/*");
        pickIntent.setAction(Intent.ACTION_PICK);
        startActivityForResult(Intent.createChooser(pickIntent, "Select Picture"), REQUEST_PICK_IMAGE);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public final void requestGalleryPermission() {
        // From API 33 the picker opens without any permission check. Below 33,
        // READ_EXTERNAL_STORAGE is checked, and after a grant this method runs again through
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (AppUtils.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                openGalleryIntent();
            } else {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        STORAGE_REQUEST_CODE);
            }
        } else {
            openGalleryIntent();
        }
    }

    /**
     * Blocking bottom sheet shown for an accounts reply with status 01. It reuses the permission
     * layout with the buttons relabelled Retry and Logout. Retry repeats fetchAllAccounts. Logout
     * stops the countdown, clears the session id, marks the store logged out and returns to login.
     * Because the sheet is not cancelable, one of the two must be chosen.
     */
    public final void showPermissionSheet(String message) {
        View view = getLayoutInflater().inflate(R.layout.fragment_permission_dialog, null);
        BottomSheetDialog dialog = new BottomSheetDialog(this, R.style.BottomSheetDialogTheme);

        TextView tvExplanation = view.findViewById(R.id.tvPermissionExplanation);
        Button btnGrant = view.findViewById(R.id.btnGrant);
        TextView tvNotNow = view.findViewById(R.id.tvNotNow);

        tvExplanation.setText(message);
        btnGrant.setText("Retry");
        tvNotNow.setText("Logout");

        btnGrant.setOnClickListener(vv -> {
            dialog.dismiss();
            fetchAllAccounts();
        });

        tvNotNow.setOnClickListener(vv -> {
            dialog.dismiss();
            stopSessionTimeout();
            Constants.sessionId = null;
            SessionStore.getInstance().setLoggedIn(false);
            Intent loginIntent = new Intent(this, LoginActivity.class);
            startActivity(loginIntent);
            finish();
        });

        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0) {
            boolean allGranted = true;
            for (int result : grantResults) {
                if (result == PackageManager.PERMISSION_DENIED) {
                    allGranted = false;
                    break;
                }
            }
            if (allGranted) {
                switch (requestCode) {
                    case CAMERA_REQUEST_CODE:
                        openCamera();
                        break;
                    case STORAGE_REQUEST_CODE:
                        requestGalleryPermission();
                        break;
                    default:
                        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            } else {
                AppUtils.showNoInternetDialog(JnkApplication.instance, new AppSettingsListener(this),
                        "Please go to app settings and allow storage permissions",
                        Constants.ErroDialogTag.NetworkError,
                        "Allow",
                        "Exit");
            }
        } else {
            AppUtils.showNoInternetDialog(JnkApplication.instance, new AppSettingsListener(this),
                    "Please go to app settings and allow storage permissions",
                    Constants.ErroDialogTag.NetworkError,
                    "Allow",
                    "Exit");
        }
    }

    public final void stopSessionTimeout() {
        if (sessionActive) {
            // Unregistering is guarded by receiverRegistered because unregisterReceiver throws
            // IllegalArgumentException for a receiver that this instance did not register.
            // sessionActive is cleared right after, so a second call does nothing.
            if (receiverRegistered) {
                unregisterReceiver(sessionReceiver);
                receiverRegistered = false;
            }
            sessionActive = false;
            // Besides unregistering, this stops the service and cancels its static timer.
            Context context = getApplicationContext();
            Intent serviceIntent = new Intent(context, SessionTimeOutService.class);
            stopService(serviceIntent);
            if (SessionTimeOutService.timer != null)
                SessionTimeOutService.timer.cancel();
        }
    }

    /**
     * Receives the broadcast registered in onCreate. A RESULT extra equal to TRH stops the session
     * and shows a timeout dialog on the application's current activity, with this dashboard as
     * listener so that OK reaches onPositiveAction as SessionLogout. Any exception is swallowed,
     * including the one thrown when RESULT is absent and equals is called on null.
     */
    public BroadcastReceiver sessionReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            try {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    String result = bundle.getString("RESULT");
                    if (result.equals("TRH")) {
                        stopSessionTimeout();
                        AppUtils.showNoInternetDialog(JnkApplication.getInstance().currentActivity,
                                currentActivity,
                                getResources().getString(R.string.title_session_timeout),
                                Constants.ErroDialogTag.SessionLogout,
                                getResources().getString(R.string.str_okay), "");
                    }
                }
            } catch (Exception e) {
                String s = e.getMessage();
            }
        }
    };
}
