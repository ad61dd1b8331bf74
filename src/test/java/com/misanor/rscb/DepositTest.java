package com.misanor.rscb;

import static com.misanor.rscb.LoanDepositSteps.assertShows;
import static com.misanor.rscb.LoanDepositSteps.openTile;
import static com.misanor.rscb.LoanDepositSteps.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/** Investments and deposits from the dashboard: the deposit list, a deposit's details. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class DepositTest {
    private AppDriver phone;

    @Before
    public void setUp() throws Exception {
        phone = new AppDriver("9876543210").registered();
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
        phone.loginWithMpin("1357");
        openTile(phone, "Investments & \nDeposits");
    }

    @After
    public void tearDown() {
        phone.stop();
    }

    @Test
    public void depositListAndDetails() {
        tapText(phone, "Recurring Deposit");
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
        assertShows(phone, "The PDF is saved in your Downloads folder.");
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().startsWith("InterestRates_"));
    }
}
