/*
 * Feeds a ViewPager with one card per RecentPayment, showing its payment date, amount, biller type
 * and remark. Each page's details button opens BillDetailsFragment in bbps_container, but only
 * once listener is set. The listener must then be a BbpsHomeFragment, because the click casts it
 * to reach its activity.
 */
package app.bbps.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import app.bbps.ui2.BbpsHomeFragment;
import app.bbps.ui2.BillDetailsFragment;
import navigation.FragmentNavigator;
import com.misanor.rscb.R;
import app.model.RecentPayment;

import java.util.List;

/**
 * Class for recent bbps transaction view pager data setup
 */
public final class RecentTransactionsPagerAdapter extends PagerAdapter {
    /**
     * Empty marker type; its only use is the cast to BbpsHomeFragment in the click handler.
     */
    public interface DetailsListener {
    }
    public DetailsListener listener;
    public List<RecentPayment> transactions;
    public Context context;

    public RecentTransactionsPagerAdapter(Context context, List<RecentPayment> transactions) {
        this.context = context;
        this.transactions = transactions;
    }


    @Override
    public int getCount() {
        // Page count is the list size; a null list throws here.
        return transactions.size();
    }


    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        var inflater = LayoutInflater.from(context);
        // Inflated against container without attaching. A PagerAdapter must add its own page,
        // which happens at the end of this method.
        var view = inflater.inflate(R.layout.recent_transactions_item, container, false);
        var rm = transactions.get(position);
        var transactionsCardView = (CardView) view.findViewById(R.id.card_view_rec_trans);
        var billDateText = (TextView) view.findViewById(R.id.tv_date);
        var billAmountText = (TextView) view.findViewById(R.id.tv_amount);
        var billNicknameText = (TextView) view.findViewById(R.id.tv_biller_type);
        var billCategoryText = (TextView) view.findViewById(R.id.tv_remark);
        var detailsBtn = (Button) view.findViewById(R.id.details_btn);
        billDateText.setText(rm.paymentDate);
        billAmountText.setText(rm.amount);
        billNicknameText.setText(rm.billerType);
        billCategoryText.setText(rm.remark);

        // Go to bill details page
        detailsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener is read at click time, so setting it after pages exist still takes
                // effect. Until then the button does nothing.
                if (listener != null) {
                    var apb = new BillDetailsFragment();
                    // No arguments are passed, so the details page gets no data about the tapped
                    // payment.
                    FragmentNavigator.addFragment(((BbpsHomeFragment) listener).getActivity().getSupportFragmentManager(), apb, R.id.bbps_container, null);
                }
            }
        });

        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page object returned by instantiateItem is the view itself, so an identity check
        // matches them. The cast requires the root of recent_transactions_item to be a
        // RelativeLayout.
        return (view == (RelativeLayout) object);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

        // Removes the same view that instantiateItem added; the cast has the same RelativeLayout
        // requirement.
        container.removeView((RelativeLayout) object);
    }

}
