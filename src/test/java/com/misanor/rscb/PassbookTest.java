/*
 * Drives the m-Passbook screen end to end on a simulated phone, starting each test from a
 * registered, logged-in app with the passbook tile already open. The first test picks an account
 * and a thirty-day range and checks which entries appear. It then saves the PDF into the public
 * Downloads folder and opens the landscape view, which must refuse to start while the placeholder
 * account row is selected. The second test walks the validation messages in order: missing
 * account, missing dates, a reversed range, and a range with no entries. Dates are always set
 * through pickDate, which works the real date picker dialog.
 */
package com.misanor.rscb;

import static com.misanor.rscb.LoanDepositSteps.assertShows;
import static com.misanor.rscb.LoanDepositSteps.choose;
import static com.misanor.rscb.LoanDepositSteps.openTile;
import static com.misanor.rscb.LoanDepositSteps.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Environment;

import com.misanor.rscb.mPassbook.LandScape;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.LocalDate;

/** m-Passbook from the dashboard tile: the entries of a period, their PDF and the landscape view. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class PassbookTest {
    /**
     * A fresh driver for each test, created in setUp and stopped in tearDown.
     */
    private AppDriver phone;

    @Before
    public void setUp() throws Exception {
        phone = new AppDriver("9876543210").registered();
        // The Downloads folder is created before anything is saved, so it exists when the PDF is
        // written; listFiles on a missing directory would return null rather than an array.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
        phone.loginWithMpin("1357");
        // Every test therefore begins on the passbook screen.
        openTile(phone, "m-Passbook");
    }

    @After
    public void tearDown() {
        phone.stop();
    }

    @Test
    public void passbookOfAPeriodAsPdfAndLandscape() {
        choose(phone, R.id.spn_passbook_account, "0011 0100 010001");
        // The period runs from thirty days back to today; the checks that follow expect two
        // entries inside it and the rent transfer outside it.
        pickDate(R.id.et_passbook_from, LocalDate.now().minusDays(30));
        pickDate(R.id.et_passbook_to, LocalDate.now());
        tapText(phone, "View Passbook");
        assertShows(phone, "POS/GROCERY MART");
        assertShows(phone, "BILLPAY/ELECTRICITY");
        // The rent entry lies outside the chosen period, so it must not be listed.
        assertTrue(!phone.allText().contains("NEFT/RENT/PRAKASH RAO"));

        tapText(phone, "Download PDF");
        assertShows(phone, phone.activity.getString(R.string.str_pdf));
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles();
        // Exactly one file is expected, and its name starts with "Passbook".
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().startsWith("Passbook"));

        // back to the placeholder row: Landscape asks for an account instead of opening
        choose(phone, R.id.spn_passbook_account, "Select Account");
        tapText(phone, "Landscape");
        assertShows(phone, phone.activity.getString(R.string.error_select_from_account));
        // With the placeholder row chosen, only the error shows and no activity is started.
        assertNull(shadowOf(phone.activity).getNextStartedActivity());
        choose(phone, R.id.spn_passbook_account, "0011 0100 010001");
        tapText(phone, "Landscape");
        // followStartedActivity moves the driver onto the landscape activity, so the following
        // checks read that screen's text.
        assertEquals(LandScape.class, phone.followStartedActivity().getClass());
        assertShows(phone, "0011 0100 010001");
        assertShows(phone, "POS/GROCERY MART");
    }

    @Test
    public void passbookNeedsAnAccountAndAPeriodWithEntries() {
        // With nothing chosen, the account check fires first.
        tapText(phone, "View Passbook");
        assertShows(phone, phone.activity.getString(R.string.error_select_from_account));
        choose(phone, R.id.spn_passbook_account, "0011 0100 010001");
        tapText(phone, "View Passbook");
        // With an account but no dates, the start-date message comes next.
        assertShows(phone, phone.activity.getString(R.string.Start_date));
        pickDate(R.id.et_passbook_from, LocalDate.now().minusDays(1));
        // From one day back to three days back puts the start after the end, which triggers the
        // order check.
        pickDate(R.id.et_passbook_to, LocalDate.now().minusDays(3));
        tapText(phone, "View Passbook");
        assertShows(phone, phone.activity.getString(R.string.Start_date_greater_than_end_date));
        // Fifteen to twelve days back is a valid order, but the window holds no entries.
        pickDate(R.id.et_passbook_from, LocalDate.now().minusDays(15));
        pickDate(R.id.et_passbook_to, LocalDate.now().minusDays(12));
        tapText(phone, "View Passbook");
        assertShows(phone, "No transactions found between");
    }

    /**
     * Clicks the field to open its DatePickerDialog, sets the date and confirms it. DatePicker
     * months are zero-based while LocalDate's run from 1 to 12, so the month is lowered by one;
     * March (3) is passed as 2. idle runs the queued main-looper work so the field shows the date
     * before the next step.
     */
    private void pickDate(int fieldId, LocalDate date) {
        phone.click(fieldId);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        phone.idle();
    }
}
