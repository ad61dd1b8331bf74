/*
 * Shows a grid of bill types drawn from the LabelItem array given to the constructor, through
 * BillTypeAdapter, and opens KDCCBBPSActivity when a cell is tapped. The tap handler ignores
 * position and id, so every cell leads to the same screen and the Intent carries no extras.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import dashboard.BillTypeAdapter;
import app.model.CategoryItem;
import app.model.LabelItem;
import com.misanor.rscb.kdccbbps.KDCCBBPSActivity;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public final class BillerGridFragment extends Fragment {

    public Activity activity;
    public ArrayList<CategoryItem> itemList;
    public View rootView;
    public GridView gridView;
    public LabelItem[] items;

    public BillerGridFragment() {
    }

    @SuppressLint("ValidFragment")
    public BillerGridFragment(LabelItem[] items, Activity activity, ArrayList<CategoryItem> itemList) {
        this.items = items;
        this.activity = activity;
        this.itemList = itemList;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = layoutInflater.inflate(com.misanor.rscb.R.layout.bbps_grid, container, false);
        gridView = rootView.findViewById(com.misanor.rscb.R.id.grid_view);

        // The adapter is built with the fragment's current host from getActivity, not with the
        // stored activity field.
        final BillTypeAdapter adapter = new BillTypeAdapter(this.getActivity(), items);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent,
                                            View v, int position, long id) {
                        startActivity(new Intent(getActivity(), KDCCBBPSActivity.class));
                    }
                }
        );
        return rootView;
    }
}
