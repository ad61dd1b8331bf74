/*
 * Computes a loan's monthly instalment when the proceed button is pressed. onClick checks the
 * amount, the yearly rate and the tenure in turn, and stops at the first missing or non-positive
 * entry with a toast. It then applies the annuity formula and shows the instalment, the total
 * interest and the total payable, each rounded to two decimals.
 */
package com.misanor.rscb.dashboard;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.misanor.rscb.R;
import com.misanor.rscb.utils.AppUtils;

import helpers.DigitsInputFilter;

import java.util.Objects;

public class EmiCalculatorActivity extends AppCompatActivity implements View.OnClickListener {

    public EditText loanAmountInput, interestRateInput, tenureInput;
    public String loanAmount, interestRate, tenure;
    public TextView totalAmountView, principalView, interestView, totalInterestView, emiView;
    public LinearLayout totalLayout;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnemiproceed) {
            boolean valid = true;
            if (TextUtils.isEmpty(loanAmountInput.getText().toString())) {
                valid = false;
                AppUtils.showToast(getApplicationContext(), "Please Enter the Loan amount");
            } else if (TextUtils.isEmpty(interestRateInput.getText().toString())) {
                valid = false;
                AppUtils.showToast(getApplicationContext(), "Please Enter the Rate of Interest");
            } else {
                String rateText = interestRateInput.getText().toString();
                // The rate must be above zero because a monthly rate of 0 makes the formula's
                // denominator 1 - 1^n equal 0, which gives NaN instead of an instalment.
                if ((rateText != null && !rateText.isEmpty() ? Double.parseDouble(rateText) : 0.0) <= 0.0) {
                    valid = false;
                    AppUtils.showToast(getApplicationContext(), "Please Enter the Rate of Interest greater than 0");
                } else if (TextUtils.isEmpty(tenureInput.getText().toString())) {
                    valid = false;
                    AppUtils.showToast(getApplicationContext(), "Please Enter Tenure");
                } else if (Integer.parseInt(tenureInput.getText().toString()) <= 0) {
                    valid = false;
                    AppUtils.showToast(getApplicationContext(), "Please Enter Tenure greater than 0");
                }
            }
            if (valid) {
                AppUtils.hideKeyboard(this);

                totalLayout.setVisibility(View.VISIBLE);
                loanAmount = loanAmountInput.getText().toString();
                interestRate = interestRateInput.getText().toString();
                tenure = tenureInput.getText().toString();

                double r = Double.parseDouble(interestRate);
                double p = Double.parseDouble(loanAmount);
                // Tenure counts payments at the monthly rate, so it is read as a number of months.
                float n = Integer.parseInt(tenure);

                principalView.setText("₹ " + loanAmount);
                interestView.setText(String.format("%.2f", Double.valueOf(interestRate)) + "%");

                // Monthly rate from the yearly percentage; EMI = P * r / (1 - (1 / (1 + r))^n)
                double ratePerMonth = r / 1200;
                // Example: amount 100000, rate 12 and tenure 12 give ratePerMonth 0.01,
                // (1/1.01)^12 about 0.887449, a denominator of 0.112551 and an instalment of about
                // 8884.8788.
                double emi = ratePerMonth * p / (1 - (Math.pow(1 / (1 + ratePerMonth), n)));

                // Multiplying by 100, rounding to a whole number and dividing back keeps two
                // decimals, so 8884.8788 becomes 8884.88.
                emi = (double) Math.round(emi * 100) / 100;

                // Total interest is taken from the already rounded instalment, so it matches what
                // the screen shows: 8884.88 × 12 − 100000 = 6618.56.
                double roundedTotalInterest = (double) Math.round(((emi * n) - p) * 100) / 100;

                totalInterestView.setText("₹ " + String.format("%.2f", roundedTotalInterest));

                // The total payable is rebuilt from the principal plus that rounded interest,
                // 106618.56 in the example, and is rounded again to clear floating-point residue.
                double totalAmount = p + roundedTotalInterest;
                totalAmount = (double) Math.round(totalAmount * 100) / 100;

                totalAmountView.setText("₹ " + String.format("%.2f", totalAmount));

                emiView.setText("₹ " + String.format("%.2f", emi));

            }

        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emi_calculator);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        Objects.requireNonNull(getSupportActionBar()).setTitle("Loan EMI Calculator");

        loanAmountInput = findViewById(R.id.etloanamount);
        interestRateInput = findViewById(R.id.etInterestrate);

        interestRateInput.setFilters(new InputFilter[]{new DigitsInputFilter(4)});

        tenureInput = findViewById(R.id.etloantenure);
        totalAmountView = findViewById(R.id.tvtotalAmount);
        totalLayout = findViewById(R.id.totalll);
        principalView = findViewById(R.id.tvAmount);
        interestView = findViewById(R.id.tvinterest);
        totalInterestView = findViewById(R.id.tvtotalinterest);
        emiView = findViewById(R.id.tv_loan_emi_val);

        Button mBtnProceed = findViewById(R.id.btnemiproceed);

        mBtnProceed.setOnClickListener(this);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow acts like the back key, and the item is still passed to the
        // superclass afterwards.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

}
