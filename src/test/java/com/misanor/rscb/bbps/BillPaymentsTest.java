/*
 * Runs the bill-payment section end to end against a fake bank server, using a driver for a
 * registered phone that logs in with MPIN 1357 and confirms with transaction PIN 2468. Each test
 * starts by logging in and opening the section from the dashboard drawer. It then fills forms
 * through spinners, fields and view-pager pages, and confirms through the shared confirm-and-PIN
 * sheets. Several tests check the server's stored lists afterwards, or seed them beforehand. The
 * helpers at the end wait for server replies and dialogs before they touch views. This matters
 * because lists and spinners fill only after each reply arrives.
 */
package com.misanor.rscb.bbps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.misanor.rscb.AppDriver;
import com.misanor.rscb.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import bankserver.BankState;

/** The bill-payment section (BBPSActivity), opened from the dashboard's drawer after login. */
@RunWith(RobolectricTestRunner.class)
public class BillPaymentsTest {
    private AppDriver phone;

    @Before
    public void setUp() throws Exception {
        // registered() sets up the customer for this mobile, so each test can log in straight away
        // instead of going through registration.
        phone = new AppDriver("9876543210").registered();
    }

    @After
    public void tearDown() {
        phone.stop();
    }

    /** Login, then the drawer's "Bill Payments" item. */
    private Activity openBillPayments() {
        Activity dashboard = phone.loginWithMpin("1357");
        NavigationView drawer = dashboard.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(R.id.nav_bill_payments, 0);
        // Returns the bill-payment activity that the drawer item started and makes it the driver's
        // current activity.
        return phone.followStartedActivity();
    }

    @Test
    public void homeShowsCategoriesRecentPaymentsAndShortcuts() {
        Activity bbps = openBillPayments();
        assertTrue(bbps instanceof BBPSActivity);
        // The categories arrive from the server, so the test waits for one of their names before
        // reading the rest of the screen.
        assertTrue(phone.screenText(), phone.waitForText("Electricity"));
        String screen = phone.screenText();
        assertTrue(screen, screen.contains("Water") && screen.contains("VodaPhone") && screen.contains("Registered Pay"));
        phone.click(R.id.details_btn);
        assertTrue(phone.screenText(), phone.screenText().contains("John Doe") && phone.screenText().contains("₹ 500"));
    }

    @Test
    public void paysAFetchedBillWithTheTransactionPin() {
        openBillPayments();
        phone.waitForText("Electricity");
        RecyclerView grid = phone.activity.findViewById(R.id.recycle);
        // The first tile of the category grid is the category whose biller data the rest of this
        // test fills in.
        grid.getChildAt(0).findViewById(R.id.image).performClick();
        phone.idle();
        select(R.id.spn_biller_location, 1);
        select(R.id.spn_biller_name, 1);
        // The biller's parameter fields are built only after the biller is chosen. Two are
        // expected: the consumer number and the mobile.
        phone.waitFor(() -> ((ViewGroup) phone.activity.findViewById(R.id.mlayout)).getChildCount() == 2);
        param(0).setText("160012345678");
        param(1).setText("9876543210");
        phone.click(R.id.tv_fetch_bill_amt);
        // The fetch is asynchronous. The test waits until the amount field reads 1845.00, then
        // waits for any remaining reply before it picks the account.
        phone.waitFor(() -> "1845.00".contentEquals(((TextView) phone.activity.findViewById(R.id.et_amount)).getText()));
        phone.waitForReply();
        select(R.id.spn_account, 1);
        phone.click(R.id.btn_proceed);
        // Proceed starts a new activity for the review step; the payer's name shown there comes
        // from the fetched bill.
        phone.followStartedActivity();
        assertTrue(phone.waitForText("Asha Verma"));
        confirmWithPin(R.id.btn_pay, "2468");
        assertTrue(phone.screenText(), phone.waitForText("Successful"));
        phone.activity.onBackPressed();
        // After payment, pressing back must not leave the receipt screen.
        assertTrue("back stays on the receipt", phone.screenText().contains("Successful"));
        List<Map<String, Object>> payments = BankState.list(phone.server.state().data, "billPayments");
        // The last stored payment is the one just made. startsWith accepts the amount whether or
        // not it is stored with decimals.
        assertTrue(BankState.str(payments.get(payments.size() - 1), "billAmount").startsWith("1845"));
    }

