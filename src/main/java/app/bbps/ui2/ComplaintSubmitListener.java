/*
 * Validates the complaint form on BillPaymentFragment and, if it passes, shows a confirmation
 * bottom sheet that summarises the complaint. The checks run in a fixed order over six spinners
 * and then two text fields, and only the first failure is reported, as a snackbar. On success it
 * rebuilds the fragment's confirmations list and shows it in the sheet's RecyclerView. The sheet
 * is then passed to RegisterComplaintClickListener for confirm and to AltDismissSheetListener for
 * cancel.
 */
package app.bbps.ui2;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bbps.ui.ConfirmationAdapter;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.rscb.R;
import com.misanor.rscb.bbps.model.BBPSConfirmationModel;
import com.misanor.rscb.utils.AppUtils;

import session.SessionStore;

import java.util.ArrayList;

public final class ComplaintSubmitListener implements View.OnClickListener {
    public final BillPaymentFragment complaint;


    public ComplaintSubmitListener(BillPaymentFragment complaint) {
        this.complaint = complaint;
    }

    @Override
    public final void onClick(View view) {

        // Position 0 of every spinner counts as nothing chosen, so all six spinners must sit on a
        // later item before the text fields are checked.
        if (complaint.complaintTypeSpinner.getSelectedItemPosition() == 0)
            AppUtils.showSnackbar(complaint.rootView, complaint.getActivity(), "Select complaint type");
        else if (complaint.participationSpinner.getSelectedItemPosition() == 0)
            AppUtils.showSnackbar(complaint.rootView, complaint.getActivity(), "Select participation type");
        else if (complaint.categorySpinner.getSelectedItemPosition() == 0)
            AppUtils.showSnackbar(complaint.rootView, complaint.getActivity(), "Select biller category");
        else if (complaint.locationSpinner.getSelectedItemPosition() == 0)
            AppUtils.showSnackbar(complaint.rootView, complaint.getActivity(), "Select biller location");
        else if (complaint.billerSpinner.getSelectedItemPosition() == 0)
            AppUtils.showSnackbar(complaint.rootView, complaint.getActivity(), "Select biller");
        else if (complaint.reasonSpinner.getSelectedItemPosition() == 0) {
            AppUtils.showSnackbar(complaint.rootView, complaint.getActivity(), "Please select Complaint reason");
        } else if (complaint.transactionIdField.getText().toString().isEmpty())
            AppUtils.showSnackbar(complaint.rootView, complaint.getActivity(), "Please enter transaction id");
        else if (complaint.descriptionField.getText().toString().isEmpty())
            AppUtils.showSnackbar(complaint.rootView, complaint.getActivity(), "Please enter complaint description");
        else {

            // A fresh list on every successful submit, so pressing submit again does not append
            // duplicate rows to an earlier summary.
            complaint.confirmations = new ArrayList<>();

            complaint.confirmations.add(new BBPSConfirmationModel("Biller Name", complaint.billerName));
            // The mobile number comes from the session store, not from the form.
            complaint.confirmations.add(new BBPSConfirmationModel("Customer Mobile Number", SessionStore.getInstance().getValue("FKDC")));
            // selectedReason is whatever BillerSpinnerListener last stored; it is not re-read from
            // a spinner here.
            complaint.confirmations.add(new BBPSConfirmationModel("Complaint Reason", complaint.selectedReason));
            complaint.confirmations.add(new BBPSConfirmationModel("Complaint Description", complaint.descriptionField.getText().toString()));

            View sheetView = complaint.getLayoutInflater().inflate(R.layout.fragment_bbps_confirmation_layout, null);
            // The sheet lives only in this method and its two button listeners, which receive it
            // directly and close it.
            BottomSheetDialog sheet = new BottomSheetDialog(complaint.getActivity(), R.style.BottomSheetDialogTheme);
            complaint.confirmButton = sheetView.findViewById(R.id.cl_confirm);
            complaint.cancelButton = sheetView.findViewById(R.id.cl_cancel);
            complaint.confirmRecycler = sheetView.findViewById(R.id.recycler_view);
            LinearLayoutManager layoutManager = new LinearLayoutManager(complaint.getActivity(), RecyclerView.VERTICAL, false);
            complaint.confirmRecycler.setLayoutManager(layoutManager);
            ConfirmationAdapter confirmationAdapter = new ConfirmationAdapter(complaint.getActivity(), complaint.confirmations);
            complaint.confirmRecycler.setAdapter(confirmationAdapter);
            complaint.confirmButton.setOnClickListener(new RegisterComplaintClickListener(complaint, sheet));
            complaint.cancelButton.setOnClickListener(new AltDismissSheetListener(sheet));
            sheet.setContentView(sheetView);
            // Not cancelable, so the user leaves the summary through the confirm or cancel button.
            sheet.setCancelable(false);
            sheet.show();
        }
    }
}
