/*
 * Robolectric tests that log a registered phone in with its MPIN and walk the Accounts tile: the
 * account types, the savings account's details and MMID, mini and full statements with PDF and
 * e-mail, a balance enquiry and sharing. Each test gets a new AppDriver in setUp, bound to a
 * registered customer, and stops it in tearDown. The helpers build on each other: openAccountTypes
 * logs in and expands the first type row, and openSavingsDetails then opens the first savings
 * account and waits for its rows. Assertions read the screen through AppDriver and the bank's data
 * through its server, which tests also change to steer later replies.
 */
package com.misanor.rscb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.misanor.rscb.account.AccountInfoActivity;
import com.misanor.rscb.dashboard.DashBoardNavigationActivity;
import com.misanor.rscb.utils.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.Map;

/** Accounts by type, then one account's details, MMID, statements, balance and sharing. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
    /**
     * Number of the customer's savings account; it is also the key for reading and changing that
     * account's data on the server.
     */
    private static final String SAVINGS = "00110100010001";
    private AppDriver phone;
    private AccountInfoActivity details;

    @Before
    public void setUp() throws Exception {
        // registered() stores the flags and customer details a registration leaves, so
        // loginWithMpin can go straight to the MPIN login.
        phone = new AppDriver("9876543210").registered();
    }

    @After
    public void tearDown() {
        // Stopping clears the server URL property and the key store, so the next test's driver
        // starts clean.
        phone.stop();
    }

    /** Dashboard, Accounts tile, the Savings row expanded; returns the type list's rows. */
    private RecyclerView openAccountTypes() {
        DashBoardNavigationActivity dashboard = (DashBoardNavigationActivity) phone.loginWithMpin("1357");
        // The tile is tapped only once the banner pager has an adapter; waitFor gives up after 20
        // s.
        phone.waitFor(() -> dashboard.bannerPager.getAdapter() != null);
        return openAccountTypes(dashboard);
    }

    private RecyclerView openAccountTypes(DashBoardNavigationActivity dashboard) {
        // Later clicks and screen reads go through phone.activity, which other flows may have
        // moved off the dashboard.
        phone.activity = dashboard;
        GridView tiles = dashboard.findViewById(R.id.grid_view);
        // Position 0 of the tile grid opens the accounts list; a null view is enough to fire the
        // grid's item listener.
        tiles.performItemClick(null, 0, 0);
        phone.followStartedActivity();
        RecyclerView types = phone.activity.findViewById(R.id.recycler_view_accounts);
        // Expanding the first type row shows its inner account list, which callers then read from
        // the same row.
        types.getChildAt(0).findViewById(R.id.llmain).performClick();
        // Runs the queued main-thread work so the expanded rows are laid out before callers read
        // them.
        phone.idle();
        return types;
    }

    /** From the app's start to the details of the savings account, its rows loaded. */
    private void openSavingsDetails() {
        RecyclerView types = openAccountTypes();
        RecyclerView savings = types.getChildAt(0).findViewById(R.id.recycler_view_inner_accounts);
        // Row 0 of the inner list is the first savings account; clicking its cell starts
        // AccountInfoActivity.
        savings.getChildAt(0).findViewById(R.id.cellAccount).performClick();
        details = (AccountInfoActivity) phone.followStartedActivity();
        // Waiting for 9011001, a value from the loaded details rows, keeps later steps from
        // running against an empty list.
        assertTrue(phone.waitForText("9011001"));
    }

    @Test
    public void accountsShowTheBanksBalanceAfterATransfer() {
        DashBoardNavigationActivity dashboard = (DashBoardNavigationActivity) phone.loginWithMpin("1357");
        phone.waitFor(() -> dashboard.bannerPager.getAdapter() != null);
        FundTransferTest.ownAccountTransfer(phone, "0001 - Savings", "0002 - Current", "1500");

        openAccountTypes(dashboard);
        // The list is read only after the progress dialogs close, so its balances come from the
        // bank's new reply.
        assertTrue(phone.waitForReply());
        // 82750.75 is the savings balance 84250.75 seen in the next test less the 1500 moved to
        // the current account.
        assertTrue(screen(), screen().contains(AppUtils.formatCurrencyIndia(82750.75)));
    }

    /** The view with the id in the last row of the details list (the MMID row). */
    private View mmidRow(int id) {
        RecyclerView rows = details.findViewById(R.id.rv_acc_details);
        // getChildAt indexes only the rows laid out, so the last laid-out child is taken as the
        // MMID row.
        return rows.getChildAt(rows.getChildCount() - 1).findViewById(id);
    }

    private Map<String, Object> savingsAccount() {
        // The server's map for the account: puts here change what the bank replies next.
        return phone.server.state().account(SAVINGS);
    }

    private String screen() {
        // Idles first so pending main-thread updates reach the views before their text is read.
        phone.idle();
        return phone.screenText();
    }

    @Test
    public void accountsByTypeOpenDetailsWithStatusAndMmid() {
        RecyclerView types = openAccountTypes();
        // Opening the third type row as well shows the savings and current accounts and the
        // no-overdraft message together.
        types.getChildAt(2).findViewById(R.id.llmain).performClick();
        String list = screen();
        assertTrue(list, list.contains("Savings Account") && list.contains("Current Account"));
        assertTrue(list, list.contains(AppUtils.maskAccountNumber(SAVINGS)) && list.contains(AppUtils.formatCurrencyIndia(84250.75)));
        assertTrue(list, list.contains("You have no Overdraft Account"));
        // The number is shown masked, next to the Indian-format balance, and never in full.
        assertFalse(list, list.contains(SAVINGS));
        phone.click(R.id.imgInfo);
        assertTrue(DashboardTest.windowsText().contains("Your savings, current and overdraft accounts."));

        RecyclerView savings = types.getChildAt(0).findViewById(R.id.recycler_view_inner_accounts);
        savings.getChildAt(0).findViewById(R.id.cellAccount).performClick();
        details = (AccountInfoActivity) phone.followStartedActivity();
        assertTrue(phone.screenText(), phone.waitForText("9011001"));
        String shown = screen();
        assertTrue(shown, shown.contains("Savings") && shown.contains("ACTIVE") && shown.contains("DEMO0000101"));
        assertTrue(shown, shown.contains("Asha Verma"));
        phone.click(R.id.ib_help);
        assertTrue(DashboardTest.windowsText().contains("Account details, the last transactions, a statement"));

        TextView cancel = (TextView) mmidRow(R.id.txt_cancel);
        ((Spanned) cancel.getText()).getSpans(0, 11, ClickableSpan.class)[0].onClick(cancel);
        // onClick is called on the first ClickableSpan in characters 0 to 11, as a tap on the link
        // would; the generate link then shows and the server's MMID is empty.
        assertTrue(phone.waitFor(() -> mmidRow(R.id.txt_generate).isShown()));
        assertEquals("", savingsAccount().get("mmid"));

        mmidRow(R.id.txt_generate).performClick();
        // The new MMID is read back from the server and must then appear on the details screen.
        assertTrue(phone.waitFor(() -> !"".equals(savingsAccount().get("mmid"))));
        assertTrue(phone.waitForText(String.valueOf(savingsAccount().get("mmid"))));
    }

    @Test
    public void miniStatementShowsTheLastTransactions() {
        openSavingsDetails();
        phone.click(R.id.ll_ministatement_layout);
        assertTrue(phone.waitForText("BILLPAY/ELECTRICITY"));
        assertTrue(screen().contains("SALARY ACME INDUSTRIES"));

        // the bank's refusal goes into the no-transactions text, in place of the rows
        savingsAccount().put("transactions", new java.util.ArrayList<>());
        // Clicking again fetches anew; with the server's transactions emptied, the reply fills the
        // no-transactions text.
        phone.click(R.id.ll_ministatement_layout);
        assertTrue(phone.waitForText("No transactions found for this account."));
        assertFalse(screen().contains("BILLPAY/ELECTRICITY"));
    }

    @Test
    public void statementForLastMonthThenPdfAndEmail() throws Exception {
        // the phone's shared storage: Downloads lies in it, as the FileProvider's external-path expects
        java.nio.file.Path storage = java.nio.file.Files.createTempDirectory("storage");
        // Both the external root and the public directories point at the temp folder, so Downloads
        // lies inside the root.
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);
        DashboardTest.freshFileProvider();
        openSavingsDetails();
        phone.click(R.id.ll_statement_layout);
        phone.click(R.id.last_month);
        assertTrue(phone.waitForText("POS/GROCERY MART"));
        assertFalse(screen().contains("NEFT/RENT/PRAKASH RAO"));
        RecyclerView rows = details.findViewById(R.id.rv_statement_details);
        // Last month holds four rows; the rent row of an earlier month stays out.
        assertEquals(4, rows.getAdapter().getItemCount());

        phone.click(R.id.btn_download_pdf);
        assertTrue(phone.waitForText(details.getString(R.string.str_pdf)));
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles();
        assertEquals(1, saved.length);
        // Exactly one file lands in Downloads; ISO-8859-1 maps each byte to one char, so its start
        // can be compared with the %PDF header.
        assertTrue(new String(java.nio.file.Files.readAllBytes(saved[0].toPath()), "ISO-8859-1").startsWith("%PDF"));
        // The sheet's button opens the saved file through a view intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnRetry).performClick();
        phone.idle();
        Application app = ApplicationProvider.getApplicationContext();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        // The file's URI goes through the FileProvider's external path, named external, with
        // Downloads under it.
        assertEquals("content://com.misanor.rscb.fileprovider/external/" + Environment.DIRECTORY_DOWNLOADS + "/" + saved[0].getName(),
                open.getData().toString());
        // The viewer must be granted read access to the content URI, or it cannot open the file.
        assertTrue((open.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        phone.click(R.id.btn_send_email);
        assertTrue(phone.waitForText("The statement has been sent to your registered e-mail ID"));
        // The server records each statement mail under acc_sentEmails; one mail goes to the
        // customer's address.
        List<?> outbox = (List<?>) phone.server.state().data.get("acc_sentEmails");
        assertEquals(1, outbox.size());
        assertEquals("asha.verma@example.com", ((Map<?, ?>) outbox.get(0)).get("to"));
    }

    @Test
    public void customStatementDatesAreCheckedAndAnEmptyRangeClearsTheRows() {
        openSavingsDetails();
        phone.click(R.id.ll_statement_layout);
        phone.click(R.id.btn_download_pdf);
        // no statement fetched yet: a snackbar
        assertTrue(phone.waitFor(() -> DashboardTest.windowsText().contains(details.getString(R.string.error_mpassbook))));
        // Three months reach back to the rent row that last month left out.
        phone.click(R.id.last_three_month);
        assertTrue(phone.waitForText("NEFT/RENT/PRAKASH RAO"));

        phone.click(R.id.custom_dates);
        // With no dates, Go only toasts the missing start date; then the missing end date; then 20
        // January after 10 January.
        phone.click(R.id.btnGo);
        assertEquals(details.getString(R.string.Start_date), ShadowToast.getTextOfLatestToast());
        pickDate(R.id.etStartDate, 2024, 0, 20);
        phone.click(R.id.btnGo);
        assertEquals(details.getString(R.string.End_date), ShadowToast.getTextOfLatestToast());
        // Months are zero-based as in the platform picker, so 0 is January.
        pickDate(R.id.etEndDate, 2024, 0, 10);
        phone.click(R.id.btnGo);
        assertEquals(details.getString(R.string.Start_date_greater_than_end_date), ShadowToast.getTextOfLatestToast());

        // a range without transactions: the bank's message, and none of the earlier rows
        pickDate(R.id.etEndDate, 2024, 0, 31);
        phone.click(R.id.btnGo);
        // The bank's message shows the range as dd-MM-yyyy: 20 to 31 January 2024.
        assertTrue(phone.waitForText("No transactions found between 20-01-2024 and 31-01-2024."));
        assertFalse(screen().contains("NEFT/RENT/PRAKASH RAO"));
    }

    private void pickDate(int field, int year, int month, int day) {
        phone.click(field);
        // Clicking the field opens a DatePickerDialog; its positive button writes the chosen date
        // into the field.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        phone.idle();
    }

    @Test
    public void balanceEnquiryFromTheTypeLabel() {
        openSavingsDetails();
        // Changing the server's balance first proves the figure shown comes from a new enquiry.
        savingsAccount().put("balance", 90000.5);
        TextView type = details.findViewById(R.id.tvType);
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN one pixel past the label's right edge, at y 1, starts the enquiry;
        // no ACTION_UP follows.
        type.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, type.getRight() + 1, 1, 0));
        assertTrue(phone.waitForText(AppUtils.formatCurrencyIndia(90000.5)));
    }

    @Test
    public void shareSendsTheCheckedDetailsAsText() {
        openSavingsDetails();
        phone.click(R.id.btn_share);
        phone.followStartedActivity();
        RecyclerView rows = phone.activity.findViewById(R.id.rv_share_acc_details);
        phone.idle();
        for (int row : new int[]{0, 5}) {
            // Each row is scrolled into view first, since findViewHolderForAdapterPosition returns
            // null for rows not laid out.
            rows.scrollToPosition(row);
            phone.idle();
            rows.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.checkBox).performClick();
        }
        phone.click(R.id.btnShareDetails);
        Application app = ApplicationProvider.getApplicationContext();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        // The share goes through a chooser, which carries the send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Only the two checked rows, account number and IFSC, make up the text, one per line.
        assertEquals("Account Number : " + SAVINGS + "\nIFSC Code : DEMO0000101\n", send.getStringExtra(Intent.EXTRA_TEXT));
        assertNotEquals(View.GONE, rows.getVisibility());
    }
}
