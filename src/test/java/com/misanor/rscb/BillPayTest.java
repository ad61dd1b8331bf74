/*
 * Drives the bill payment screens through an AppDriver logged in against a bank server, then
 * checks both the screen text and the records the server keeps. Tests start from openBillPay and
 * narrow down with openCategory, pick and the biller fields collected from the form; payWithTpin
 * finishes a payment on its dialogs. Balances come from the server's account map as two-decimal
 * BigDecimals, so debits can be compared exactly. Complaint tests go through openComplaints and
 * submitThenTrack, which read the newest complaint the server stored and look it up again by its
 * id. The tall screen qualifier matters because openCategory only sees the rows the RecyclerView
 * has laid out as children.
 */
package com.misanor.rscb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.misanor.rscb.dashboard.DashBoardNavigationActivity;
import com.misanor.rscb.dashboard.model.AccountModel;

import com.misanor.rscb.kdccbbps.KDCCBBPSActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import bankserver.BankState;

/** Bill payments (the KDCC flavour), opened from the dashboard's "Recharge & Bill Pay" tile. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class BillPayTest {
    /**
     * A new driver is built in setUp for every test, so no test reuses another's driver or its
     * activities.
     */
    private AppDriver phone;

    @Before
    public void setUp() throws Exception {
        // registered() returns the driver already put through registration for this number, so
        // tests begin at login.
        phone = new AppDriver("9876543210").registered();
    }

    @After
    public void tearDown() {
        // Runs after every test, failing ones included, because JUnit calls @After regardless of
        // the test's outcome.
        phone.stop();
    }

    /** Login, then the dashboard tile: the bill payment home with its categories. */
    private void openBillPay() {
        phone.loginWithMpin("1357");
        // The dashboard's tile grid gets its adapter only once the dashboard has loaded, hence the
        // wait before reading it.
        GridView grid = (GridView) phone.activity.findViewById(R.id.grid_view);
        phone.waitFor(() -> grid.getAdapter() != null);
        // Cells are built from the adapter rather than read from laid-out children, so a tile
        // outside the visible area is still found; every tile whose label contains "Bill Pay" is
        // clicked.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            // Concatenating with "" turns the CharSequence label into a String so contains can
            // match part of it.
            if (("" + ((TextView) cell.findViewById(R.id.text1)).getText()).contains("Bill Pay")) {
                grid.performItemClick(cell, i, i);
            }
        }
        // The tap must start the bill payment activity; the helpers below look up their views in
        // the activity the driver now follows.
        assertEquals(KDCCBBPSActivity.class, phone.followStartedActivity().getClass());
        // Passing the screen text as the message shows what was on screen when the Electricity
        // category fails to appear.
        assertTrue(phone.allText(), phone.waitForText("Electricity"));
    }

    /** Taps the category cell of the bill payment home. */
    private void openCategory(String name) {
        // Only rows the RecyclerView has laid out are its children, so a category below the screen
        // would not be found.
        RecyclerView grid = (RecyclerView) phone.activity.findViewById(R.id.recycle);
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Exact match on the label, unlike openBillPay's contains, so "Water" does not hit a
            // longer name.
            if (name.contentEquals(((TextView) grid.getChildAt(i).findViewById(R.id.text1)).getText())) {
                grid.getChildAt(i).performClick();
            }
        }
        // Lets the click's work run so the category form exists before the caller picks from its
        // spinners.
        phone.idle();
    }

    /** Picks the spinner's entry at the position once the spinner has that many, as a user's tap would. */
    private void pick(int spinnerId, int position) {
        Spinner spinner = (Spinner) phone.activity.findViewById(spinnerId);
        // Waiting for the pending reply first means entries that arrive with it are in the adapter
        // before it is counted.
        phone.waitForReply();
        // Position 1 needs at least two entries, so the count must exceed the position before it
        // can be selected.
        assertTrue(phone.waitFor(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() > position));
        spinner.setSelection(position, false);
        // The result is not asserted, so a selection that does not stick only shows up in the
        // caller's later checks.
        phone.waitFor(() -> false == phone.activity.isFinishing() && spinner.getSelectedItemPosition() == position);
    }

    /** The biller's input fields (built from its parameters), in order. */
    private List<EditText> billerFields() {
        List<EditText> fields = new ArrayList<>();
        // Generated fields are searched under the form layout only, depth first in child order, so
        // index 0 is the first field shown.
        ViewGroup form = (ViewGroup) phone.activity.findViewById(R.id.mlayout);
        collectFields(form, fields);
        return fields;
    }

    private static void collectFields(View view, List<EditText> fields) {
        // Ids from 0 to 99 pick out fields given ids in code; layout fields such as the amount
        // carry large resource ids and View.NO_ID is -1, so both are skipped.
        if (view instanceof EditText && view.getId() >= 0 && view.getId() < 100) {
            fields.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectFields(((ViewGroup) view).getChildAt(i), fields);
            }
        }
    }

    /** From the home to the electricity form with location, biller, the customer's fields and account. */
    private List<EditText> electricityForm() {
        openBillPay();
        openCategory("Electricity");
        pick(R.id.spn_biller_location, 1);
        pick(R.id.spn_biller_name, 1);
        // The biller's fields appear only after its selection is processed, so the wait is for
        // exactly the two this biller defines.
        assertTrue(phone.waitFor(() -> billerFields().size() == 2));
        List<EditText> fields = billerFields();
        // A twelve-digit number passes the field's regex; the next test shows an eight-digit one
        // refused.
        fields.get(0).setText("160012345678");
        fields.get(1).setText("9876543210");
        // The account comes last, after the biller fields are filled.
        pick(R.id.spn_account, 1);
        return fields;
    }

    private View inDialog(int id) {
        // Looks only in the dialog opened most recently, so callers ask after the dialog they want
        // is up; a missing view gives null.
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** Pay, confirm (when the sheet comes), then the TPIN on its sheet. */
    private void payWithTpin(String tpin) {
        phone.click(R.id.btn_pay);
        // The confirm sheet is optional: when the latest dialog has no confirm button, it is taken
        // to be the TPIN sheet already.
        if (inDialog(R.id.cl_confirm) != null) {
            inDialog(R.id.cl_confirm).performClick();
            phone.idle();
        }
        ((TextView) inDialog(R.id.etAddPayeePin)).setText(tpin);
        inDialog(R.id.btnConfirmPayee).performClick();
        phone.idle();
    }

    private Map<String, Object> selectedAccount() {
        Spinner accounts = (Spinner) phone.activity.findViewById(R.id.spn_account);
        // The spinner's selected AccountModel gives the account number, and the server's map for
        // it is returned; the first test's put on it changes the balance the bank then reports.
        return phone.server.state().account(((AccountModel) accounts.getSelectedItem()).getAccNum());
    }

    private static BigDecimal balance(Map<String, Object> account) {
        // Going through the String keeps the stored value's digits and setScale(2) fixes the
        // scale, because BigDecimal equality counts scale: a stored 90000.0 becomes 90000.00 and
        // compares equal to 90000.00 from subtract.
        return new BigDecimal(String.valueOf(account.get("balance"))).setScale(2);
    }

    private Map<String, Object> lastPayment() {
        List<Map<String, Object>> payments = BankState.list(phone.server.state().data, "billPayments");
        // The newest payment is taken as the list's last entry; an empty list would fail on index
        // -1.
        return payments.get(payments.size() - 1);
    }

    @Test
    public void paysFetchedBillWithTpin() {
        electricityForm();
        phone.click(R.id.tv_fetch_bill_amt);
        // Fetch Bill Amount fills the amount field from the bank's bill, shown with two decimals.
        assertTrue(phone.waitFor(() -> "1845.00".contentEquals(((TextView) phone.activity.findViewById(R.id.et_amount)).getText())));
        phone.type(R.id.et_remark, "November bill");
        Map<String, Object> account = selectedAccount();
        // the balance as the bank has it now, on the refresh icon
        account.put("balance", 90000.0);
        phone.click(R.id.img_refresh);
        // The refresh icon shows the balance put into the account map above, grouped with commas.
        assertTrue(phone.waitFor(() -> ((TextView) phone.activity.findViewById(R.id.tv_acc_balance)).getText().toString().contains("90,000.00")));
        // Read after the refresh so the comparison starts from the balance the bank now holds.
        BigDecimal before = balance(account);
        phone.waitForReply();
        phone.click(R.id.btn_proceed);
        phone.followStartedActivity();
        // The confirmation shows 1850.00, not the fetched 1845.00, and 1850.00 is what the balance
        // later loses.
        assertTrue(phone.allText(), phone.waitForText("1850.00"));
        // the TPIN: too short (checked here), wrong (the bank's refusal), right
        payWithTpin("24");
        // The two-digit PIN is refused on the phone with the four-digit message, before any bank
        // call.
        assertTrue(phone.allText().contains(phone.activity.getString(R.string.str_invalid_4digit_tpin)));
        payWithTpin("1111");
        assertTrue(phone.waitForText("Invalid MTPIN"));
        // A PIN the bank refuses leaves the balance unchanged.
        assertEquals(before, balance(account));
        payWithTpin("2468");
        assertTrue(phone.waitForText("Reference ID"));
        // Both reference ids the server stored for the newest payment must be on the receipt.
        assertTrue(phone.allText(), phone.allText().contains(String.valueOf(lastPayment().get("refId")))
                && phone.allText().contains(String.valueOf(lastPayment().get("txnRefId"))));
        // Worked: 90000.00 minus 1850.00 leaves 88150.00.
        assertEquals(before.subtract(new BigDecimal("1850.00")), balance(account));
        phone.click(R.id.btn_home);
        assertEquals(DashBoardNavigationActivity.class, phone.followStartedActivity().getClass());
    }

    @Test
    public void billerFieldsAreCheckedByRegexBeforeTheBankIsAsked() {
        List<EditText> fields = electricityForm();
        fields.get(0).setText("16001234");
        phone.click(R.id.tv_fetch_bill_amt);
        // The regex check sets the error on the field itself, with no reply from the bank needed.
        assertEquals("Please enter valid Consumer Number", String.valueOf(fields.get(0).getError()));
        // an earlier invalid field is not passed over because a later one is valid
        fields.get(0).setError(null);
        // Proceed runs the same field check and shows that error rather than asking for the bill
        // to be fetched first.
        phone.click(R.id.btn_proceed);
        assertEquals("Please enter valid Consumer Number", String.valueOf(fields.get(0).getError()));
        assertTrue(!phone.allText().contains("Kindly click on Fetch Bill Amount"));
        // a well-formed number without a bill: the bank's reply
        fields.get(0).setText("160000000000");
        phone.click(R.id.tv_fetch_bill_amt);
        assertTrue(phone.allText(), phone.waitForText("No bill found for Consumer Number 160000000000."));
    }

    @Test
    public void billerTakingFetchOrAmountShowsBoth() {
        openBillPay();
        openCategory("Water");
        pick(R.id.spn_biller_location, 1);
        pick(R.id.spn_biller_name, 1);
        // This biller has three fields, the third taking the amount.
        assertTrue(phone.waitFor(() -> billerFields().size() == 3));
        assertEquals(View.VISIBLE, phone.activity.findViewById(R.id.rl_fetch_bill_amount).getVisibility());
        assertEquals(View.VISIBLE, phone.activity.findViewById(R.id.et_amount).getVisibility());
        assertEquals(View.VISIBLE, phone.activity.findViewById(R.id.et_remark).getVisibility());
        // Proceed without an account, then the account and Fetch Bill Amount: the fee stays on the form
        List<EditText> fields = billerFields();
        fields.get(0).setText("PN4471209");
        fields.get(1).setText("9876543210");
        fields.get(2).setText("1320");
        // The amount can be typed as well as fetched for this biller.
        phone.type(R.id.et_amount, "1320");
        phone.click(R.id.btn_proceed);
        // Proceed with no account chosen is stopped with this message.
        assertTrue(phone.allText(), phone.waitForText("Please select from account"));
        pick(R.id.spn_account, 1);
        phone.click(R.id.tv_fetch_bill_amt);
        // The fetched bill replaces the typed amount, shown as 1320.00.
        assertTrue(phone.waitFor(() -> "1320.00".contentEquals(((TextView) phone.activity.findViewById(R.id.et_amount)).getText())));
        phone.waitForReply();
        // Fetching keeps the form; getNextStartedActivity would hold an intent had the fetch
        // started a screen.
        assertNull("the form stays", shadowOf(phone.activity).getNextStartedActivity());
        phone.click(R.id.btn_proceed);
        phone.followStartedActivity();
        // Worked: 1320.00 plus a 13.20 fee gives the 1333.20 on the confirmation.
        assertTrue(phone.allText(), phone.waitForText("1333.20"));
    }

    @Test
    public void quickPayBillerAsksNoFetchAndPaysTheTypedAmount() {
        openBillPay();
        openCategory("Mobile Postpaid");
        pick(R.id.spn_biller_location, 1);
        pick(R.id.spn_biller_name, 1);
        assertTrue(phone.waitFor(() -> billerFields().size() == 3));
        // "quick pay": no fetch, the amount is a biller field
        assertEquals(View.GONE, phone.activity.findViewById(R.id.rl_fetch_bill_amount).getVisibility());
        assertEquals(View.GONE, phone.activity.findViewById(R.id.et_amount).getVisibility());
        assertEquals(View.GONE, phone.activity.findViewById(R.id.et_remark).getVisibility());
        List<EditText> fields = billerFields();
        fields.get(0).setText("9876501234");
        fields.get(1).setText("9876543210");
        fields.get(2).setText("350");
        pick(R.id.spn_account, 1);
        Map<String, Object> account = selectedAccount();
        BigDecimal before = balance(account);
        phone.waitForReply();
        phone.click(R.id.btn_proceed);
        phone.followStartedActivity();
        // The confirmation shows the typed 350.00, and the balance below drops by exactly that
        // amount.
        assertTrue(phone.allText(), phone.waitForText("350.00"));
        payWithTpin("2468");
        assertTrue(phone.waitForText("Reference ID"));
        // The server recorded the payment under the chosen biller's id.
        assertEquals("TELCO0000IND01", lastPayment().get("blrId"));
        assertEquals(before.subtract(new BigDecimal("350.00")), balance(account));
    }

    @Test
    public void homeShowsCategoriesAndRecentPaymentWithItsDetails() {
        openBillPay();
        // The home lists the server's recent payment by its reference id.
        assertTrue(phone.waitForText("BP000000410021"));
        assertTrue(phone.allText().contains("Water") && phone.allText().contains("Telco Postpaid"));
        // The details button opens the payment's details, which include the fee line and another
        // stored reference.
        phone.click(R.id.details_btn);
        String detail = phone.allText();
        assertTrue(detail, detail.contains("Customer Convenience Fee") && detail.contains("RQ7K2M9P4X1B6C8D3F5G"));
    }

    /** The complaints screen of the home, on its tab (0 raise, 1 track). */
    private void openComplaints(int tab) {
        openBillPay();
        // Each call logs in again and opens the home first, so a second call in one test leaves
        // the earlier result screen behind.
        phone.click(R.id.btn_complaints);
        ((ViewPager) phone.activity.findViewById(R.id.container)).setCurrentItem(tab);
        // Lets the pager settle on the tab before its views are used.
        phone.idle();
    }

    @Test
    public void raisesComplaintOnPaymentThenTracksIt() {
        openComplaints(0);
        pick(R.id.spn_complaint_type, 1);
        // Reason position 4 is stored as the disposition checked below.
        pick(R.id.spn_complaint_reason, 4);
        phone.type(R.id.et_transaction_id, "BP000000410021");
        phone.type(R.id.et_complaint_description, "Charged twice for one bill");
        phone.click(R.id.btn_submit);
        phone.followStartedActivity();
        List<Map<String, Object>> complaints = BankState.list(phone.server.state().data, "bbpsComplaints");
        // The first stored complaint is this one, as the list holds no other complaint before it.
        assertEquals("BP000000410021", complaints.get(0).get("txnRefId"));
        assertEquals("Amount deducted multiple times", complaints.get(0).get("disposition"));
        String complaintId = String.valueOf(complaints.get(0).get("complaintId"));
        // The result screen shows the id the server gave the complaint.
        assertTrue(phone.allText(), phone.waitForText(complaintId));
        // the payment's biller, as the bank knows it
        assertTrue(phone.allText(), phone.allText().contains("TELCO0000IND01") && phone.allText().contains("Telco Postpaid"));

        openComplaints(1);
        pick(R.id.spn_track_type, 1);
        // An id the server does not have gets its refusal message, which names the id.
        phone.type(R.id.et_track_value, "CC000099990000");
        phone.click(R.id.btn_track);
        assertTrue(phone.waitForText("No complaint found for complaint id CC000099990000."));
        phone.type(R.id.et_track_value, complaintId);
        phone.click(R.id.btn_track);
        phone.followStartedActivity();
        // The tracked complaint shows the status stored with it.
        assertTrue(phone.allText(), phone.waitForText(String.valueOf(complaints.get(0).get("status"))));
        assertTrue(phone.allText().contains("BP000000410021"));
    }

    @Test
    public void complaintFormIsCheckedInOrder() {
        openComplaints(0);
        // Each submit reports only the first missing item, so the messages come in form order as
        // items are filled.
        phone.click(R.id.btn_submit);
        assertTrue(phone.waitForText("Select complaint type"));
        pick(R.id.spn_complaint_type, 1);
        phone.click(R.id.btn_submit);
        assertTrue(phone.waitForText("Please select Complaint reason"));
        pick(R.id.spn_complaint_reason, 1);
        phone.click(R.id.btn_submit);
        assertTrue(phone.waitForText("Please enter transaction id"));
        // a date range whose start is after its end (dates as the pickers write them)
        phone.click(R.id.rb_date_range);
        phone.type(R.id.et_from_date, "20/11/2024");
        phone.type(R.id.et_to_date, "10/11/2024");
        phone.click(R.id.btn_submit);
        // The check compares the dates as written, rejecting a start after the end.
        assertTrue(phone.waitForText(phone.activity.getString(R.string.Start_date_greater_than_end_date)));
        // a transaction the bank does not know: its refusal
        phone.click(R.id.rb_single_transaction);
        phone.type(R.id.et_transaction_id, "BP999999999999");
        phone.type(R.id.et_complaint_description, "Not credited");
        phone.click(R.id.btn_submit);
        assertTrue(phone.waitForText("No bill payment found with transaction reference BP999999999999."));
        // No complaint is stored when the bank refuses the transaction.
        assertTrue(BankState.list(phone.server.state().data, "bbpsComplaints").isEmpty());
    }

    /**
     * Submits the complaint form; on its result, the id the bank gave the complaint. Then, from the
     * start, Track Complaint finds it by that id and shows the expected words. The result's text.
     */
    private String submitThenTrack(String... tracked) {
        phone.click(R.id.btn_submit);
        phone.followStartedActivity();
        List<Map<String, Object>> complaints = BankState.list(phone.server.state().data, "bbpsComplaints");
        // The complaint just submitted is the last one the server stored.
        String complaintId = String.valueOf(complaints.get(complaints.size() - 1).get("complaintId"));
        assertTrue(phone.allText(), phone.waitForText(complaintId));
        // The result text is kept before openComplaints replaces the screen.
        String result = phone.allText();
        openComplaints(1);
        // Track type 1 looks the complaint up by its id.
        pick(R.id.spn_track_type, 1);
        phone.type(R.id.et_track_value, complaintId);
        phone.click(R.id.btn_track);
        phone.followStartedActivity();
        assertTrue(phone.allText(), phone.waitForText(complaintId));
        // Each expected word must appear on the tracked complaint.
        for (String words : tracked) {
            assertTrue(phone.allText(), phone.allText().contains(words));
        }
        return result;
    }

    @Test
    public void serviceComplaintOnBillerOrAgentIsRegisteredThenTracked() {
        openComplaints(0);
        // Complaint type 2 tracks as "Service", and participation type 1 as "Biller".
        pick(R.id.spn_complaint_type, 2);
        pick(R.id.spn_participation_type, 1);
        phone.click(R.id.btn_submit);
        // A service complaint on a biller asks for a category before anything else.
        assertTrue(phone.waitForText("Select biller category"));
        // Category 4 leads to the gas biller checked below.
        pick(R.id.spn_biller_category, 4);
        // the location's billers, asked for with the location chosen
        pick(R.id.spn_biller_location, 1);
        pick(R.id.spn_biller, 1);
        assertTrue(phone.allText().contains("Goa Piped Gas"));
        phone.click(R.id.btn_submit);
        assertTrue(phone.waitForText("Please select Complaint reason"));
        pick(R.id.spn_complaint_reason, 2);
        phone.click(R.id.btn_submit);
        assertTrue(phone.waitForText("Please enter complaint description"));
        phone.type(R.id.et_complaint_description, "No biller to pay my gas bill");
        String result = submitThenTrack("Service", "Biller", "GOAGAS000GOA01", "Goa Piped Gas", "Biller not available");
        // The result screen also names the biller by id and name.
        assertTrue(result, result.contains("GOAGAS000GOA01") && result.contains("Goa Piped Gas"));

        openComplaints(0);
        pick(R.id.spn_complaint_type, 2);
        pick(R.id.spn_participation_type, 2);
        phone.click(R.id.btn_submit);
        // Participation type 2 asks for an agent id before the reason.
        assertTrue(phone.waitForText("Please enter valid Agent ID"));
        phone.type(R.id.et_agent_id, "AGT00042");
        pick(R.id.spn_complaint_reason, 3);
        phone.type(R.id.et_complaint_description, "Closed in working hours");
        submitThenTrack("Agent", "AGT00042", "Agent outlet closed");
    }

    @Test
    public void dateRangeComplaintIsRegisteredThenTracked() {
        openComplaints(0);
        pick(R.id.spn_complaint_type, 1);
        phone.click(R.id.rb_date_range);
        phone.type(R.id.et_from_date, "01/11/2024");
        phone.type(R.id.et_to_date, "30/11/2024");
        pick(R.id.spn_complaint_reason, 4);
        phone.type(R.id.et_complaint_description, "Charged twice in November");
        // Dates typed with slashes come back with dashes on the tracked complaint.
        submitThenTrack("Transaction", "01-11-2024", "30-11-2024", "Amount deducted multiple times");
    }

    @Test
    public void searchesBillPayment() {
        openBillPay();
        phone.click(R.id.btn_search_bill_payment);
        phone.type(R.id.et_transaction_id, "BP000000410021");
        // A search by reference id shows the payment's biller and amount.
        phone.click(R.id.btn_search);
        assertTrue(phone.allText(), phone.waitForText("Telco Postpaid"));
        assertTrue(phone.allText().contains("499.00"));
    }
}
