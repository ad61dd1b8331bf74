/*
 * Handles a tap on a registered biller's delete button once the adapter's confirmListener is set.
 * It fills the fragment's confirmations with six fixed rows, inflates the confirmation layout, and
 * shows that list in the layout's RecyclerView through a ConfirmationAdapter. The confirm area
 * opens PinDialogOpenListener2 and the cancel area opens DismissSheetListener2, and both receive
 * the same BottomSheetDialog. The sheet is not cancelable, so back presses and outside taps leave
 * it open and closing it is left to those two handlers.
 */
package app.bbps.ui;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.rscb.R;
import com.misanor.rscb.bbps.model.BBPSConfirmationModel;
import com.misanor.rscb.bbps.model.BillerDetailsModel;

import java.util.ArrayList;

import app.bbps.ui2.BbpsConfirmFragment;
import app.bbps.ui2.DismissSheetListener2;
import app.bbps.ui2.PinDialogOpenListener2;

public final class ShowConfirmationClickListener implements View.OnClickListener  {

        public final RegisteredBillerAdapter registeredAdapter;
        public final int position;

        public ShowConfirmationClickListener(RegisteredBillerAdapter registeredAdapter, int position) {
            this.registeredAdapter = registeredAdapter;
            this.position = position;
        }

        @Override
        public final void onClick(View v) {
            // When no confirm listener is assigned, the tap is ignored.
            if(registeredAdapter.confirmListener != null){
                BillerDetailsModel aBiller = registeredAdapter.billers.get(position);
                BbpsConfirmFragment confirmFragment = (BbpsConfirmFragment) registeredAdapter.confirmListener;
                // Sample bill details shown on the confirmation sheet
                confirmFragment.confirmations = new ArrayList<>();
                confirmFragment.confirmations.add(new BBPSConfirmationModel("Biller Name", "MSEDEL"));
                confirmFragment.confirmations.add(new BBPSConfirmationModel("Consumer Name", "Ravi Patel"));
                confirmFragment.confirmations.add(new BBPSConfirmationModel("Consumer Number", "11121323"));
                confirmFragment.confirmations.add(new BBPSConfirmationModel("Bill Due Date", "10-06-2020"));
                confirmFragment.confirmations.add(new BBPSConfirmationModel("Toatl Bill Amount", "\u20b9500"));
                confirmFragment.confirmations.add(new BBPSConfirmationModel("From Account", "xxxxxxxxxxx9878"));
                // The view is inflated without a parent, and it becomes the dialog's content
                // through setContentView further down.
                View sheetView = confirmFragment.getLayoutInflater().inflate(R.layout.fragment_bbps_confirmation_layout, null);
                FragmentActivity activity = confirmFragment.getActivity();
                BottomSheetDialog sheetDialog = new BottomSheetDialog(activity, R.style.BottomSheetDialogTheme);
                // These views are stored on the fragment's fields, replacing any stored by a
                // previous tap.
                confirmFragment.confirmLayout = (ConstraintLayout) sheetView.findViewById(R.id.cl_confirm);
                confirmFragment.cancelLayout = (ConstraintLayout) sheetView.findViewById(R.id.cl_cancel);
                confirmFragment.confirmationRecyclerView = (RecyclerView) sheetView.findViewById(R.id.recycler_view);
                confirmFragment.getActivity();
                // The list is laid out as a vertical, non-reversed list, so rows appear in the
                // order they were added above.
                LinearLayoutManager manager = new LinearLayoutManager(confirmFragment.getActivity(), LinearLayoutManager.VERTICAL, false);
                confirmFragment.confirmationRecyclerView.setLayoutManager(manager);
                FragmentActivity adapterActivity = confirmFragment.getActivity();
                ArrayList<BBPSConfirmationModel> confirmationDetails = confirmFragment.confirmations;
                // The adapter gets the confirmations list that was just filled, so the six rows
                // appear in the order they were added.
                ConfirmationAdapter detailsAdapter = new ConfirmationAdapter(adapterActivity, confirmationDetails);
                confirmFragment.confirmationRecyclerView.setAdapter(detailsAdapter);
                // Both handlers receive the same sheetDialog instance, so they act on this exact
                // sheet.
                confirmFragment.confirmLayout.setOnClickListener(new PinDialogOpenListener2(confirmFragment, sheetDialog));
                confirmFragment.cancelLayout.setOnClickListener(new DismissSheetListener2(sheetDialog));
                // The content is set before show(), so the sheet opens with the confirmation
                // layout in place.
                sheetDialog.setContentView(sheetView);
                // With cancel disabled, a back press or an outside tap no longer dismisses the
                // sheet.
                sheetDialog.setCancelable(false);
                sheetDialog.show();
            }
        }
    }
