/*
 * Opens AddReminderBpFragment in bbps_container when a reminder's edit button is tapped. It passes
 * the tapped biller's category name and biller name as a two-row PayBillDetailsModel list under
 * "dynamicData".
 */
package app.bbps.ui;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.bbps.ui2.AddReminderBpFragment;
import navigation.FragmentNavigator;
import com.misanor.rscb.R;
import com.misanor.rscb.bbps.model.PayBillDetailsModel;

import java.util.ArrayList;

public final class PayBillClickListener implements View.OnClickListener {

    public final ReminderAdapter adapter;
    public final int position;

    public PayBillClickListener(ReminderAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        var adr = adapter;
        var apb = new AddReminderBpFragment();
        var pos = position;

        // Stored on the adapter and replaced on every tap, so it only reflects the latest edit.
        adr.selectedItems = new ArrayList<>();
        adr.selectedItems.add(new PayBillDetailsModel("Biller Categories", adr.billers.get(pos).getBlrCatName()));
        adr.selectedItems.add(new PayBillDetailsModel("Biller Name", adr.billers.get(pos).getBlrName()));

        Bundle args = new Bundle();
        // Bundle.putSerializable only accepts a Serializable value, and ArrayList qualifies; its
        // items are serialized too if the bundle is saved.
        args.putSerializable("dynamicData", adr.selectedItems);
        FragmentNavigator.showFragment(((AppCompatActivity) adr.context).getSupportFragmentManager(), apb, R.id.bbps_container, args);
    }
}
