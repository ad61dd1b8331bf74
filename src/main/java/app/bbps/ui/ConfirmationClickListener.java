/*
 * Shows a non-cancelable bottom-sheet confirmation when a reminder's delete button is tapped. The
 * adapter's listener must be set and must be a ManageReminderFragment. The click writes the
 * confirmation rows, the confirm and cancel layouts and the recycler view into that fragment's
 * public fields. Confirm is then wired to SecondPinDialogListener and cancel to
 * ConfirmDismissListener, both holding the same dialog.
 */
package app.bbps.ui;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.bbps.ui2.ConfirmDismissListener;
import app.bbps.ui2.ManageReminderFragment;
import app.bbps.ui2.SecondPinDialogListener;
import com.misanor.rscb.R;
import com.misanor.rscb.bbps.model.BBPSConfirmationModel;

import java.util.ArrayList;

public final class ConfirmationClickListener implements View.OnClickListener {


    public final ReminderAdapter adapter;
    public final int position;

    public ConfirmationClickListener(ReminderAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }


    @Override
    public void onClick(View v) {
        var adr = adapter;
        var listener = adr.listener;
        // With no listener set, the tap does nothing.
        if (listener != null) {
            var pos = position;
            var billerDetails = adr.billers.get(pos);

            // Throws ClassCastException if the listener is any Callback other than a
            // ManageReminderFragment.
            ManageReminderFragment ni = (ManageReminderFragment) listener;
            // A new list on each tap, so rows from an earlier tap are not repeated. The four
            // label/value rows are built from fixed strings, two of the labels coming from string
            // resources.
            ni.confirmations = new ArrayList<>();
            ni.confirmations.add(new BBPSConfirmationModel(ni.getResources().getString(R.string.bbps_lbl_biller_name), "MSEDEL"));
            ni.confirmations.add(new BBPSConfirmationModel(ni.getResources().getString(R.string.str_biller_number), "11121323"));
            ni.confirmations.add(new BBPSConfirmationModel("Amount For Payment", "₹500"));
            ni.confirmations.add(new BBPSConfirmationModel("Nick Name for Reminder", "Sample Nick"));

            // Inflate the layout
            var view = ni.getLayoutInflater().inflate(R.layout.fragment_bbps_confirmation_layout, null);

            // Create BottomSheetDialog
            var context = ni.getActivity();
            // getActivity returns null once the fragment is detached, so this needs the fragment
            // to be attached when the tap arrives.
            var dialog = new com.google.android.material.bottomsheet.BottomSheetDialog(context, R.style.BottomSheetDialogTheme);

            // Initialize views
            ni.topLayout = view.findViewById(R.id.cl_confirm);
            ni.bottomLayout = view.findViewById(R.id.cl_cancel);
            // These views are looked up in the just-inflated sheet layout, not in the fragment's
            // own view, so the ids must exist in fragment_bbps_confirmation_layout.
            ni.billerRecyclerView = view.findViewById(R.id.recycler_view);
            // Set up RecyclerView
            var lm = new LinearLayoutManager(ni.getActivity());
            ni.billerRecyclerView.setLayoutManager(lm);
            // The adapter receives the list filled above, so filling must come first for the rows
            // to appear.
            var bca = new ConfirmationAdapter(ni.getActivity(), ni.confirmations);
            ni.billerRecyclerView.setAdapter(bca);

            // Set listeners
            ni.topLayout.setOnClickListener(new SecondPinDialogListener(ni, dialog));
            ni.bottomLayout.setOnClickListener(new ConfirmDismissListener(dialog));

            // Show the dialog
            dialog
                    .setContentView(view);
            // With cancelable false, back presses and outside taps do not close the sheet, so
            // leaving it depends on the listeners set on the two layouts.
            dialog
                    .setCancelable(false);
            dialog
                    .show();
        }
    }


}
