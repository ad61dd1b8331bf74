/*
 * Logs the registered customer in with the MPIN and opens the Loans tile before each test. The
 * steps then tap shown texts through LoanDepositSteps. The tests cover the interest certificate
 * request and its account and MTPIN checks, as well as the loan's details, balance refresh, mini
 * statement, PDF download, e-mail and the EMI hand-off to fund transfer. Results are checked both
 * on screen and in the server's account and mail records. The h1600dp qualifier sets a 1600dp
 * screen height for every test, and tapText only finds views that are shown.
 */
package com.misanor.rscb;

import static com.misanor.rscb.LoanDepositSteps.assertShows;
import static com.misanor.rscb.LoanDepositSteps.choose;
import static com.misanor.rscb.LoanDepositSteps.openTile;
import static com.misanor.rscb.LoanDepositSteps.tapOnSheet;
import static com.misanor.rscb.LoanDepositSteps.typeOnSheet;
import static com.misanor.rscb.LoanDepositSteps.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.misanor.rscb.fundTransfer.FundTransferActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

/** Loans from the dashboard: the list by kind, the loan's details, statements and EMI payment. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class LoanTest {
    /**
     * The server's account number of the home loan; its masked form on screen ends in 0004.
     */
    private static final String HOME_LOAN = "00110600010004";
    private AppDriver phone;

    @Before
    public void setUp() throws Exception {
        phone = new AppDriver("9876543210").registered();
        // Creates the public Downloads folder before any statement is saved, so listFiles later
        // returns an array and not null.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
        phone.loginWithMpin("1357");
        // Every test starts on the screen the Loans tile opens.
        openTile(phone, "Loans");
    }

    @After
    public void tearDown() {
        phone.stop();
    }

    @Test
    public void interestCertificateOfTheLoan() {
        tapText(phone, "Home Loan");
        // Tapping the masked loan number starts the loan's detail activity, which the next line
        // makes current.
        tapText(phone, "XXXX XXXX XXXXX0004");
        phone.followStartedActivity();
        tapText(phone, "Statement");
        // The label is read from the string resource, so the tap follows its spelling.
        tapText(phone, phone.activity.getString(R.string.str_interest_certficate));
        phone.followStartedActivity();
        tapText(phone, "Generate Interest Certficate");
        assertShows(phone, "XXXX XXXX XXXXX0004 - Loans");
        // Confirm is tapped before and after the MTPIN is typed; each tap acts on whichever dialog
        // was shown last.
        tapOnSheet(phone, R.id.btnConfirmPayee);
        typeOnSheet(phone, R.id.etAddPayeePin, "2468");
        tapOnSheet(phone, R.id.btnConfirmPayee);
        assertShows(phone, "Your interest certificate has been sent to your registered e-mail ID");
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> issued = (List<Map<String, Object>>) LoanDepositSteps.account(phone, HOME_LOAN).get("interestCertificates");
        // The reference number the server stored first in the account's interestCertificates list
        // must also be shown to the customer.
        assertShows(phone, (String) issued.get(0).get("refNo"));
    }

    @Test
    public void interestCertificateNeedsAnAccountAndTheMtpin() {
        tapText(phone, "Home Loan");
        tapText(phone, "XXXX XXXX XXXXX0004");
        phone.followStartedActivity();
        tapText(phone, "Statement");
        tapText(phone, phone.activity.getString(R.string.str_interest_certficate));
        phone.followStartedActivity();
        // Picks the "Select" placeholder, leaving no account chosen, so generating is refused.
        choose(phone, R.id.spn_acc, "Select");
        tapText(phone, "Generate Interest Certficate");
        assertShows(phone, "Please select an account");

        choose(phone, R.id.spn_acc, "XXXX XXXX XXXXX0001 - Savings");
        // Each row is the MTPIN typed and the message expected: empty, two digits, then a wrong
        // four-digit PIN that the server answers.
        String[][] pins = {{"", phone.activity.getString(R.string.str_empty_tpin)},
                {"12", phone.activity.getString(R.string.str_invalid_4digit_tpin)},
                {"1111", "Invalid MTPIN. You have 2 attempt(s) left."}};
        for (String[] pin : pins) {
            tapText(phone, "Generate Interest Certficate");
            tapOnSheet(phone, R.id.btnConfirmPayee);
            typeOnSheet(phone, R.id.etAddPayeePin, pin[0]);
            tapOnSheet(phone, R.id.btnConfirmPayee);
            assertShows(phone, pin[1]);
        }
        // The empty and two-digit PINs are stopped on the phone, so only the third try reaches the
        // server and its wrong-MTPIN count is 1.
        assertEquals(1L, phone.server.state().customerByMobile("9876543210").get("wrongTpinCount"));
    }

    @Test
    public void loanDetailsStatementsAndEmi() {
        tapText(phone, "Vehicle Loan");
        // A loan kind the customer has none of shows this message instead of a list.
        assertShows(phone, "You have no Vehicle Loan");
        tapText(phone, "Home Loan");
        tapText(phone, "XXXX XXXX XXXXX0004");
        phone.followStartedActivity();
        assertShows(phone, "8.40%p.a.");
        assertTrue(phone.allText().contains("₹ 21540.00"));

        // a repayment at the branch, then the balance is refreshed from the right edge of its label
        LoanDepositSteps.account(phone, HOME_LOAN).put("balance", new BigDecimal("1828460.00"));
        View type = phone.activity.findViewById(R.id.tvType);
        // One ACTION_DOWN at x equal to the label's getRight() and y 1 is dispatched straight to
        // the view; no ACTION_UP follows.
        type.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, type.getRight(), 1, 0));
        // The balance put in the server as 1828460.00 is shown grouped as 1,828,460.00.
        assertShows(phone, "₹1,828,460.00");

        tapText(phone, "Mini Statement");
        assertShows(phone, "EMI RECOVERED FROM 00110100010001");
        tapText(phone, "Download PDF");
        assertShows(phone, phone.activity.getString(R.string.str_pdf));
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles();
        // A single file in Downloads shows that one tap wrote one statement.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().startsWith("LoanStatement"));

        tapText(phone, "Send Email");
        assertShows(phone, "sent to your registered e-mail ID");
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> mails = (List<Map<String, Object>>) phone.server.state().data.get("acc_sentEmails");
        // The last entry of acc_sentEmails is the mail this tap caused, addressed to the
        // customer's registered e-mail.
        assertEquals("asha.verma@example.com", mails.get(mails.size() - 1).get("to"));

        tapText(phone, "Statement");
        tapText(phone, "Pay EMI");
        // getNextStartedActivity takes the intent without showing its activity, so its extras can
        // be read directly.
        Intent payment = org.robolectric.Shadows.shadowOf(phone.activity).getNextStartedActivity();
        assertEquals(FundTransferActivity.class.getName(), payment.getComponent().getClassName());
        assertEquals("Loan", payment.getStringExtra("flowIdentifier"));
        assertEquals(HOME_LOAN, payment.getStringExtra("Account"));
    }
}
