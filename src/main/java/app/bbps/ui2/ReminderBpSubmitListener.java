/*
 * Handles the submit button of AddReminderBpFragment: if the nickname is filled in, it builds a
 * list of confirmation rows and shows them in a bottom sheet. The sheet's layout, row list and
 * buttons are stored back into fragment fields. Its confirm row opens EditPinShowListener and its
 * cancel row uses CancelSheetListener, and both are given the same sheet instance.
 */
package app.bbps.ui2;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.rscb.R;
import com.misanor.rscb.bbps.model.BBPSConfirmationModel;
import com.misanor.rscb.utils.AppUtils;

import java.util.ArrayList;

import app.bbps.ui.ConfirmationAdapter;

public final class ReminderBpSubmitListener implements View.OnClickListener {
    public final AddReminderBpFragment fragment;

    public ReminderBpSubmitListener(AddReminderBpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {

        boolean proceed = true;

        // The nickname is the only field checked here; an empty one shows a toast and stops before
        // the sheet is built.
        if (TextUtils.isEmpty(fragment.nickNameText.getText().toString())) {
            AppUtils.showToast(fragment.getActivity(), fragment.getString(R.string.str_empty_nick_name));
            proceed = false;
        }


        if (proceed) {

            // Fixed sample rows shown in the confirmation sheet
            fragment.confirmationModels = new ArrayList<>();
            // Each row is a label and a fixed string, and none of them reads the form's spinners
            // or text fields.
            fragment.confirmationModels.add(new BBPSConfirmationModel("Biller ID", "123456789"));
            fragment.confirmationModels.add(new BBPSConfirmationModel("Consumer Number", "11121323"));
            fragment.confirmationModels.add(new BBPSConfirmationModel("Consumer Name", "Test User"));
            fragment.confirmationModels.add(new BBPSConfirmationModel("Bill Due Date", "10-06-2020"));
            fragment.confirmationModels.add(new BBPSConfirmationModel("Toatl Bill Amount", "\u20B9500"));
            fragment.confirmationModels.add(new BBPSConfirmationModel("From Account", "xxxxxxxxxxx9878"));


            // Inflated with a null parent because the view is handed to the bottom sheet's
            // setContentView below.
            View view1 = fragment.getLayoutInflater().inflate(R.layout.fragment_bbps_confirmation_layout, null);
            // The sheet is held in a local variable, not in the fragment's confirmSheet field. The
            // listeners below receive it directly so they act on this instance.
            BottomSheetDialog confirmSheet = new BottomSheetDialog(fragment.getActivity(), R.style.BottomSheetDialogTheme);
            fragment.confirmLayout = view1.findViewById(R.id.cl_confirm);
            fragment.cancelLayout = view1.findViewById(R.id.cl_cancel);
            fragment.confirmList = view1.findViewById(R.id.recycler_view);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(fragment.getActivity());
            fragment.confirmList.setLayoutManager(mLayoutManager);
            ConfirmationAdapter mAdapter = new ConfirmationAdapter(fragment.getActivity(), fragment.confirmationModels);
            fragment.confirmList.setAdapter(mAdapter);
            fragment.confirmLayout.setOnClickListener(new EditPinShowListener(fragment, confirmSheet));
            fragment.cancelLayout.setOnClickListener(new CancelSheetListener(confirmSheet));
            confirmSheet.setContentView(view1);
            // Not cancelable, so back presses and outside taps leave it open; closing it is left
            // to the listeners on the confirm and cancel rows.
            confirmSheet.setCancelable(false);
            confirmSheet.show();
        }


    }
}
