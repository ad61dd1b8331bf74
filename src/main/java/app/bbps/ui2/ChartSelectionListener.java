package app.bbps.ui2;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * Only stores the fragment; a selected value, or none, changes nothing.
 */
public final class ChartSelectionListener implements OnChartValueSelectedListener {

    public final PaymentAnalysisFragment2 fragment;

    public ChartSelectionListener(PaymentAnalysisFragment2 paymentAnalysisFragment2) {
        super();
        this.fragment = paymentAnalysisFragment2;
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
    }

    @Override
    public void onNothingSelected() {
    }
}