    @Test
    public void paysARegisteredBillerThroughGetBillAndPreview() {
        openBillPayments();
        ((androidx.viewpager.widget.ViewPager) phone.activity.findViewById(R.id.container)).setCurrentItem(1);
        RecyclerView billers = phone.activity.findViewById(R.id.registered_pay_recycler_view);
        assertTrue(phone.waitForText("State Electricity Board"));
        billers.getChildAt(0).performClick();
        phone.idle();
        // Tapping the registered biller shows its biller id before Get Bill is pressed.
        assertTrue(phone.screenText().contains("MSEB00000MAH01"));
        phone.click(R.id.btnGetBill);
        phone.type(R.id.et_biller_id, "MSEB00000MAH01");
        phone.type(R.id.et_consumer_number, "160012345678");
        phone.type(R.id.et_amount, "1845");
        phone.click(R.id.btn_proceed);
        // The preview after Proceed repeats the consumer number before the PIN is asked for.
        assertTrue(phone.screenText().contains("160012345678"));
        confirmWithPin(R.id.btn_pay, "2468");
        phone.followStartedActivity();
        assertTrue(phone.screenText(), phone.waitForText("Transaction Successful"));
    }

    @Test
    public void registersABillerAndDeletesOne() {
        openBillPayments();
        ((androidx.viewpager.widget.ViewPager) phone.activity.findViewById(R.id.container)).setCurrentItem(1);
        assertTrue(phone.waitForText("State Electricity Board"));
        phone.click(R.id.btnRegisterBiller);
        // Proceed before any biller is chosen: the form stays
        phone.click(R.id.btn_proceed);
        // Proceed with nothing chosen must not move on; the category spinner still being shown
        // proves the form is still open.
        assertTrue(phone.screenText(), phone.activity.findViewById(R.id.spn_biller_cat).isShown());
        select(R.id.spn_biller_cat, 1);
        select(R.id.spn_biller_location, 1);
        select(R.id.spn_book_type, 1);
        // Choosing the category, location and booking type builds the parameter fields. Only the
        // first is filled here.
        phone.waitFor(() -> ((ViewGroup) phone.activity.findViewById(R.id.mlayout)).getChildCount() == 2);
        param(0).setText("160012345678");
        phone.click(R.id.btn_proceed);
        assertTrue(phone.screenText(), phone.screenText().contains("160012345678"));
        confirmWithPin(R.id.btn_pay, "2468");
        phone.followStartedActivity();
        assertTrue(phone.screenText(), phone.waitForText("Biller registered Successfully"));

        // Logs in again and reopens the section, so the deletion runs on a freshly loaded biller
        // list.
        openBillPayments();
        ((androidx.viewpager.widget.ViewPager) phone.activity.findViewById(R.id.container)).setCurrentItem(1);
        assertTrue(phone.waitForText("State Electricity Board"));
        RecyclerView billers = phone.activity.findViewById(R.id.registered_pay_recycler_view);
        // The delete button sits inside the list row, so the View overload of confirmWithPin is
        // used.
        confirmWithPin(billers.getChildAt(0).findViewById(R.id.btnDelete), "2468");
        phone.followStartedActivity();
        assertTrue(phone.screenText(), phone.waitForText("Biller deleted successfully"));
    }

