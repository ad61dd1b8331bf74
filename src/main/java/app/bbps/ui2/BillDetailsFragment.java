/*
 * Shows a fixed set of bill details as a vertical list of label and value rows and sets the host
 * toolbar title. The six rows are built in onCreateView from constant strings, not from arguments
 * or a server reply, and are handed to HighlightedPayBillDetailsAdapter. The host must be
 * BBPSActivity, because the activity is cast to that type to set the title.
 */
package app.bbps.ui2;

import android.annotation.SuppressLint;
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
import com.misanor.rscb.bbps.model.PayBillDetailsModel;

import java.util.ArrayList;

import app.bbps.ui.HighlightedPayBillDetailsAdapter;

@SuppressLint("ValidFragment")
public final class BillDetailsFragment extends Fragment implements View.OnClickListener {
    public View rootView;
    public Resources resources;
    public RecyclerView recyclerView;
    public ArrayList<PayBillDetailsModel> billDetails;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_bbps_last_recent_payments_bill_details, container, false);
        resources = getResources();
        recyclerView = rootView.findViewById(R.id.rv_paybill_details);
        // A new list is built each time the view is created, so returning to this screen never
        // doubles the rows.
        billDetails = new ArrayList<>();
        billDetails.add(new PayBillDetailsModel("Biller Name", "MSEDEL"));
        billDetails.add(new PayBillDetailsModel("Consumer Number", "11121323"));
        billDetails.add(new PayBillDetailsModel("Consumer Name", "John Doe"));
        billDetails.add(new PayBillDetailsModel("Bill Date", "10-06-2020"));
        billDetails.add(new PayBillDetailsModel("Bill Amount", "500"));
        billDetails.add(new PayBillDetailsModel("Remarks", "Electricity bill of May 2020"));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        HighlightedPayBillDetailsAdapter highlightedPayBillDetailsAdapter = new HighlightedPayBillDetailsAdapter(getActivity(), billDetails);
        recyclerView.setAdapter(highlightedPayBillDetailsAdapter);

        // A host of any other type makes this cast throw a ClassCastException when the view is
        // created.
        BBPSActivity bbpsActivity = (BBPSActivity) getActivity();
        bbpsActivity.setToolbarTitle(resources.getString(R.string.bbps_bill_details));

        return rootView;
    }

    @Override
    public void onClick(View v) {
        // No case is listed, so any click reaching this listener does nothing.
        switch (v.getId()) {

        }
    }

}
