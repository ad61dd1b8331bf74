/*
 * Tests of fund transfers from the dashboard tile against the bank server: own-account and payee
 * transfers, limits, form checks, MTPIN and OTP handling. Each test logs in and keeps the
 * dashboard activity, and a flow puts it back into phone.activity before the next openTile,
 * because tiles are searched in the current activity's window. A flow runs openTile, then pick for
 * each spinner, then a Proceed click, then confirmWithTpinAndOtp. That walks the confirmation,
 * MTPIN and OTP sheets, which it finds with dialogView, and types on the shuffled keypad through
 * typeOnKeypad and withText. Balances are read afterwards from the server's state, not from the
 * screen. The static helpers take a driver so other tests can reuse them.
 */
package com.misanor.rscb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.misanor.rscb.fundTransfer.FundTransferActivity;
import com.misanor.rscb.fundTransfer.ManagePayeeActivity;
import com.misanor.rscb.fundTransfer.TransferLimitActivity;
import com.misanor.rscb.utils.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import bankserver.BankState;

/** Fund transfer from the dashboard tile: own accounts and payees, with MTPIN and OTP. */
@RunWith(RobolectricTestRunner.class)
public class FundTransferTest {
    /**
     * OTP codes and resend counts are read from the SMS sent to this number.
     */
    static final String MOBILE = "9876543210";
    /**
     * These are the full numbers held by the server, while spinner rows show only the tail, such
     * as "0001 - Savings".
     */
    static final String SAVINGS = "00110100010001";
    static final String CURRENT = "00110200010002";
    AppDriver phone;
    /**
     * The dashboard activity returned by login. After a flow, phone.activity points at a transfer
     * screen, so tests set it back before opening the tile again.
     */
    Activity dashboard;

    @Before
    public void setUp() throws Exception {
        phone = new AppDriver(MOBILE).registered();
        dashboard = phone.loginWithMpin("1357");
    }

    @After
    public void tearDown() {
        phone.stop();
    }

    @Test
    public void transferBetweenOwnAccounts() {
        ownAccountTransfer(phone, "0001 - Savings", "0002 - Current", "1500");
        // compareTo ignores scale, so 82750.75 equals a stored 82750.750. The savings account goes
        // 84250.75 − 1500 = 82750.75, and the current account goes 152300 + 1500 = 153800.
        assertEquals(0, balance(SAVINGS).compareTo(new BigDecimal("82750.75")));
        assertEquals(0, balance(CURRENT).compareTo(new BigDecimal("153800.00")));
    }

    @Test
    public void secondTransferSeesTheBanksBalance() {
        ownAccountTransfer(phone, "0001 - Savings", "0002 - Current", "50000");
        phone.activity = dashboard;
        // the form shows the bank's balances now, not those of login time
        openTile(phone, "Fund Transfer");
        pick(R.id.spn_from_account, "0001 - Savings");
        // After the first transfer the bank holds 84250.75 − 50000 = 34250.75 in savings, and the
        // form must show that figure.
        assertTrue(phone.screenText(), phone.screenText().contains("Available Balance  " + AppUtils.formatCurrencyIndia(34250.75)));
        phone.activity = dashboard;
        // the current account holds 202300 at the bank (152300 at login)
        payeeTransfer("Prakash Rao", "0002 - Current", "201000", R.id.rbRTGSFundTransfer, "transferred successfully to Prakash Rao");
        // 202300 − 201000 = 1300. The transfer only passes because the form uses the bank's
        // balance rather than the 152300 from login.
        assertEquals(0, balance(CURRENT).compareTo(new BigDecimal("1300.00")));
    }

