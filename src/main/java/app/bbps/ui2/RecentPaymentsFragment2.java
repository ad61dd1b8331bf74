/*
 * Fills a list with four generated RecentPayment entries and shows them through
 * RecentPaymentsAdapter2 in a vertical RecyclerView; nothing here is loaded from the network.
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

import com.misanor.rscb.R;

import app.bbps.ui.RecentPaymentsAdapter2;
import app.model.RecentPayment;

import java.util.ArrayList;

public final class RecentPaymentsFragment2 extends Fragment implements View.OnClickListener{
    public View rootView;
    public RecyclerView recentPaymentsRecycler;
    public ArrayList<RecentPayment> payments;

    @Override
    public final View onCreateView(LayoutInflater i, ViewGroup c, Bundle b) {
        rootView = i.inflate(R.layout.fragment_bbps_recent_payments, c, false);
        getResources();
        recentPaymentsRecycler = rootView.findViewById(R.id.rv_recent_payments);
        payments = new ArrayList<>();
        // The bound is inclusive, so index runs from 0 to 3 and gives four entries.
        for (int index = 0; index <=3; index++) {
            RecentPayment model = new RecentPayment();
            model.txnId = "" + index;
            model.billerName = "Rohan";
            // This is string concatenation, so index 2 gives "5002", not 502.
            model.amount = "500" + index;
            model.paymentDate = "10-06-2020";
            payments.add(model);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recentPaymentsRecycler.setLayoutManager(layoutManager);
        RecentPaymentsAdapter2 adapter = new RecentPaymentsAdapter2(getActivity(), payments);
        recentPaymentsRecycler.setAdapter(adapter);
        return rootView;
    }

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them after a
     * configuration change or process restart.
     */
    @SuppressLint("ValidFragment")
    public RecentPaymentsFragment2() {}

    @Override
    public final void onClick(View v) {

    }
}