    @Test
    public void addsEditsAndManagesBillReminders() {
        openBillPayments();
        phone.click(R.id.cl_add_reminder);
        ((androidx.viewpager.widget.ViewPager) phone.activity.findViewById(R.id.container)).setCurrentItem(1);
        assertTrue(phone.waitForText("City Water Works"));
        RecyclerView reminders = phone.activity.findViewById(R.id.manage_reminder_recycler_view);
        reminders.getChildAt(0).findViewById(R.id.btnEdit).performClick();
        phone.idle();
        phone.type(R.id.tv_nick_name, "Home power");
        confirmWithPin(R.id.btnSubmit, "2468");
        phone.followStartedActivity();
        assertTrue(phone.screenText(), phone.waitForText("Reminder updated successfully"));

        openBillPayments();
        // The second part adds a reminder from a fresh screen, and ticks the checkbox that the
        // validation test shows is required.
        phone.click(R.id.cl_add_reminder);
        select(R.id.spnBillerCategory, 1);
        select(R.id.spnBillerName, 1);
        phone.type(R.id.tv_nick_name, "Home power");
        phone.type(R.id.tv_bp_number, "160012345678");
        phone.click(R.id.checkBoxAddreminder);
        confirmWithPin(R.id.btnSubmit, "2468");
        phone.followStartedActivity();
        assertTrue(phone.screenText(), phone.waitForText("Reminder added successfully"));
    }

    @Test
    public void listsPendingBillsAndRecentPayments() {
        openBillPayments();
        phone.click(R.id.cl_pending_bills);
        assertTrue(phone.screenText(), phone.screenText().contains("Indraprastha Gas"));
        phone.activity.onBackPressed();
        phone.idle();
        // Back returns to the home, whose categories must reload before a tile can be tapped.
        phone.waitForText("Electricity");
        ((RecyclerView) phone.activity.findViewById(R.id.recycle)).getChildAt(0).findViewById(R.id.image).performClick();
        phone.idle();
        ((androidx.viewpager.widget.ViewPager) phone.activity.findViewById(R.id.container)).setCurrentItem(1);
        phone.idle();
        assertTrue(phone.screenText(), phone.screenText().contains("Jane"));
    }

    @Test
    public void paymentAnalysisChartsSixMonthsThenTheTappedMonth() {
        openBillPayments();
        phone.click(R.id.lbl_payment_analysis);
        com.github.mikephil.charting.charts.HorizontalBarChart months = phone.activity.findViewById(R.id.paymentAnalysisChart);
        // The bar chart holds one entry per month for six months.
        assertEquals(6, months.getData().getEntryCount());
        // Highlighting x 0 in data set 0 stands for tapping the first bar, which makes the pie
        // chart show that month.
        months.highlightValue(0f, 0);
        phone.idle();
        com.github.mikephil.charting.charts.PieChart pie = phone.activity.findViewById(R.id.paymentAnalysisPieChart);
        assertEquals("\u20B9 400", pie.getCenterText().toString());
        assertEquals(4, pie.getData().getEntryCount());
        // The first slice's value must be 30.2, with 0.01 tolerance for float rounding; the centre
        // text is the month's total with the rupee sign.
        assertEquals(30.2f, pie.getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0.01f);
    }

    @Test
    public void searchesAPaymentAndRaisesAComplaintAboutIt() {
        Map<String, Object> payment = new java.util.LinkedHashMap<>();
        payment.put("txnRefId", "BP4455");
        // The seeded payment carries this phone's customer id, so the search as this customer can
        // find it by its reference.
        payment.put("customerId", phone.server.state().customerByMobile("9876543210").get("customerId"));
        payment.put("blrId", "MSEB00000MAH01");
        payment.put("billerName", "State Electricity Board");
        payment.put("billAmount", "1845.00");
        payment.put("status", "SUCCESS");
        BankState.list(phone.server.state().data, "billPayments").add(payment);
        openBillPayments();
        phone.click(R.id.btn_search_bill_payment);
        phone.type(R.id.et_transaction_id, "BP4455");
        phone.click(R.id.btn_search);
        assertTrue(phone.waitForText("State Electricity Board"));
        // Tapping the result cell opens the payment's details, which repeat the transaction
        // reference.
        phone.click(R.id.cell);
        assertTrue(phone.screenText(), phone.screenText().contains("BP4455"));

        openBillPayments();
        phone.click(R.id.btn_complaints);
        // a rotation, then back from the home that the activity adds anew: the complaint form shows
        phone.rotateAndGoBack();
        select(R.id.spn_complaint_type, 1);
        select(R.id.spn_participation_type, 1);
        select(R.id.spn_biller_category, 1);
        select(R.id.spn_biller_location, 1);
        select(R.id.spn_biller, 1);
        select(R.id.spn_complaint_reason, 1);
        phone.type(R.id.et_transaction_id, "BP4455");
        phone.type(R.id.et_complaint_description, "Amount not credited");
        phone.click(R.id.btn_submit);
        // Submit opens a confirm sheet; its confirm row sends the complaint.
        dialogView(R.id.cl_confirm).performClick();
        phone.followStartedActivity();
        assertTrue(phone.screenText(), phone.waitForText("Complaint registered successfully"));
        // Exactly one complaint is stored, the one just sent.
        assertEquals(1, BankState.list(phone.server.state().data, "bbpsComplaints").size());
    }

