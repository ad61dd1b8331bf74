/*
 * Switches the payment-analysis filter to category mode on click: date fields hidden, category
 * checked and date range unchecked. OptionSwitchListener does the reverse.
 */
package app.bbps.ui2;

import android.view.View;

public final class RadioSelectListener implements View.OnClickListener {

    public final PaymentAnalysisFragment2 fragment;

    public final void onClick(View view) {
        this.fragment.dateSelectionLayout.setVisibility(View.GONE);
        this.fragment.categoryRadio.setChecked(true);
        this.fragment.dateRangeRadio.setChecked(false);
    }

    public RadioSelectListener(PaymentAnalysisFragment2 paymentAnalysisFragment2) {
        super();
        this.fragment = paymentAnalysisFragment2;
    }
}
