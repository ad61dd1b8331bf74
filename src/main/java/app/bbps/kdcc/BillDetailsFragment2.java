/*
 * Shows a read-only list of bill detail rows. onCreate takes the parcelable list stored under
 * "billDetailsList" in the fragment arguments. onCreateView inflates the layout, retitles the host
 * toolbar and binds that list to a vertical RecyclerView through BillDetailsAdapter, so the list
 * has to be read in onCreate first.
 */
package app.bbps.kdcc;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misanor.rscb.R;
import com.misanor.rscb.kdccbbps.KDCCBBPSActivity;
import com.misanor.rscb.kdccbbps.model.KDCCPayBillDetailsModel;

import java.util.ArrayList;

import app.bbps.adapter.BillDetailsAdapter;

public final class BillDetailsFragment2 extends Fragment {

    public Resources resources;
    public RecyclerView detailsRecycler;
    public ArrayList<KDCCPayBillDetailsModel> billDetails;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments this field stays null, and that null is what the adapter is given.
            billDetails = bundle.getParcelableArrayList("billDetailsList");

        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_search_bill_transaction_kdcc_details, container, false);

        detailsRecycler = fragmentView.findViewById(R.id.transaction_details_recycler_view);

        // The host is cast to KDCCBBPSActivity for its title setter, so this fragment may only be
        // attached to that activity; any other host throws ClassCastException.
        resources = this.getResources();
        ((KDCCBBPSActivity) getActivity()).setToolbarTitle(resources.getString(R.string.bbps_bill_details));


        FragmentActivity activity1 = this.getActivity();
        // Vertical and not reversed, so rows run top to bottom in list order.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity1, LinearLayoutManager.VERTICAL, false);
        detailsRecycler.setLayoutManager(layoutManager);

        FragmentActivity context1 = getActivity();
        ArrayList billerList = billDetails;
        BillDetailsAdapter adapter = new BillDetailsAdapter(context1, billerList);
        detailsRecycler.setAdapter(adapter);

        return fragmentView;
    }
}