    @Test
    public void transferToPayees() {
        // The payee's starting balance is read first, since the test does not fix it.
        BigDecimal ravi = balance("00120100020001");
        // Passing 0 leaves the transfer mode untouched. Savings then goes 84250.75 → 83250.75 →
        // 81250.75 → 81000.75 over the three payments.
        payeeTransfer("Ravi Kulkarni", "1000", 0);
        assertEquals(0, balance("00120100020001").compareTo(ravi.add(new BigDecimal("1000"))));
        assertEquals(0, balance(SAVINGS).compareTo(new BigDecimal("83250.75")));
        payeeTransfer("Prakash Rao", "2000", R.id.rbNeftFundTransfer);
        assertEquals(0, balance(SAVINGS).compareTo(new BigDecimal("81250.75")));
        payeeTransfer("Nisha Verma", "250", 0);
        assertEquals(0, balance(SAVINGS).compareTo(new BigDecimal("81000.75")));
        List<String> modes = new ArrayList<>();
        for (Map<String, Object> t : BankState.list(phone.server.state().data, "transfers")) {
            modes.add(t.get("paymentMode") + " " + t.get("toAccount"));
        }
        // The server stores transfers in the order they were made, each with its payment mode and
        // destination: INTRA within the bank, NEFT by the chosen button, and an MMID payee sent as
        // IMPS_P2P.
        assertEquals(List.of("INTRA 00120100020001", "NEFT 50100234567890", "IMPS_P2P MMID 9034567 / XXXXXX6780"), modes);
    }

    @Test
    public void transferLimitsFromLogin() {
        openTile(phone, "Fund Transfer");
        phone.click(R.id.tv_transfer_limits);
        assertEquals(TransferLimitActivity.class, phone.followStartedActivity().getClass());
        String screen = phone.screenText();
        // The screen shows the limits that came with login, with the line breaks and spacing
        // exactly as laid out.
        assertTrue(screen, screen.contains("NEFT (per day)\n₹ 200000") && screen.contains("Within the bank (per day)\n₹ 500000"));
        assertTrue(screen, screen.contains("New payee, first 24 hours\n  ₹ 25000"));
    }

    @Test
    public void transferFormRules() {
        openTile(phone, "Fund Transfer");
        phone.click(R.id.btnFundsProceed);
        // With nothing chosen, Proceed leads to ManagePayeeActivity instead of showing a message.
        assertEquals(ManagePayeeActivity.class, phone.followStartedActivity().getClass());
        phone.activity = dashboard;
        openTile(phone, "Fund Transfer");
        pick(R.id.spn_from_account, "0001 - Savings");
        phone.click(R.id.btnFundsProceed);
        assertTrue(phone.allText(), phone.waitForText("Please select the account to transfer to."));
        pick(R.id.spn_to_account, "0002 - Current");
        phone.click(R.id.btnFundsProceed);
        assertTrue(phone.allText(), phone.waitForText("Please enter valid amount."));
        // 90000 is more than the 84250.75 in savings.
        phone.type(R.id.etAmount, "90000");
        phone.click(R.id.btnFundsProceed);
        assertTrue(phone.allText(), phone.waitForText("Insufficient balance in the selected account."));
        phone.type(R.id.etAmount, "900");
        phone.click(R.id.btnFundsProceed);
        assertTrue(phone.allText(), phone.waitForText("Please enter remark."));

        // In payee mode the from-account is checked first, then the balance, then whether a
        // transfer mode was chosen.
        phone.click(R.id.rb_payee_transfer);
        pick(R.id.spn_transfer_to_account, "Prakash Rao");
        phone.click(R.id.btnFundsProceed);
        assertTrue(phone.allText(), phone.waitForText(phone.activity.getString(R.string.error_select_from_account)));
        pick(R.id.spn_debit_from_account, "0001 - Savings");
        phone.type(R.id.etAmount, "90000");
        pick(R.id.spn_remark, "Gift");
        phone.click(R.id.btnFundsProceed);
        assertTrue(phone.allText(), phone.waitForText("Insufficient balance in the selected account."));
        phone.type(R.id.etAmount, "900");
        phone.click(R.id.btnFundsProceed);
        assertTrue(phone.allText(), phone.waitForText("Kindly select the Amount transfer mode."));
    }

    @Test
    public void bankRefusesRtgsUnderItsMinimum() {
        payeeTransfer("Prakash Rao", "5000", R.id.rbRTGSFundTransfer, "The minimum amount for RTGS is Rs. 200000.");
        // The bank refused the transfer, so savings still holds its starting 84250.75.
        assertEquals(0, balance(SAVINGS).compareTo(new BigDecimal("84250.75")));
    }

