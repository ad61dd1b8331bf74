/*
 * Lists the bill details handed in under billDetailsList with PayBillDetailsAdapter3 and sets the
 * bill-details toolbar title.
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

import app.bbps.ui.PayBillDetailsAdapter3;

import com.misanor.rscb.R;
import com.misanor.rscb.bbps.BBPSActivity;
import com.misanor.rscb.bbps.model.PayBillDetailsModel;

import java.util.ArrayList;
import java.util.Objects;

public final class TransactionDetailsFragment extends Fragment {

    public RecyclerView detailsRecycler;

    public Resources resources;

    public ArrayList<PayBillDetailsModel> billDetails;

    @Override
    public final void onCreate(Bundle bundle) {
        // billDetails stays null if getArguments() is null or has no "billDetailsList". The adapter then
        // receives null.
        super.onCreate(bundle);
        if(getArguments() != null) {
            // Returns null when the key is absent.
            this.billDetails = getArguments().getParcelableArrayList("billDetailsList");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_bill_transaction_details, container, false);
        this.detailsRecycler = view.findViewById(R.id.transaction_details_recycler_view);
        // this.getActivity() must return a non-null BBPSActivity, or the toolbar call below throws before
        // the recycler gets its adapter.
        this.resources = this.getResources();
        ((BBPSActivity)Objects.requireNonNull(this.getActivity())).setToolbarTitle(this.resources.getString(R.string.bbps_bill_details));
        this.getActivity();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        this.detailsRecycler.setLayoutManager(layoutManager);
        // The adapter receives billDetails exactly as onCreate left it.
        this.detailsRecycler.setAdapter(new PayBillDetailsAdapter3(this.getActivity(), this.billDetails));
        return view;
    }
}
