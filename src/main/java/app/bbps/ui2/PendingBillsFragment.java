/*
 * Shows a fixed list of four pending bills in a vertical RecyclerView. The entries are built in
 * code on every onCreateView, each from a title, a provider name and a date string, and are passed
 * to PendingBillsAdapter. No network call is made.
 */
package app.bbps.ui2;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misanor.rscb.R;
import com.misanor.rscb.bbps.BBPSActivity;

import app.bbps.ui.PendingBillsAdapter;
import app.model.PendingBill;

import java.util.ArrayList;
import java.util.Objects;

public final class PendingBillsFragment extends Fragment {
	public RecyclerView recyclerView;
	public Resources resources;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_pending_bills, container, false);
		recyclerView = view.findViewById(R.id.pending_bills_recycler_view);
		resources = getResources();
		((BBPSActivity) Objects.requireNonNull(getActivity())).setToolbarTitle(resources.getString(R.string.bbps_pending_bills));

		getActivity();
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(linearLayoutManager);

		// A new list is built each time the view is created, so recreating the view shows the same
		// four entries again.
		ArrayList<PendingBill> pendingBills = new ArrayList<>();
		pendingBills.add(new PendingBill("Monthly Gas Bill", "Indraprastha Gas", "26-01-20"));
		pendingBills.add(new PendingBill("Monthly Electrcity Bill", "Reliance Energy", "27-06-20"));
		pendingBills.add(new PendingBill("Monthly Phone Bill", "Idea Postpaid", "10-06-20"));
		pendingBills.add(new PendingBill("Monthly Cable Bill", "Tata Sky", "7-06-20"));
		PendingBillsAdapter pendingBillsAdapter = new PendingBillsAdapter(getActivity(), pendingBills);
		recyclerView.setAdapter(pendingBillsAdapter);
		return view;
	}
}
