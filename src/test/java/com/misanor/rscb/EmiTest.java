/*
 * Tests of the EMI calculator screen, reached from the dashboard's drawer. setUp logs in, fires
 * the drawer's menu item directly and asserts that the started activity is EmiCalculatorActivity.
 * The tests then type into the fields, tap Calculate and read labels back through text(). They
 * check the figures and the validation messages, and typeKeys checks the key-by-key limits on the
 * rate field.
 */
package com.misanor.rscb;

import static com.misanor.rscb.LoanDepositSteps.assertShows;
import static com.misanor.rscb.LoanDepositSteps.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.misanor.rscb.dashboard.EmiCalculatorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The loan EMI calculator, from the dashboard's drawer. */
@RunWith(RobolectricTestRunner.class)
public class EmiTest {
    /**
     * A new driver is made for every test in setUp.
     */
    private AppDriver phone;

    @Before
    public void setUp() throws Exception {
        phone = new AppDriver("9876543210").registered();
        phone.loginWithMpin("1357");
        NavigationView drawer = phone.activity.findViewById(R.id.nav_view);
        // performIdentifierAction runs the item's action without opening the drawer on screen.
        drawer.getMenu().performIdentifierAction(R.id.nav_emi_calculator, 0);
        assertEquals(EmiCalculatorActivity.class, phone.followStartedActivity().getClass());
    }

    @After
    public void tearDown() {
        phone.stop();
    }

    @Test
    public void emiOfALoan() {
        phone.type(R.id.etloanamount, "100000");
        phone.type(R.id.etInterestrate, "12");
        phone.type(R.id.etloantenure, "12");
        tapText(phone, "Calculate");
        // These match the usual EMI formula P·r·(1+r)^n/((1+r)^n−1) with monthly rate r = 12/1200
        // = 0.01 and n = 12. That gives 8884.88, a total of 8884.88 × 12 = 106618.56, and interest
        // of 106618.56 − 100000 = 6618.56.
        assertEquals("₹ 8884.88", text(R.id.tv_loan_emi_val));
        assertEquals("₹ 6618.56", text(R.id.tvtotalinterest));
        assertEquals("₹ 106618.56", text(R.id.tvtotalAmount));
        // The amount is shown without decimals and the rate with two.
        assertEquals("₹ 100000", text(R.id.tvAmount));
        assertEquals("12.00%", text(R.id.tvinterest));

        // exact to the paisa
        phone.type(R.id.etloanamount, "450000");
        phone.type(R.id.etInterestrate, "9.25");
        phone.type(R.id.etloantenure, "60");
        tapText(phone, "Calculate");
        assertEquals("₹ 9395.95", text(R.id.tv_loan_emi_val));
        phone.type(R.id.etloanamount, "1200000");
        phone.type(R.id.etInterestrate, "7.5");
        phone.type(R.id.etloantenure, "180");
        tapText(phone, "Calculate");
        assertEquals("₹ 11124.15", text(R.id.tv_loan_emi_val));
    }

    @Test
    public void emiMessagesAndTheRateField() {
        // Each tap shows the first failing check in field order: amount, rate, rate above zero,
        // tenure, tenure above zero.
        tapText(phone, "Calculate");
        assertShows(phone, "Please Enter the Loan amount");
        phone.type(R.id.etloanamount, "250000");
        tapText(phone, "Calculate");
        assertShows(phone, "Please Enter the Rate of Interest");
        phone.type(R.id.etInterestrate, "0");
        tapText(phone, "Calculate");
        assertShows(phone, "Please Enter the Rate of Interest greater than 0");
        phone.type(R.id.etInterestrate, "8.5");
        tapText(phone, "Calculate");
        assertShows(phone, "Please Enter Tenure");
        phone.type(R.id.etloantenure, "0");
        tapText(phone, "Calculate");
        assertShows(phone, "Please Enter Tenure greater than 0");
        // The results block stays hidden while validation fails.
        assertFalse(phone.activity.findViewById(R.id.totalll).isShown());

        // typed key by key: at most four digits before the point and two after it
        typeKeys(R.id.etInterestrate, "12345");
        // The fifth digit is dropped, since the part before the point is capped at four.
        assertEquals("1234", text(R.id.etInterestrate));
        typeKeys(R.id.etInterestrate, "10.255");
        // The third digit after the point is dropped.
        assertEquals("10.25", text(R.id.etInterestrate));
    }

    /**
     * Clears the field, then appends one character at a time to its Editable, so any input filter
     * or watcher on the field sees each key separately, as it would from typing.
     */
    private void typeKeys(int id, String keys) {
        EditText field = phone.activity.findViewById(id);
        field.setText("");
        for (char key : keys.toCharArray()) {
            field.getText().append(key);
        }
        phone.idle();
    }

    /**
     * Works for EditText as well as labels, since both are TextViews.
     */
    private String text(int id) {
        return ((TextView) phone.activity.findViewById(id)).getText().toString();
    }
}
