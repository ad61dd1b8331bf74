/*
 * Robolectric tests of the deposit screens, driven through an AppDriver and the LoanDepositSteps
 * helpers. Each test starts from a registered phone, logged in with its MPIN and sitting on the
 * Investments & Deposits screen. It taps through a flow, then checks both the text on screen and
 * the account maps held in the bank server's state. setUp creates the public downloads folder
 * before any test can save a file there, and tearDown stops the driver after each test.
 */
package com.misanor.rscb;

import static com.misanor.rscb.LoanDepositSteps.assertShows;
import static com.misanor.rscb.LoanDepositSteps.choose;
import static com.misanor.rscb.LoanDepositSteps.openTile;
import static com.misanor.rscb.LoanDepositSteps.tapOnSheet;
import static com.misanor.rscb.LoanDepositSteps.tapText;
import static com.misanor.rscb.LoanDepositSteps.typeOnSheet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Investments and deposits from the dashboard: the deposit list, a deposit's details, closing it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class DepositTest {
    /**
     * A new driver is built for every test in setUp, and its current activity is the screen that
     * the step helpers act on.
     */
    private AppDriver phone;

    @Before
    public void setUp() throws Exception {
        phone = new AppDriver("9876543210").registered();
        // depositListAndDetails lists this folder after the Interest Rates download and expects
        // exactly one file in it, so the folder has to exist before the app writes.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
        phone.loginWithMpin("1357");
        openTile(phone, "Investments & \nDeposits");
    }

    @After
    public void tearDown() {
        phone.stop();
    }

    @Test
    public void closingARunningDepositBeforeMaturity() {
        // Moving the stored maturity date to a year after today makes this close happen before
        // maturity, whatever date the account was seeded with.
        Map<String, Object> deposit = LoanDepositSteps.account(phone, "00110500010003");
        deposit.put("maturityDate", LocalDate.now().plusYears(1).toString());
        Map<String, Object> savings = LoanDepositSteps.account(phone, "00110100010001");
        // The balance is read through String.valueOf into a BigDecimal, so any stored number type
        // compares exactly with the later value.
        BigDecimal before = new BigDecimal(String.valueOf(savings.get("balance")));
        tapText(phone, "Fixed Deposit");
        tapText(phone, "0011 0500 010003");
        phone.followStartedActivity();
        tapText(phone, "Close Deposit");
        phone.followStartedActivity();
        // The payable amount comes from the extra on the intent that opened the close screen. The
        // screen text, the success message and the balance check all reuse this one string.
        String payable = phone.activity.getIntent().getStringExtra("amountPayable");
        assertShows(phone, "Penal rate: 6.10");
        assertShows(phone, "Amount payable: " + payable);

        tapText(phone, "Close Deposit");
        typeOnSheet(phone, R.id.etAddPayeePin, "2468");
        tapOnSheet(phone, R.id.btnConfirmPayee);
        assertShows(phone, "has been closed and Rs. " + payable + " credited to account 00110100010001");
        // The maps fetched before the flow are read again here, so the test expects the server to
        // change them in place: the deposit becomes CLOSED and the savings balance rises by
        // exactly the payable amount.
        assertEquals("CLOSED", deposit.get("accStatus"));
        assertEquals(before.add(new BigDecimal(payable)), new BigDecimal(String.valueOf(savings.get("balance"))));
    }

    @Test
    public void openingAFixedDeposit() {
        tapText(phone, "Fixed Deposit");
        tapText(phone, "Open New FD Account");
        phone.followStartedActivity();
        choose(phone, R.id.spn_deposit_account, "0011 0100 010001");
        choose(phone, R.id.spn_deposit_scheme, "Fixed Deposit");
        // A lone "." is entered first to check that Submit rejects an amount that is not a number.
        phone.type(R.id.et_deposit_amount, ".");
        phone.type(R.id.et_deposit_tenure, "400");
        tapText(phone, "Submit");
        assertShows(phone, phone.activity.getString(R.string.deposit_enter_amount));
        phone.type(R.id.et_deposit_amount, "25000");
        tapText(phone, "Submit");
        assertShows(phone, "Interest rate for Fixed Deposit of 400 days is 7.10% p.a.");
        assertShows(phone, phone.activity.getString(R.string.str_debit_account) + "\n00110100010001");
        assertShows(phone, phone.activity.getString(R.string.str_tenure_days) + "\n400");
        assertShows(phone, phone.activity.getString(R.string.str_interest_rate) + "\n7.10%p.a.");
        // No text on the confirmation screen may contain the raw key productCode.
        assertFalse(phone.allText().contains("productCode"));
        tapText(phone, "Proceed");
        assertShows(phone, "XXXX XXXX XXXXX0001 - Savings");
        tapOnSheet(phone, R.id.btnConfirmPayee);
        typeOnSheet(phone, R.id.etAddPayeePin, "2468");
        tapOnSheet(phone, R.id.btnConfirmPayee);
        assertShows(phone, "has been opened successfully");
        List<Map<String, Object>> accounts = phone.server.state().accountsOf("100200301");
        // The new deposit is taken to be the last account in customer 100200301's list.
        Map<String, Object> opened = accounts.get(accounts.size() - 1);
        assertShows(phone, "Your Fixed Deposit account " + opened.get("accNum"));
        // The 12 digits after "Ref " in the last SMS must also appear on screen after the ref_id
        // label.
        Matcher ref = Pattern.compile("Ref (\\d{12})").matcher(phone.lastSmsTo("9876543210"));
        assertTrue(ref.find());
        assertShows(phone, phone.activity.getString(R.string.ref_id) + " " + ref.group(1));
        assertEquals(new BigDecimal("25000.00"), new BigDecimal(String.valueOf(opened.get("balance"))));
        // The savings account held 84250.75 at the start, and 84250.75 − 25000 = 59250.75.
        assertEquals(new BigDecimal("59250.75"), new BigDecimal(String.valueOf(LoanDepositSteps.account(phone, "00110100010001").get("balance"))));
    }

    @Test
    public void recurringDepositWithinTheLimitsLoginGave() {
        tapText(phone, "Recurring Deposit");
        tapText(phone, "Open New RD Account");
        phone.followStartedActivity();
        // The messages follow the order of the form's checks: the account first, then the amount
        // range, then a missing tenure, then the tenure range.
        tapText(phone, "Submit");
        assertShows(phone, "Please select an account");
        choose(phone, R.id.spn_deposit_account, "0011 0200 010002");
        choose(phone, R.id.spn_deposit_scheme, "Recurring Deposit");
        phone.type(R.id.et_deposit_amount, "50");
        tapText(phone, "Submit");
        // 50 falls below the lower bound of 100.
        assertShows(phone, "Amount must be between 100 and 100000");
        phone.type(R.id.et_deposit_amount, "2000");
        tapText(phone, "Submit");
        assertShows(phone, "Enter tenure in days");
        phone.type(R.id.et_deposit_tenure, "90");
        tapText(phone, "Submit");
        // 90 days falls below the 180-day minimum, and 365 on the next try passes.
        assertShows(phone, "The period of a Recurring Deposit must be 180 to 3650 days.");

        phone.type(R.id.et_deposit_tenure, "365");
        tapText(phone, "Submit");
        assertShows(phone, "Interest rate for Recurring Deposit of 365 days is 6.80% p.a.");
        tapText(phone, "Proceed");
        typeOnSheet(phone, R.id.etAddPayeePin, "2468");
        tapOnSheet(phone, R.id.btnConfirmPayee);
        assertShows(phone, "Your Recurring Deposit account");
        List<Map<String, Object>> accounts = phone.server.state().accountsOf("100200301");
        assertEquals("Recurring Deposit", accounts.get(accounts.size() - 1).get("accSubType"));
        // The current account held 152300 at the start, and 152300 − 2000 = 150300.
        assertEquals(new BigDecimal("150300.00"), new BigDecimal(String.valueOf(LoanDepositSteps.account(phone, "00110200010002").get("balance"))));
    }

    @Test
    public void interestCertificateOfAFixedDeposit() {
        tapText(phone, "Fixed Deposit");
        tapText(phone, phone.activity.getString(R.string.str_interest_certficate));
        phone.followStartedActivity();
        choose(phone, R.id.spn_acc, "XXXX XXXX XXXXX0003");
        tapText(phone, "Generate Interest Certficate");
        tapOnSheet(phone, R.id.btnConfirmPayee);
        typeOnSheet(phone, R.id.etAddPayeePin, "2468");
        tapOnSheet(phone, R.id.btnConfirmPayee);
        assertShows(phone, "Your interest certificate has been sent to your registered e-mail ID");
        // The stored certificates are a list of maps. The first entry's refNo must be on screen.
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> issued = (List<Map<String, Object>>) LoanDepositSteps.account(phone, "00110500010003").get("interestCertificates");
        assertShows(phone, (String) issued.get(0).get("refNo"));
    }

    @Test
    public void depositListAndDetails() {
        tapText(phone, "Recurring Deposit");
        // At the start the customer has no recurring deposit, only the fixed deposit opened below.
        assertShows(phone, "You have no Recurring Deposit");
        tapText(phone, "Fixed Deposit");
        tapText(phone, "0011 0500 010003");
        phone.followStartedActivity();
        assertShows(phone, "FD General 1 Year");
        assertShows(phone, "7.10%p.a.");
        assertShows(phone, "₹ 214371.00");

        tapText(phone, "Mini Statement");
        assertShows(phone, "FD OPENED FROM 00110100010001");

        tapText(phone, "Interest Rates");
        assertShows(phone, phone.activity.getString(R.string.str_interest_rates_pdf));
        // Exactly one file, with a name starting InterestRates_, must be in downloads after the
        // download.
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().startsWith("InterestRates_"));
    }
}