    @Test
    public void formsNameTheFirstMissingFieldAndTheServerRefusesAnUnknownPayment() {
        openBillPayments();
        phone.click(R.id.cl_add_reminder);
        // Each Submit reports only the first missing field, so the fields are filled one by one:
        // nick name, then BP number, then the reminder checkbox.
        phone.click(R.id.btnSubmit);
        assertTrue(phone.allText().contains(phone.activity.getString(R.string.str_empty_nick_name)));
        phone.type(R.id.tv_nick_name, "Home power");
        phone.click(R.id.btnSubmit);
        assertTrue(phone.allText().contains("Please enter the BP number"));
        phone.type(R.id.tv_bp_number, "160012345678");
        phone.click(R.id.btnSubmit);
        assertTrue(phone.allText().contains(phone.activity.getString(R.string.str_empty_chkbox)));

        openBillPayments();
        phone.click(R.id.btn_search_bill_payment);
        phone.click(R.id.btn_search);
        // An empty transaction id is refused on the screen before anything is searched.
        assertTrue(phone.screenText().contains("Please enter transaction id"));
        phone.type(R.id.et_transaction_id, "BP0000");
        phone.click(R.id.btn_search);
        // An id with no stored payment reaches the server, whose reply names the reference.
        assertTrue(phone.waitForText("No bill payment found with transaction reference BP0000."));
    }

    /** The button, its confirm sheet's confirm row, then the PIN sheet. */
    private void confirmWithPin(int buttonId, String pin) {
        // Finds the button by id in the current activity and hands it to the View overload.
        confirmWithPin(phone.activity.findViewById(buttonId), pin);
    }

    private void confirmWithPin(View button, String pin) {
        // The order matters: each sheet exists only after the previous click, and dialogView
        // always reads the latest dialog.
        button.performClick();
        dialogView(R.id.cl_confirm).performClick();
        ((EditText) dialogView(R.id.etAddPayeePin)).setText(pin);
        dialogView(R.id.btnConfirmPayee).performClick();
    }

    /** The biller parameter field built at the index, in the form's R.id.mlayout. */
    private EditText param(int index) {
        ViewGroup fields = phone.activity.findViewById(R.id.mlayout);
        // Each child of the layout is expected to be a TextInputLayout; any other view there would
        // fail this cast.
        return ((com.google.android.material.textfield.TextInputLayout) fields.getChildAt(index)).getEditText();
    }

    /** Picks the row of the spinner once its list holds it. */
    private void select(int spinnerId, int position) {
        Spinner spinner = phone.activity.findViewById(spinnerId);
        // Waits for the pending server reply first, since that reply fills the adapter.
        phone.waitForReply();
        phone.waitFor(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() > position);
        // Passing false selects without animation; the following idle runs the selection listener,
        // which may load the next spinner.
        spinner.setSelection(position, false);
        phone.idle();
    }

    private View dialogView(int id) {
        // Runs queued work so the dialog opened by the last click is shown before the latest
        // dialog is read.
        phone.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.findViewById(id);
    }
}
