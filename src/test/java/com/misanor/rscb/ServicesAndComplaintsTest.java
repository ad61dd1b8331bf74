/*
 * Exercises the cheque book request, cheque status, stop cheque, request tracking and complaint
 * screens reached from a dashboard tile. Each test checks both what the screens show and what the
 * bank server's data records. setUp logs a registered phone in with its MPIN and opens the tile,
 * so every test starts on the navigation details screen. Private helpers walk the view tree of the
 * current tab page to find views, pick spinner entries by their shown text and fill the MTPIN
 * sheet. Each action ends with phone.idle() so the main looper has run before the next lookup. The
 * last helpers read accounts and cheques straight from the server's data maps.
 */
package com.misanor.rscb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.misanor.rscb.navigation.NavigationDetailsActivity;

import app.accounts.TabPagerAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static bankserver.BankState.list;
import static bankserver.BankState.str;

/** Services and complaints, from the dashboard's "Service & Complaints" tile, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServicesAndComplaintsTest {
    /**
     * The account number the tests use; pick matches it against spinner rows, and account()
     * against the server's accNum.
     */
    private static final String SAVINGS = "00110100010001";
    private AppDriver phone;
    /**
     * Kept so openTile can return phone.activity to the dashboard after a test has moved on to
     * later screens.
     */
    private android.app.Activity dashboard;

    @Before
    public void setUp() throws Exception {
        // The tests log in with MPIN 1357 and confirm with MTPIN 2468, so the registered customer
        // must hold those PINs.
        phone = new AppDriver("9876543210").registered();
        dashboard = phone.loginWithMpin("1357");
        openTile();
    }

    /** The dashboard's "Service & Complaints" tile. */
    private void openTile() {
        phone.activity = dashboard;
        // Finds the grid by the tile's label rather than by an id, since the tile's position is
        // only known by scanning the adapter's rows.
        GridView grid = first(phone.activity.getWindow().getDecorView(), GridView.class, g -> textAt(g, "Service & Complaints") >= 0);
        int tile = textAt(grid, "Service & Complaints");
        // Clicks the tile's position with a row freshly built by the adapter, passing the position
        // as the id too, as a tap on it would.
        grid.performItemClick(grid.getAdapter().getView(tile, null, grid), tile, tile);
        assertEquals(NavigationDetailsActivity.class, phone.followStartedActivity().getClass());
    }

    @After
    public void tearDown() {
        phone.stop();
    }

    @Test
    public void chequeBookRequestIsThenTracked() {
        // Tab 0 of the cheque services pager is the book request; tab 1 is the status and tab 2
        // the stop.
        openChequeServices(0);
        pick(R.id.spn_acc_number, SAVINGS);
        pick(R.id.spn_book_type, "Non-Personalized");
        pick(R.id.spn_leaves, "25");
        clickShown(R.id.btn_submit);
        enterTpin("2468");
        assertTrue(phone.allText(), phone.waitForText("Your cheque book request has been placed successfully"));
        // The new request is the last one appended to the account's chequeBookRequests list. Its
        // requestNo must then show on the success screen and later in tracking.
        Map<String, Object> request = last(list(account(SAVINGS), "chequeBookRequests"));
        assertEquals("Non-Personalized", str(request, "bookType"));
        assertEquals("25", str(request, "noOfLeaves"));
        assertTrue(phone.screenText().contains(str(request, "requestNo")));

        // home, then a new visit to the requests: the Open tab lists it
        clickShown(R.id.btn_home);
        // Home finishes this activity, so the test goes back through openTile for a fresh visit to
        // the requests.
        assertTrue(phone.activity.isFinishing());
        openTile();
        openRequestTab(1);
        tapText(phone.activity.getString(R.string.track_request_cheque_book));
        assertTrue(phone.allText(), phone.waitForText(str(request, "requestNo")));
    }

    @Test
    public void chequeStatusShowsTheChequesStatus() {
        openChequeServices(1);
        pick(R.id.spn_acc_number, SAVINGS);
        typeShown(R.id.et_cheque_number, "000101");
        clickShown(R.id.btn_submit);
        enterTpin("2468");
        assertTrue(phone.allText(), phone.waitForText("Paid"));
        // The status screen must show the first ten characters of the server's timestamp.
        assertTrue(phone.screenText().contains(phone.server.state().timestamp().substring(0, 10)));
    }

    @Test
    public void stopChequeIsThenSeenByTheStatus() {
        openChequeServices(2);
        pick(R.id.spn_acc_number, SAVINGS);
        typeShown(R.id.et_cheque_number, "000102");
        typeShown(R.id.et_remark, "Lost in transit");
        clickShown(R.id.btn_submit);
        enterTpin("2468");
        assertTrue(phone.allText(), phone.waitForText("has been stopped successfully"));
        // Reads the cheque back from the server data, so the stop is proven recorded and not only
        // shown.
        Map<String, Object> cheque = cheque(SAVINGS, "000102");
        assertEquals("Stopped", str(cheque, "status"));
        assertEquals("Lost in transit", str(cheque, "stopRemark"));

        // the status enquiry now reads it as stopped
        clickShown(R.id.btn_home);
        openTile();
        openChequeServices(1);
        pick(R.id.spn_acc_number, SAVINGS);
        typeShown(R.id.et_cheque_number, "000102");
        clickShown(R.id.btn_submit);
        enterTpin("2468");
        assertTrue(phone.allText(), phone.waitForText("Stopped"));
    }

    @Test
    public void trackedRequestsSplitIntoOpenAndClosedWithDetails() {
        openRequestTab(1);
        tapText(phone.activity.getString(R.string.track_request_cheque_book));
        // the seeded request is closed: the Open tab has none, the Closed tab lists it
        assertTrue(phone.allText(), phone.waitForText(phone.activity.getString(R.string.close_track_request)));
        assertTrue(pageText().contains(phone.activity.getString(R.string.track_request_none)));
        ((ViewPager) phone.activity.findViewById(R.id.viewpager)).setCurrentItem(1);
        // Idling lets the pager attach the Closed page before its text is searched.
        phone.idle();
        assertTrue(phone.allText(), phone.waitForText("CB000000150042"));
        // A request number already present in the server's data, not one this test created.
        tapText("CB000000150042");
        assertTrue(phone.allText(), phone.waitForText("Personalized"));
        assertTrue(phone.screenText().contains("25"));
    }

    @Test
    public void raisedComplaintIsThenTrackable() {
        openComplaintTab(0);
        clickShown(R.id.generalBanking_rb);
        pick(R.id.spn_complaint_type, "Cheque related");
        pick(R.id.spn_complaint_sub_type, "Cheque returned");
        typeShown(R.id.etDescription, "Cheque 000103 returned unpaid");
        // The counter shows the description's length: "Cheque 000103 returned unpaid" is 6 + 1 + 6
        // + 1 + 8 + 1 + 6 = 29 characters.
        assertEquals("29", ((TextView) shown(R.id.tv_char_count)).getText().toString());
        clickShown(R.id.btn_submit);
        enterTpin("2468");
        assertTrue(phone.allText(), phone.waitForText("Your complaint has been registered successfully"));
        // The complaint is the last entry appended to the server's top-level complaints list.
        Map<String, Object> complaint = last(list(phone.server.state().data, "complaints"));
        String refId = str(complaint, "refId");
        // The subject joins type, sub type and category with "|" in that order.
        assertEquals("Cheque related|Cheque returned|General Banking", str(complaint, "subject"));
        assertTrue(phone.screenText().contains(refId));

        clickShown(R.id.btn_home);
        openTile();
        trackComplaint(R.id.generalBanking_rb, "Cheque related", refId);
        assertEquals("Cheque returned", text(R.id.val_two));
        assertEquals("Cheque 000103 returned unpaid", text(R.id.val_five));
        assertEquals("Open", text(R.id.val_seven));

        // a rotation, then back from the list that the activity adds anew: the complaint tabs show
        phone.rotateAndGoBack();
        // After the rotation, phone.activity must again show the complaint screen's title rather
        // than the list.
        assertTrue(phone.screenText(), phone.screenText().contains(phone.activity.getString(R.string.track_complaint_fragment_title)));
    }

    @Test
    public void trackedComplaintShowsItsDetails() {
        // A complaint reference already in the server's data, under the Remittances category.
        trackComplaint(R.id.remittances_rb, "NEFT not credited", "CMP2024110001");
        assertEquals("Rent payment", text(R.id.val_two));
        assertEquals("Credited on retry", text(R.id.val_six));
        assertEquals("Closed", text(R.id.val_seven));
        clickShown(R.id.btn_back);
        // Back returns to the tracking form, whose reference spinner is visible again.
        assertTrue(shown(R.id.spn_ref_id) != null);
    }

    // ---- the rules the jobs rest on

    @Test
    public void chequeBookChoicesAreCheckedInOrder() {
        openChequeServices(0);
        // Submitting with nothing chosen stops at the first missing field; each later submit stops
        // at the next one.
        clickShown(R.id.btn_submit);
        assertTrue(phone.waitForText("Please select Account Number"));
        pick(R.id.spn_acc_number, SAVINGS);
        clickShown(R.id.btn_submit);
        assertTrue(phone.waitForText("Please select Book Type"));
        pick(R.id.spn_book_type, "Personalized");
        clickShown(R.id.btn_submit);
        assertTrue(phone.waitForText("Please select Number of leaves"));
        // The account still holds only its one earlier request, so none of the refused submits
        // reached the server.
        assertEquals(1, list(account(SAVINGS), "chequeBookRequests").size());
    }

    @Test
    public void accountChequeNumberAndPinAreChecked() {
        openChequeServices(1);
        // Submit stays disabled until a cheque number is typed.
        assertFalse(shown(R.id.btn_submit).isEnabled());
        typeShown(R.id.et_cheque_number, "000101");
        clickShown(R.id.btn_submit);
        assertTrue(phone.waitForText("Please select Account Number"));
        pick(R.id.spn_acc_number, SAVINGS);
        // Five digits fail the six-digit rule even though the account is now chosen.
        typeShown(R.id.et_cheque_number, "10101");
        clickShown(R.id.btn_submit);
        assertTrue(phone.waitForText("Please enter a valid 6 digit cheque number"));
        typeShown(R.id.et_cheque_number, "000101");
        clickShown(R.id.btn_submit);
        // Empty and three-digit PINs are refused on the sheet itself by toast, and the sheet stays
        // open for the next try.
        enterTpin("");
        assertEquals("Please enter PIN", ShadowToast.getTextOfLatestToast());
        enterTpin("246");
        assertEquals("Please enter 4 digit PIN", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // offline: nothing is sent, the screen says so
        ConnectivityManager connectivity = (ConnectivityManager) phone.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes the app find no connection when the valid PIN is
        // confirmed.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        enterTpin("2468");
        assertTrue(phone.allText(), phone.waitForText(phone.activity.getString(R.string.no_network)));
    }

    @Test
    public void refusalsShowTheBanksMessage() {
        openChequeServices(2);
        pick(R.id.spn_acc_number, SAVINGS);
        typeShown(R.id.et_cheque_number, "000101");
        clickShown(R.id.btn_submit);
        enterTpin("2468");
        assertTrue(phone.allText(), phone.waitForText("Cheque 000101 is already paid and cannot be stopped."));
        // After the bank refuses the stop, the cheque number field is emptied, so the next attempt
        // retypes it and picks the account again.
        assertEquals("", text(R.id.et_cheque_number));
        pick(R.id.spn_acc_number, SAVINGS);
        typeShown(R.id.et_cheque_number, "000103");
        clickShown(R.id.btn_submit);
        // A wrong MTPIN is counted by the server, and the cheque's status stays as it was.
        enterTpin("1111");
        assertTrue(phone.allText(), phone.waitForText("Invalid MTPIN. You have 2 attempt(s) left."));
        assertEquals("Unpaid", str(cheque(SAVINGS, "000103"), "status"));
    }

    @Test
    public void complaintFormsAreCheckedBeforeSending() {
        openComplaintTab(0);
        clickShown(R.id.btn_submit);
        assertTrue(phone.waitForText("Please select complaint category"));
        clickShown(R.id.technology_rb);
        clickShown(R.id.btn_submit);
        assertTrue(phone.waitForText("Please select complaint type"));
        pick(R.id.spn_complaint_type, "App error");
        clickShown(R.id.btn_submit);
        assertTrue(phone.waitForText("Please select complaint sub type"));
        pick(R.id.spn_complaint_sub_type, "App closes");
        clickShown(R.id.btn_submit);
        assertTrue(phone.waitForText("Please enter complaint description"));
        ((ViewPager) phone.activity.findViewById(R.id.viewpager)).setCurrentItem(1);
        phone.idle();
        clickShown(R.id.btn_submit);
        assertTrue(phone.waitForText(phone.activity.getString(R.string.select_reference_id)));
    }

    /**
     * Fills the Track tab with the category radio, type and reference, submits, then waits for
     * val_four to show the reference as the sign that the details have loaded.
     */
    private void trackComplaint(int category, String type, String refId) {
        openComplaintTab(1);
        clickShown(category);
        pick(R.id.spn_complaint_type, type);
        pick(R.id.spn_ref_id, refId);
        clickShown(R.id.btn_submit);
        assertTrue(phone.allText(), phone.waitFor(() -> refId.equals(text(R.id.val_four))));
    }

    private String text(int id) {
        TextView view = shown(id);
        // Returns null when no visible view has the id, so callers can compare it without a null
        // check.
        return view == null ? null : view.getText().toString();
    }

    private void openComplaintTab(int tab) {
        tapText(phone.activity.getString(R.string.raise_track_complaints));
        ((ViewPager) phone.activity.findViewById(R.id.viewpager)).setCurrentItem(tab);
        phone.idle();
    }

    private void openRequestTab(int tab) {
        tapText(phone.activity.getString(R.string.raise_track_request));
        ((ViewPager) phone.activity.findViewById(R.id.viewpager)).setCurrentItem(tab);
        phone.idle();
    }

    /**
     * Among several pagers on the screen, the cheque pager is found as the one with exactly three
     * pages; the index then picks request, status or stop.
     */
    private void openChequeServices(int tab) {
        openRequestTab(0);
        tapText(phone.activity.getString(R.string.cheque_book_services));
        // Waits for the tabs to exist, since the cheque screen arrives after the tap has been
        // handled.
        phone.waitFor(() -> phone.activity.findViewById(R.id.tabs) != null);
        ((ViewPager) first(phone.activity.getWindow().getDecorView(), ViewPager.class,
                p -> p.getAdapter() != null && p.getAdapter().getCount() == 3)).setCurrentItem(tab);
        phone.idle();
    }

    // ---- steps a user takes on these screens

    /** The MTPIN typed on the PIN sheet, then its confirm button. */
    private void enterTpin(String pin) {
        // A one-element array lets the lambda pass the found dialog out, which a captured local
        // variable can't do.
        Dialog[] pinSheet = new Dialog[1];
        // Keeps the last shown dialog that has the PIN field, so an older sheet from an earlier
        // step is passed over.
        assertTrue(phone.waitFor(() -> (pinSheet[0] = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && d.findViewById(R.id.etAddPayeePin) != null)
                .reduce((first, second) -> second).orElse(null)) != null));
        Dialog sheet = pinSheet[0];
        ((TextView) sheet.findViewById(R.id.etAddPayeePin)).setText(pin);
        sheet.findViewById(R.id.btnConfirmPayee).performClick();
        phone.idle();
    }

    /** Picks the entry whose shown text contains the words, in the visible spinner with the id. */
    private void pick(int id, String words) {
        Spinner spinner = shown(id);
        // Waits for the server reply first, since the spinner's entries can come from it.
        phone.waitForReply();
        phone.waitFor(() -> textAt(spinner, words) >= 0);
        // Selects by the position textAt found; the false turns off the selection animation.
        spinner.setSelection(textAt(spinner, words), false);
        phone.idle();
    }

    private void clickShown(int id) {
        shown(id).performClick();
        phone.idle();
    }

    private void typeShown(int id, String text) {
        ((TextView) shown(id)).setText(text);
        phone.idle();
    }

    private <T extends View> T shown(int id) {
        // Searches only the current page and needs isShown, so views with the same id on hidden
        // pages or tabs are skipped.
        return first(page(), View.class, v -> v.getId() == id && v.isShown());
    }

    private String pageText() {
        List<String> texts = new ArrayList<>();
        collect(page(), texts);
        return String.join("\n", texts);
    }

    /** The page the tabs show, else the whole screen. */
    private View page() {
        View screen = phone.activity.getWindow().getDecorView();
        ViewPager pager = first(screen, ViewPager.class, p -> p.getAdapter() instanceof TabPagerAdapter && p.isShown());
        // Uses the fragment the adapter returns for the current index, and its root view, as the
        // page. Without a visible tab pager the whole decor view is searched.
        return pager == null ? screen : ((TabPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    /** Taps the row or button showing the text. */
    private void tapText(String text) {
        // Waits for the text to appear, then looks it up again, since the waiting lambda can't
        // hand the view out.
        phone.waitFor(() -> first(page(), TextView.class, t -> t.isShown() && text.contentEquals(t.getText())) != null);
        View view = first(page(), TextView.class, t -> t.isShown() && text.contentEquals(t.getText()));
        assertTrue(phone.allText(), view != null);
        // Climbs from the label to the nearest ancestor with a click listener, since rows often
        // handle the tap rather than their text.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        phone.idle();
    }

    /**
     * Returns the first adapter position whose row text contains the words, ignoring all spaces.
     * For example, a row whose labels read "Non-Personalized" and "Book" joins to
     * "Non-PersonalizedBook", which contains "Non-Personalized". Returns -1 when the adapter is
     * null or no row matches.
     */
    private static int textAt(AdapterView<?> list, String words) {
        Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            List<String> texts = new ArrayList<>();
            // Passing null as the convertView makes the adapter build a fresh row to read.
            collect(adapter.getView(i, null, list), texts);
            if (String.join(" ", texts).replace(" ", "").contains(words.replace(" ", ""))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Gathers TextView texts depth first, each parent before its children, in child order.
     */
    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T first(View view, Class<? super T> type, java.util.function.Predicate<T> test) {
        if (type.isInstance(view) && test.test((T) view)) {
            return (T) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = first(((ViewGroup) view).getChildAt(i), type, test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    // ---- the bank's state

    private Map<String, Object> account(String accNum) {
        // Failing with AssertionError makes a missing account fail the test with its number in the
        // message.
        for (Map<String, Object> a : list(phone.server.state().data, "accounts")) {
            if (accNum.equals(str(a, "accNum"))) {
                return a;
            }
        }
        throw new AssertionError("no account " + accNum);
    }

    private Map<String, Object> cheque(String accNum, String chequeNo) {
        for (Map<String, Object> c : list(account(accNum), "cheques")) {
            if (chequeNo.equals(str(c, "chequeNo"))) {
                return c;
            }
        }
        throw new AssertionError("no cheque " + chequeNo);
    }

    private static Map<String, Object> last(List<Map<String, Object>> items) {
        // Expects a non-empty list; an empty one throws IndexOutOfBoundsException.
        return items.get(items.size() - 1);
    }
}
