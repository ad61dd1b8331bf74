/*
 * Builds one recent_transactions_item card per recent KDCC payment, showing its reference id,
 * total, biller name and category. The Details button takes that payment's slice of the listener's
 * payBillDetails and opens KdccPayBillDetailsFragment with it. The slice is found by position
 * alone, so payBillDetails must hold nine rows per payment, in the same order as transactions.
 */
package app.bbps.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.misanor.rscb.R;
import com.misanor.rscb.kdccbbps.model.KDCCPayBillDetailsModel;
import com.misanor.rscb.kdccbbps.model.KDCCRecentTransactionsModel;

import java.util.ArrayList;
import java.util.List;

import app.bbps.kdcc.KdccBillerFragment;
import app.bbps.kdcc.KdccPayBillDetailsFragment;
import navigation.FragmentNavigator;

/**
 * The KDCC home's pager of recent bill payments. A card's Details button opens
 * KdccPayBillDetailsFragment with that payment's rows (nine per payment in the listener's
 * payBillDetails) as "billDetailsList".
 */
public final class RecentPaymentsPagerAdapter extends PagerAdapter {

    /** The home screen that holds the payments' detail rows (a KdccBillerFragment). */
    public interface RecentPaymentListener {
    }

    /** Detail rows built per payment by KdccBillerFragment.buildPayBillDetails. */
    private static final int ROWS_PER_PAYMENT = 9;

    /**
     * Null until the host sets it; while null, the Details button does nothing. The click handler
     * casts it to KdccBillerFragment.
     */
    public RecentPaymentListener listener;
    public List<KDCCRecentTransactionsModel> transactions;
    public Context context;

    public RecentPaymentsPagerAdapter(Context context, List<KDCCRecentTransactionsModel> transactions) {
        this.context = context;
        this.transactions = transactions;
    }

    @Override
    public int getCount() {
        return transactions.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.recent_transactions_item, container, false);
        // The card's date field shows the transaction reference id.
        KDCCRecentTransactionsModel rm = transactions.get(position);
        ((TextView) view.findViewById(R.id.tv_date)).setText(rm.getTXN_REF_ID());
        ((TextView) view.findViewById(R.id.tv_amount)).setText("₹ " + rm.getTotalAmount());
        ((TextView) view.findViewById(R.id.tv_biller_type)).setText(rm.getBillerName());
        ((TextView) view.findViewById(R.id.tv_remark)).setText(rm.getBillerCategory());
        Button detailsBtn = view.findViewById(R.id.details_btn);
        detailsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    KdccBillerFragment home = (KdccBillerFragment) listener;
                    ArrayList<KDCCPayBillDetailsModel> rows = new ArrayList<>();
                    // The slice begins at position × 9; for example, the card at position 2 uses
                    // rows 18 through 26.
                    int from = position * ROWS_PER_PAYMENT;
                    // The size bound stops the slice early when payBillDetails is shorter, giving
                    // fewer than nine rows instead of an exception.
                    for (int i = from; i < from + ROWS_PER_PAYMENT && i < home.payBillDetails.size(); i++) {
                        rows.add(home.payBillDetails.get(i));
                    }
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("billDetailsList", rows);
                    // The fragment manager comes from the listener's activity, not from the
                    // adapter's context.
                    FragmentNavigator.showFragment(home.getActivity().getSupportFragmentManager(), new KdccPayBillDetailsFragment(), R.id.bbps_container, bundle);
                }
            }
        });
        // The card itself is returned as the page key, matching isViewFromObject.
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
