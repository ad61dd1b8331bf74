package com.misanor.rscb.bbps;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.android.material.navigation.NavigationView;
import com.misanor.rscb.AppDriver;
import com.misanor.rscb.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The bill-payment section (BBPSActivity), opened from the dashboard's drawer after login. */
@RunWith(RobolectricTestRunner.class)
public class BillPaymentsTest {
    private AppDriver phone;

    @Before
    public void setUp() throws Exception {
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
        return phone.followStartedActivity();
    }

    @Test
    public void homeShowsCategoriesRecentPaymentsAndShortcuts() {
        Activity bbps = openBillPayments();
        assertTrue(bbps instanceof BBPSActivity);
        assertTrue(phone.screenText(), phone.waitForText("Electricity"));
        String screen = phone.screenText();
        assertTrue(screen, screen.contains("Water") && screen.contains("VodaPhone") && screen.contains("Registered Pay"));
    }
}
