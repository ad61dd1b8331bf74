/*
 * Switches the payment-analysis filter to date-range mode on click: category is unchecked, date
 * range checked, and the date fields shown. RadioSelectListener does the reverse.
 */
package app.bbps.ui2;

import android.view.View;

public final class OptionSwitchListener implements View.OnClickListener {

    public final PaymentAnalysisFragment2 fragment;

    public final void onClick(View view) {
        this.fragment.categoryRadio.setChecked(false);
        this.fragment.dateRangeRadio.setChecked(true);
        this.fragment.dateSelectionLayout.setVisibility(View.VISIBLE);
    }

    public OptionSwitchListener(PaymentAnalysisFragment2 paymentAnalysisFragment2) {
        super();
        this.fragment = paymentAnalysisFragment2;
    }
}
