package com.misanor.rscb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The login screen's bottom bar: contact us, locate us, more services, what's new. */
@RunWith(RobolectricTestRunner.class)
public class PreLoginTest {
    private AppDriver phone;

    @Before
    public void setUp() throws Exception {
        phone = new AppDriver("9876543210").registered();
        phone.launch();
        phone.followStartedActivity();
    }

    @After
    public void tearDown() {
        phone.stop();
    }

    @Test
    public void contactUsShowsTheBanksContacts() {
        phone.click(R.id.contact_us_layout);
        assertTrue(phone.allText(), phone.waitForText("care@demobank.example"));
        assertTrue(phone.allText(), phone.waitForText("1800-000-0000"));
    }

    @Test
    public void locateUsFindsBranchesOfACity() {
        phone.click(R.id.locate_us_layout);
        Spinner states = phone.activity.findViewById(R.id.spnState);
        assertTrue(phone.allText(), phone.waitFor(() -> states.getCount() > 1));
        phone.click(R.id.btnLocateProceed);
        assertEquals(phone.activity.getString(R.string.str_select_state), ShadowToast.getTextOfLatestToast());
        states.setSelection(indexOf(states, "Maharashtra"));
        Spinner cities = phone.activity.findViewById(R.id.spnCity);
        assertTrue(phone.allText(), phone.waitFor(() -> cities.getCount() > 1));
        phone.click(R.id.btnLocateProceed);
        assertEquals(phone.activity.getString(R.string.str_select_city), ShadowToast.getTextOfLatestToast());
        cities.setSelection(indexOf(cities, "Pune"));
        phone.idle();
        phone.click(R.id.btnLocateProceed);
        assertTrue(phone.allText(), phone.waitForText("Kothrud"));
        System.out.println(phone.allText());
    }

    private static int indexOf(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (item.equals(String.valueOf(spinner.getItemAtPosition(i)))) {
                return i;
            }
        }
        throw new AssertionError(item + " not offered");
    }
}
