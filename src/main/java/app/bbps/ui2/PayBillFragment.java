/*
 * Lists bill detail rows handed in under dynamicData and sends Get Bill taps to
 * ConfirmPinEditorActionListener. onCreate reads the arguments before onCreateView builds the list
 * from them.
 */
package app.bbps.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bbps.ui.PayBillDetailsAdapter2;

import com.misanor.rscb.R;
import com.misanor.rscb.bbps.model.PayBillDetailsModel;

import java.util.ArrayList;

public final class PayBillFragment extends Fragment {

    public ArrayList<PayBillDetailsModel> billDetails;

    public RecyclerView billRecycler;

    public Button getBillButton;

    /**
     * When getArguments() is null, billDetails stays null and the adapter receives that null. The
     * flowIdentifier value is read but not kept.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if(getArguments() != null) {
            getArguments().getString("flowIdentifier");
            // The cast is unchecked, so the stored value must be an ArrayList or this throws
            // ClassCastException.
            this.billDetails = (ArrayList)getArguments().getSerializable("dynamicData");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 0x20 is WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN, so the window pans instead of
        // resizing when the keyboard opens. It is set on the whole activity window and stays after
        // this fragment leaves.
        this.getActivity().getWindow().setSoftInputMode(0x20);
        View view = inflater.inflate(R.layout.fragment_registered_billers_pay_bill, container, false);
        this.getBillButton = ((Button)view.findViewById(R.id.btnGetBill));
        this.getResources();
        this.billRecycler = view.findViewById(R.id.rv_registered_billers_paybill_details);
        this.getActivity();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        this.billRecycler.setLayoutManager(layoutManager);
        // The adapter gets billDetails exactly as onCreate left it.
        this.billRecycler.setAdapter(new PayBillDetailsAdapter2(this.getActivity(), this.billDetails));
        // The listener receives this fragment, so it can reach its fields when the button is
        // tapped.
        this.getBillButton.setOnClickListener(new ConfirmPinEditorActionListener(this));
        return view;
    }

    /**
     * Adds nothing beyond the base behaviour.
     */
    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }
}
