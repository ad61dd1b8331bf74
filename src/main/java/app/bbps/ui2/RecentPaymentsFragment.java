/*
 * Shows a vertical list of recent payments. onCreateView inflates the layout and fills a new list
 * with four fixed sample entries built in code. It then binds that list to the RecyclerView
 * through RecentPaymentsAdapter. No data is fetched here, and the click handler is empty.
 */
package app.bbps.ui2;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bbps.ui.RecentPaymentsAdapter;

import com.misanor.rscb.R;

import app.model.RecentPayment;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public final class RecentPaymentsFragment extends Fragment
        implements View.OnClickListener {

    public View rootView;
    public RecyclerView recyclerView;
    /**
     * Replaced on every onCreateView, so when the view is recreated the same four entries are
     * built again instead of being added to the old ones.
     */
    public ArrayList<RecentPayment> payments;

    @SuppressLint("ValidFragment")
    public RecentPaymentsFragment() {
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {

        rootView = layoutInflater.inflate(R.layout.fragment_bbps_recent_payments, viewGroup, false);
        getResources();

        recyclerView = rootView.findViewById(R.id.rv_recent_payments);
        payments = new ArrayList<>();

        // Placeholder entries for the list
        for (int i = 0; i <= 3; i++) {
            RecentPayment recentPaymentModel = new RecentPayment();
            recentPaymentModel.txnId = "" + i;
            recentPaymentModel.billerName = "Jane";
            recentPaymentModel.amount = "500" + i;
            recentPaymentModel.paymentDate = "10-06-2020";
            payments.add(recentPaymentModel);
        }

        // A vertical, non-reversed layout, so the entries appear top to bottom in the order they
        // were added.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        RecentPaymentsAdapter accountListAdapter = new RecentPaymentsAdapter(getActivity(), payments);
        recyclerView.setAdapter(accountListAdapter);

        return rootView;
    }

    @Override
    public final void onClick(View v) {

    }


}
