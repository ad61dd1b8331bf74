/*
 * Lists bill-payment search results handed in under billDetailsList, using SearchResultsAdapter
 * with this fragment as its listener. onCreate reads the arguments and onCreateView sets the
 * toolbar title and builds the list. TXN_ID is kept in txnId, AGENT_ID is read but not kept, and
 * billDetails is never assigned here.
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

import app.bbps.ui.SearchResultsAdapter;

import com.misanor.rscb.R;
import com.misanor.rscb.bbps.BBPSActivity;
import com.misanor.rscb.bbps.model.PayBillDetailsModel;
import com.misanor.rscb.bbps.model.SearchBillPayDetailsModel;

import java.util.ArrayList;
import java.util.Objects;

public final class PaymentDetailsFragment extends Fragment implements SearchResultsAdapter.SearchResultListener {

    public Resources resources;

    public String txnId;

    public RecyclerView listRecycler;

    public ArrayList<SearchBillPayDetailsModel> searchDetails;

    public ArrayList<PayBillDetailsModel> billDetails;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if(getArguments() != null) {
            // With null arguments searchDetails stays null and the adapter receives null.
            this.searchDetails = getArguments().getParcelableArrayList("billDetailsList");
            getArguments().getString("AGENT_ID");
            this.txnId = getArguments().getString("TXN_ID");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transaction_list, container, false);
        this.listRecycler = view.findViewById(R.id.recycler_view);
        // this.getActivity() must return a non-null BBPSActivity, or the toolbar call throws before the
        // recycler is set up.
        this.resources = this.getResources();
        ((BBPSActivity)Objects.requireNonNull(this.getActivity())).setToolbarTitle(this.resources.getString(R.string.bbps_transaction_list));
        this.getActivity();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        this.listRecycler.setLayoutManager(layoutManager);
        SearchResultsAdapter adapter = new SearchResultsAdapter(this.getActivity(), this.searchDetails);
        // The listener is set before the adapter is attached, so callbacks from the first bind
        // reach this fragment.
        adapter.listener = this;
        this.listRecycler.setAdapter(adapter);
        return view;
    }
}
