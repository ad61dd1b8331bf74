/*
 * Turns a tap on a payment-analysis bar into navigation to the single-month detail screen. The
 * bar's x value selects the month label from the owning fragment and its y value becomes the
 * amount, both passed as arguments.
 */
package app.bbps.ui2;

import android.os.Bundle;
import com.misanor.rscb.R;
import navigation.FragmentNavigator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * A selected bar opens its month in PaymentAnalysisFragment; no selection changes nothing.
 */
public final class ChartSelectionListener implements OnChartValueSelectedListener {

    /**
     * Read at tap time for its monthLabels and activity.
     */
    public final PaymentAnalysisFragment2 fragment;

    public ChartSelectionListener(PaymentAnalysisFragment2 paymentAnalysisFragment2) {
        super();
        this.fragment = paymentAnalysisFragment2;
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // the month of the tapped bar, in detail
        Bundle args = new Bundle();
        // The entry's x is the index into monthLabels, so x 2.0 shows the third label; y is
        // truncated, so 450.75 is sent as 450.
        args.putString("MONTH", fragment.monthLabels.get((int) e.getX()));
        args.putInt("AMOUNT", (int) e.getY());
        FragmentNavigator.showFragment(fragment.getActivity().getSupportFragmentManager(), new PaymentAnalysisFragment(), R.id.bbps_container, args);
    }

    @Override
    public void onNothingSelected() {
    }
}
