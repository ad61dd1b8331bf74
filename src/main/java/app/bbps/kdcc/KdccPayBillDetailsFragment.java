package app.bbps.kdcc;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bbps.adapter.BillDetailsAdapter;
import com.misanor.rscb.R;
import com.misanor.rscb.kdccbbps.KDCCBBPSActivity;
import com.misanor.rscb.kdccbbps.model.KDCCPayBillDetailsModel;

import java.util.ArrayList;
import java.util.Objects;

/**
 * The fragment Class showing the details of a recent KDCC bill payment.
 */

@SuppressLint("ValidFragment")
public final class KdccPayBillDetailsFragment extends Fragment implements View.OnClickListener
{
	/** The view object for storing the root view. */
	public View rootView;

	/* Creating the recyclerView */
	public RecyclerView detailsRecyclerView;

	public Resources resources;

	public ArrayList<KDCCPayBillDetailsModel> billDetails;


	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		// The base class's onCreate runs before the arguments are read.
		super.onCreate(savedInstanceState);
		// Arguments can be absent. In that case billDetails stays null and the adapter below
		// receives null.
		Bundle bundle = getArguments();
		/* Bundle object for getting data from a particular fragment */

		if(bundle != null)
		{
			/* Getting the bill details list */
			billDetails = bundle.getParcelableArrayList("billDetailsList");
		}
	}


	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		// Inflate the layout for this fragment
		rootView = inflater.inflate(R.layout.fragment_bbps_last_recent_payments_bill_kdcc_details, container, false);

		resources = getResources();

        detailsRecyclerView = rootView.findViewById(R.id.rv_paybill_details);

        detailsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The list comes from the "billDetailsList" argument, so the sender must use the same key.
        BillDetailsAdapter kdccpayBillDetailsAdapter = new BillDetailsAdapter(getActivity(), billDetails);
        detailsRecyclerView.setAdapter(kdccpayBillDetailsAdapter);


		// Throws a NullPointerException if the fragment is detached. The host must be a
		// KDCCBBPSActivity for the cast to succeed.
		Objects.requireNonNull(getActivity());
		((KDCCBBPSActivity)getActivity()).setToolbarTitle(resources.getString(R.string.bbps_bill_details));

		return rootView;
	}


	/*
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(final View view)
	{
		// There is only a default branch, so every click is ignored.
		switch(view.getId())
		{

			default:
				break;

        }
    }
}
