package com.misanor.rscb;

import static org.junit.Assert.assertEquals;

import com.misanor.rscb.registration.RegistrationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Start-up: the security and update checks pass on a plain phone and lead to registration. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {
    private AppDriver phone;

    @Before
    public void setUp() throws Exception {
        phone = new AppDriver("9876543212");
    }

    @After
    public void tearDown() {
        phone.stop();
    }

    @Test
    public void newInstallGoesToRegistration() {
        phone.launch();
        phone.followStartedActivity();
        assertEquals(RegistrationActivity.class, phone.activity.getClass());
    }
}
