/*
 * Previews the key/value rows passed as the serializable "dynamicData" argument and, on Pay, opens
 * a non-cancelable confirmation sheet listing the same rows. Unlike BillDetailsFragment2, it
 * copies every row unchanged and does not filter by key. The confirm button leads to
 * PinDialogOpenListener with this fragment, and the cancel button to DismissSheetListener.
 */
package app.bbps.ui2;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bbps.ui.PayBillDetailsAdapter;
import app.bbps.ui.ConfirmationAdapter;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.rscb.R;
import com.misanor.rscb.bbps.BBPSActivity;
import com.misanor.rscb.bbps.model.BBPSConfirmationModel;
import com.misanor.rscb.bbps.model.PayBillDetailsModel;
import com.misanor.rscb.registration.customviews.PinEntryEditText;

import java.util.ArrayList;
import java.util.Objects;

@SuppressLint("ValidFragment")
public final class BillDetailsPreviewFragment extends Fragment implements View.OnClickListener{
    public View rootView;
    public Resources resources;
    public RecyclerView billDetailsRecycler;
    public Button payButton;
    public ArrayList<PayBillDetailsModel> sampleBillDetails;
    public ArrayList<BBPSConfirmationModel> confirmationModels;
    public ConstraintLayout confirmButtonLayout;
    public BottomSheetDialog tpinSheet;
    public ConstraintLayout cancelButtonLayout;
    public RecyclerView confirmRecycler;
    public PinEntryEditText pinEntryEditText;
    /**
     * Stays null when there are no arguments or the key is absent; onClick then shows an empty
     * sheet instead of failing.
     */
    public ArrayList<PayBillDetailsModel> dynamicData;
    /**
     * Only flowIdentifier starts as ""; enteredPin starts null.
     */
    public String enteredPin, flowIdentifier = "";


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The "" default keeps flowIdentifier non-null even when the key is missing.
            flowIdentifier = arguments.getString("flowIdentifier", "");
            // This is an unchecked cast, so a value stored under this key that is not an ArrayList
            // throws ClassCastException here.
            dynamicData = (ArrayList<PayBillDetailsModel>) arguments.getSerializable("dynamicData");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater i, ViewGroup c, Bundle b) {
        rootView = i.inflate(R.layout.fragment_bbps_pay_bill_details, c, false);
        resources = getResources();
        billDetailsRecycler = rootView.findViewById(R.id.rv_paybill_details);
        ConstraintLayout clMain = rootView.findViewById(R.id.cl_main);
        // Hides the cl_main section of the layout it shares with BillDetailsFragment2, which
        // leaves that section visible.
        clMain.setVisibility(View.GONE);
        payButton = rootView.findViewById(R.id.btn_pay);

        sampleBillDetails = new ArrayList<>();
        sampleBillDetails.add(new PayBillDetailsModel("Biller Name", "MSEDEL"));
        sampleBillDetails.add(new PayBillDetailsModel("Consumer Number", "11121323"));
        sampleBillDetails.add(new PayBillDetailsModel("Consumer Name", "Rohan Mehta"));
        sampleBillDetails.add(new PayBillDetailsModel("Bill Date", "10-06-2020"));
        sampleBillDetails.add(new PayBillDetailsModel("Bill Amount", "₹500"));
        sampleBillDetails.add(new PayBillDetailsModel("Remarks", "Electricity bill of May 2020"));


        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        billDetailsRecycler.setLayoutManager(layoutManager);
        // The list shows dynamicData, so the rows shown are exactly the ones passed in.
        PayBillDetailsAdapter adapter = new PayBillDetailsAdapter(getActivity(), dynamicData);
        billDetailsRecycler.setAdapter(adapter);
        payButton.setOnClickListener(this);
        ((BBPSActivity) Objects.requireNonNull(getActivity())).setToolbarTitle(resources.getString(R.string.bbps_bill_details));
        return rootView;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pay:
                confirmationModels = new ArrayList<>();
                // A null list leaves confirmationModels empty, yet the sheet still opens.
                if(dynamicData != null){
                    for(int index = 0; index< dynamicData.size(); index++){
                        // Keys and values are copied unchanged and in order. For example, three
                        // input rows give three confirmation rows.
                        confirmationModels.add(new BBPSConfirmationModel(dynamicData.get(index).getKey(), dynamicData.get(index).getValue()));
                    }
                }
                // Inflated with a null parent because the bottom sheet supplies the container in
                // setContentView.
                View view = getLayoutInflater().inflate(R.layout.fragment_bbps_confirmation_layout, null);
                BottomSheetDialog confirmDialog = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialogTheme);
                confirmButtonLayout = view.findViewById(R.id.cl_confirm);
                cancelButtonLayout = view.findViewById(R.id.cl_cancel);
                confirmRecycler = view.findViewById(R.id.recycler_view);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                confirmRecycler.setLayoutManager(layoutManager);
                ConfirmationAdapter conAdap = new ConfirmationAdapter(getActivity(), confirmationModels);
                confirmRecycler.setAdapter(conAdap);
                // Confirm passes this fragment and the sheet to the PIN step. Cancel only closes
                // the sheet.
                confirmButtonLayout.setOnClickListener(new PinDialogOpenListener(this, confirmDialog));
                cancelButtonLayout.setOnClickListener(new DismissSheetListener(confirmDialog));
                confirmDialog.setContentView(view);
                // With cancel disabled, the sheet closes only through its two buttons.
                confirmDialog.setCancelable(false);
                confirmDialog.show();
        }
    }
}
