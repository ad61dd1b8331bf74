/*
 * Reacts to a toggle on OtpFragment. When the toggle is checked, it gives the proceed button the
 * full-outline style, clears the account and amount inputs, shows the validation view and builds a
 * fresh Form with rules for the branch token and customer id. When it is unchecked, it sets the
 * proceed label and restores the outline style.
 */
package app.login;

import android.view.View;
import android.widget.CompoundButton;

import com.misanor.rscb.R;

import form.Form;

import rule.CustomerIdRule;
import rule.RequiredRule;
import rule.LengthRule;

import field.Field;

public final class BranchToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final OtpFragment fragment;

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A new Form is built on every check, so rules do not pile up over repeated toggles;
        // branchValidator always holds the latest one.
        if (isChecked) {
            this.fragment.proceedButton.setBackgroundResource(R.drawable.bg_btn_fulloutline_rb);
            this.fragment.proceedButton.setTextColor(-1);
            // The branch spinner is reset to its first entry only when its layout's visibility
            // equals 0.
            if (this.fragment.branchSpinnerLayout.getVisibility() == 0) {
                this.fragment.branchSpinner.setSelection(0);
            }
            this.fragment.accountField.setText("");
            this.fragment.amountField.setText("");
            this.fragment.validationView.setVisibility(View.VISIBLE);
            this.fragment.branchValidator = new Form(this.fragment.activity);
            Form validator = this.fragment.branchValidator;
            Field branchRulesOne = new Field(fragment.branchTokenInput);
            branchRulesOne.addRule(new RequiredRule(fragment.activity, fragment.getString(R.string.empty_branch_token)));
            // The branch token must be present and pass a length rule built with 6; both rules
            // report the same empty_branch_token message.
            branchRulesOne.addRule(new LengthRule(fragment.activity, 6, fragment.getString(R.string.empty_branch_token)));
            validator.addField(branchRulesOne);
            validator = this.fragment.branchValidator;
            Field branchRulesTwo = new Field(fragment.customerIdInput);
            branchRulesTwo.addRule(new RequiredRule(fragment.activity, fragment.getString(R.string.empty_customer_id)));
            branchRulesTwo.addRule(new CustomerIdRule(fragment.activity));
            validator.addField(branchRulesTwo);
            return;
        }
        // Unchecking leaves branchValidator and the validation view as they were; only the label
        // and button styling change.
        this.fragment.proceedLabel.setText(this.fragment.getResources().getString(R.string.proceed));
        this.fragment.proceedButton.setBackgroundResource(R.drawable.bg_btn_outline_rb);
        this.fragment.proceedButton.setTextColor(-7829368);
    }

    public BranchToggleListener(OtpFragment fragment) {
        this.fragment = fragment;
    }

}
