/*
 * Checks that a registered customer starting the app and logging in with MPIN 1357 reaches the
 * dashboard activity.
 */
package com.misanor.rscb;

import static org.junit.Assert.assertEquals;

import com.misanor.rscb.dashboard.DashBoardNavigationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Login with the MPIN on the shuffled keypad, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private AppDriver phone;

    @Before
    public void setUp() throws Exception {
        phone = new AppDriver("9876543210").registered();
    }

    @After
    public void tearDown() {
        phone.stop();
    }

    @Test
    public void registeredCustomerLogsInWithMpin() {
        // loginWithMpin returns the activity shown once the PIN has been entered.
        assertEquals(DashBoardNavigationActivity.class, phone.loginWithMpin("1357").getClass());
    }
}