    @Test
    public void impsToOtherBankAccountWithinItsDailyLimit() {
        BigDecimal savings = balance(SAVINGS);
        payeeTransfer("Prakash Rao", "1000", R.id.rbImpsFundTransfer);
        assertEquals(0, balance(SAVINGS).compareTo(savings.subtract(new BigDecimal("1000"))));
        Map<String, Object> sent = BankState.list(phone.server.state().data, "transfers").get(0);
        // An IMPS payment to another bank's account is recorded as IMPS_P2A.
        assertEquals("IMPS_P2A 50100234567890", sent.get("paymentMode") + " " + sent.get("toAccount"));
        // the bank's IMPS_P2A limit is Rs. 100000 a day, of which 1000 is used
        payeeTransfer("Prakash Rao", "0002 - Current", "99500", R.id.rbImpsFundTransfer,
                "The amount exceeds your daily IMPS P2A limit of Rs. 100000.00. You can transfer up to Rs. 99000.00 more today.");
        // The second try uses the current account, so the unchanged 152300 shows that the bank
        // refused it.
        assertEquals(0, balance(CURRENT).compareTo(new BigDecimal("152300.00")));
    }

    @Test
    public void tpinAndOtpRules() {
        openTile(phone, "Fund Transfer");
        pick(R.id.spn_from_account, "0001 - Savings");
        pick(R.id.spn_to_account, "0002 - Current");
        phone.type(R.id.etAmount, "700");
        pick(R.id.spn_remark, "Rent");
        phone.click(R.id.btnFundsProceed);
        assertTrue(phone.allText(), phone.waitFor(() -> dialogView(R.id.btnConfirmPayee) != null));
        // The first click confirms the summary sheet. The second click hits the MTPIN sheet, whose
        // button has the same id, while the field is empty.
        dialogView(R.id.btnConfirmPayee).performClick();
        dialogView(R.id.btnConfirmPayee).performClick();
        assertEquals(phone.activity.getString(R.string.str_empty_tpin), ShadowToast.getTextOfLatestToast());
        typeOnKeypad(phone, R.id.etAddPayeePin, "24");
        dialogView(R.id.btnConfirmPayee).performClick();
        assertEquals(phone.activity.getString(R.string.str_invalid_4digit_tpin), ShadowToast.getTextOfLatestToast());
        // These two keys join the earlier 24 to make the wrong four-digit MTPIN 2411, which the
        // server rejects with an attempt count.
        typeOnKeypad(phone, R.id.etAddPayeePin, "11");
        dialogView(R.id.btnConfirmPayee).performClick();
        assertTrue(phone.allText(), phone.waitForText("Invalid MTPIN. You have 2 attempt(s) left."));

        // Proceeding again reopens the summary. This time the correct MTPIN leads on to the OTP
        // sheet.
        phone.click(R.id.btnFundsProceed);
        dialogView(R.id.btnConfirmPayee).performClick();
        typeOnKeypad(phone, R.id.etAddPayeePin, "2468");
        dialogView(R.id.btnConfirmPayee).performClick();
        assertTrue(phone.allText(), phone.waitFor(() -> dialogView(R.id.etAddPayeeOtp) != null));
        dialogView(R.id.btnConfirmPayee).performClick();
        assertEquals(phone.activity.getString(R.string.str_empty_otp), ShadowToast.getTextOfLatestToast());
        // The countdown starts in its first or second minute. Moving the main looper forward 121
        // seconds ends it and shows the resend link.
        assertTrue(((TextView) dialogView(R.id.tvOtpCountDown)).getText().toString().matches("0[12] : \\d\\d"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        assertTrue(dialogView(R.id.tvOtpResend).isShown());
        // One SMS was already sent with the first OTP, so each of three resends must bring the
        // count to 2, 3 and 4. The fifth request shows resend_otp_message instead of sending.
        for (int sent = 2; sent <= 4; sent++) {
            // The loop variable is copied into an effectively final local so the lambda can use
            // it.
            int count = sent;
            dialogView(R.id.tvOtpResend).performClick();
            assertTrue(phone.allText(), phone.waitFor(() -> phone.server.smsTo(MOBILE).size() == count));
            assertTrue(phone.waitForReply());
        }
        dialogView(R.id.tvOtpResend).performClick();
        assertTrue(phone.allText(), phone.waitForText(phone.activity.getString(R.string.resend_otp_message)));
        ShadowDialog.getLatestDialog().dismiss();
        // Replacing the whole match with the group keeps only the first run of four digits in the
        // SMS. The next line types a code that is sure to differ from it.
        String otp = phone.lastSmsTo(MOBILE).replaceAll("\\D*(\\d{4}).*", "$1");
        typeOnKeypad(phone, R.id.etAddPayeeOtp, otp.equals("0000") ? "1111" : "0000");
        dialogView(R.id.btnConfirmPayee).performClick();
        assertTrue(phone.allText(), phone.waitForText("Invalid OTP. You have 2 attempt(s) left."));
        // The wrong OTP moved no money, so savings still holds 84250.75.
        assertEquals(0, balance(SAVINGS).compareTo(new BigDecimal("84250.75")));
    }

    /** From the tile: payee mode, the payee, the savings account, amount, remark (and a mode button), MTPIN and OTP. */
    void payeeTransfer(String payee, String amount, int modeButton) {
        // The default expected message is the success text naming the payee.
        payeeTransfer(payee, amount, modeButton, "transferred successfully to " + payee);
    }

    void payeeTransfer(String payee, String amount, int modeButton, String expected) {
        // The debit account defaults to savings.
        payeeTransfer(payee, "0001 - Savings", amount, modeButton, expected);
    }

    void payeeTransfer(String payee, String from, String amount, int modeButton, String expected) {
        openTile(phone, "Fund Transfer");
        phone.click(R.id.rb_payee_transfer);
        pick(R.id.spn_transfer_to_account, payee);
        pick(R.id.spn_debit_from_account, from);
        phone.type(R.id.etAmount, amount);
        pick(R.id.spn_remark, "Gift");
        // 0 means no mode button is clicked.
        if (modeButton != 0) {
            phone.click(modeButton);
        }
        phone.click(R.id.btnFundsProceed);
        confirmWithTpinAndOtp(phone, "2468");
        assertTrue(phone.allText(), phone.waitForText(expected));
        // phone.activity is put back so the next openTile searches the dashboard.
        phone.activity = dashboard;
    }

    /** From the dashboard: a transfer between two own accounts (spinner words), through to its success. */
    static void ownAccountTransfer(AppDriver phone, String from, String to, String amount) {
        openTile(phone, "Fund Transfer");
        assertEquals(FundTransferActivity.class, phone.activity.getClass());
        // A bare instance exists only to borrow the instance method pick with the caller's driver.
        // Its setUp never runs.
        FundTransferTest steps = new FundTransferTest();
        steps.phone = phone;
        steps.pick(R.id.spn_from_account, from);
        // The balance line appears once the from-account selection has been handled.
        assertTrue(phone.screenText(), phone.screenText().contains("Available Balance"));
        steps.pick(R.id.spn_to_account, to);
        phone.type(R.id.etAmount, amount);
        steps.pick(R.id.spn_remark, "Rent");
        phone.click(R.id.btnFundsProceed);
        confirmWithTpinAndOtp(phone, "2468");
        assertTrue(phone.allText(), phone.waitForText("transferred successfully"));
    }

    BigDecimal balance(String accNum) {
        // The balance comes from the server's state, not from the screen.
        return new BigDecimal(String.valueOf(phone.server.state().account(accNum).get("balance")));
    }

    /** Selects the spinner entry whose text (as its adapter shows it) contains the words. */
    void pick(int spinnerId, String words) {
        Spinner spinner = phone.activity.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            // getView builds each row the way the adapter renders it, so rows that are not on
            // screen can be matched too. The selection is made without animation, and waitForReply
            // lets any server call the selection starts finish.
            View row = spinner.getAdapter().getView(i, null, spinner);
            if (text(row).contains(words)) {
                spinner.setSelection(i, false);
                phone.idle();
                phone.waitForReply();
                return;
            }
        }
        // No row matched, so the error includes the screen text to show what was offered.
        throw new AssertionError("no " + words + " in spinner; screen: " + phone.screenText());
    }

    /** The confirmation sheet, the MTPIN sheet and the OTP sheet (the OTP read from the bank's SMS). */
    static void confirmWithTpinAndOtp(AppDriver phone, String tpin) {
        // The summary sheet may appear only after a server reply, so the method waits for it.
        assertTrue(phone.allText(), phone.waitFor(() -> dialogView(R.id.btnConfirmPayee) != null));
        dialogView(R.id.btnConfirmPayee).performClick();
        phone.idle();
        typeOnKeypad(phone, R.id.etAddPayeePin, tpin);
        dialogView(R.id.btnConfirmPayee).performClick();
        phone.idle();
        assertTrue(phone.allText(), phone.waitFor(() -> dialogView(R.id.etAddPayeeOtp) != null));
        // The OTP is read only once the OTP sheet is showing, so the last SMS holds the code just
        // sent.
        String otp = phone.lastSmsTo(MOBILE).replaceAll("\\D*(\\d{4}).*", "$1");
        typeOnKeypad(phone, R.id.etAddPayeeOtp, otp);
        dialogView(R.id.btnConfirmPayee).performClick();
        phone.idle();
    }

    /** Taps the field of the showing sheet, then the keys of the shuffled keypad it opens. */
    static void typeOnKeypad(AppDriver phone, int fieldId, String digits) {
        dialogView(fieldId).performClick();
        phone.idle();
        // The newest dialog is the keypad that tapping the field opened.
        Dialog keypad = ShadowDialog.getLatestDialog();
        for (char digit : digits.toCharArray()) {
            // The keys are shuffled, so each digit is found by its exact text rather than its
            // position.
            View key = withText(keypad.getWindow().getDecorView(), String.valueOf(digit));
            key.performClick();
            phone.idle();
        }
        // The keypad may already have closed itself after enough digits, so it is dismissed only
        // if still showing.
        if (keypad.isShowing()) {
            keypad.dismiss();
            phone.idle();
        }
        // Dropping the keypad from the shown list keeps later dialog searches from reaching it.
        ShadowDialog.getShownDialogs().remove(keypad);
    }

    /** The view with the id in the newest showing dialog, or null. */
    static View dialogView(int id) {
        // The search runs from the newest dialog down, so when sheets share an id such as
        // btnConfirmPayee, the topmost showing one wins.
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog d = ShadowDialog.getShownDialogs().get(i);
            if (d.isShowing() && d.findViewById(id) != null) {
                return d.findViewById(id);
            }
        }
        return null;
    }

    /** Clicks the dashboard tile with the label. */
    static void openTile(AppDriver phone, String label) {
        // The grid is the first one whose combined text contains the label. If no child matches,
        // the method returns without clicking.
        GridView grid = grid(phone.activity.getWindow().getDecorView(), label);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (text(grid.getChildAt(i)).contains(label)) {
                // The adapter position is the first visible position plus the child index, because
                // child indexes count only rows on screen.
                grid.performItemClick(grid.getChildAt(i), grid.getFirstVisiblePosition() + i, 0);
                phone.idle();
                // This moves phone.activity to the screen the tile started.
                phone.followStartedActivity();
                return;
            }
        }
    }

    /**
     * A depth-first search of the view tree, returning the first matching GridView or null.
     */
    private static GridView grid(View view, String label) {
        if (view instanceof GridView && text(view).contains(label)) {
            return (GridView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView found = grid(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View withText(View view, String words) {
        // contentEquals needs the whole text to match, so a key labelled "1" cannot match "10".
        if (view instanceof TextView && words.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), words);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Joins the text of every TextView in the subtree, depth-first, each followed by a newline.
     * Buttons and edit fields count, since they are TextViews.
     */
    static String text(View view) {
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
