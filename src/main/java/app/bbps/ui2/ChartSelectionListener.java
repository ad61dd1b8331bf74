package app.bbps.ui2;

/**
 * Only stores the fragment; it declares no methods of its own.
 */
public final class ChartSelectionListener implements j2.a_2 {

    public final PaymentAnalysisFragment2 fragment;

    public ChartSelectionListener(PaymentAnalysisFragment2 paymentAnalysisFragment2) {
        super();
        this.fragment = paymentAnalysisFragment2;
    }
}
