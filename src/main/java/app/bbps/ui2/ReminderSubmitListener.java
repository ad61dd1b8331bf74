/*
 * Handles the submit button of AddReminderFragment by checking the nickname, the BP number and the
 * reminder checkbox in that order, then showing the confirmation bottom sheet. Only the first
 * failing check produces a toast. On success it fills fragment.confirmationModels and stores the
 * sheet's confirm and cancel layouts and its list in fragment fields. It wires the confirm row to
 * AddPinShowListener and the cancel row to CloseSheetListener, and both are given the same sheet.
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

public final class ReminderSubmitListener implements View.OnClickListener {
    public final AddReminderFragment fragment;

    public ReminderSubmitListener(AddReminderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {

        boolean proceed = true;

        // The chain stops at the first problem. With a nickname but an empty BP number, only the
        // bbps_empty_bp_number toast appears and the checkbox is not examined.
        if (TextUtils.isEmpty(fragment.nickNameText.getText().toString())) {
            AppUtils.showToast(fragment.getActivity(), fragment.getString(R.string.str_empty_nick_name));
            proceed = false;
        } else if (TextUtils.isEmpty(fragment.bpNumberText.getText().toString())) {
            AppUtils.showToast(fragment.getActivity(), fragment.getString(R.string.bbps_empty_bp_number));
            proceed = false;
        } else if (fragment.addReminderCheckBox.isChecked()) {

        } else {
            // Reached only when both text fields are filled and the checkbox is unchecked; a
            // checked box falls through the empty branch above with proceed still true.
            AppUtils.showToast(fragment.getActivity(), fragment.getString(R.string.str_empty_chkbox));
            proceed = false;
        }


        if (proceed) {

            // Fixed sample rows shown in the confirmation sheet
            fragment.confirmationModels = new ArrayList<>();
            // The rows are fixed label and value pairs, and none of them comes from the spinners
            // or text fields.
            fragment.confirmationModels.add(new BBPSConfirmationModel("Biller ID", "123456789"));
            fragment.confirmationModels.add(new BBPSConfirmationModel("Consumer Number", "11121323"));
            fragment.confirmationModels.add(new BBPSConfirmationModel("Consumer Name", "Test User"));
            fragment.confirmationModels.add(new BBPSConfirmationModel("Bill Due Date", "10-06-2020"));
            fragment.confirmationModels.add(new BBPSConfirmationModel("Toatl Bill Amount", "\u20B9500"));
            fragment.confirmationModels.add(new BBPSConfirmationModel("From Account", "xxxxxxxxxxx9878"));


            // A null parent is used because the view becomes the sheet's content through
            // setContentView.
            View view1 = fragment.getLayoutInflater().inflate(R.layout.fragment_bbps_confirmation_layout, null);
            // The sheet lives in a local variable rather than the fragment's confirmSheet field,
            // so it is passed to the listeners directly.
            BottomSheetDialog confirmSheet = new BottomSheetDialog(fragment.getActivity(), R.style.BottomSheetDialogTheme);
            fragment.confirmLayout = view1.findViewById(R.id.cl_confirm);
            fragment.cancelLayout = view1.findViewById(R.id.cl_cancel);
            fragment.confirmList = view1.findViewById(R.id.recycler_view);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(fragment.getActivity());
            fragment.confirmList.setLayoutManager(mLayoutManager);
            ConfirmationAdapter mAdapter = new ConfirmationAdapter(fragment.getActivity(), fragment.confirmationModels);
            fragment.confirmList.setAdapter(mAdapter);
            fragment.confirmLayout.setOnClickListener(new AddPinShowListener(fragment, confirmSheet));
            fragment.cancelLayout.setOnClickListener(new CloseSheetListener(confirmSheet));
            confirmSheet.setContentView(view1);
            // Back presses and outside taps do not close the sheet; closing it is left to the
            // listeners on the confirm and cancel rows.
            confirmSheet.setCancelable(false);
            confirmSheet.show();
        }


    }
}
