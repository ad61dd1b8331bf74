/*
 * Opens BillPayTabsFragment in bbps_container when a category icon is tapped. It passes the
 * category's id and name under "selectedCategoryId" and "selectedCategoryName". The adapter's list
 * is read at click time, so the entry sent is whatever sits at the stored position then.
 */
package app.bbps.ui;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.bbps.ui2.BillPayTabsFragment;
import navigation.FragmentNavigator;
import com.misanor.rscb.R;

public final class CategoryClickListener implements View.OnClickListener {

    public final BillerCategoryAdapter adapter;
    public final int position;

    public CategoryClickListener(BillerCategoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        var adr = adapter;
        var apb = new BillPayTabsFragment();
        var id = adapter.categories.get(position).id;
        var name = adapter.categories.get(position).name;
        var args = new Bundle();
        args.putString("selectedCategoryId", id);
        args.putString("selectedCategoryName", name);
        // Reaching the fragment manager needs the adapter's context to be an AppCompatActivity;
        // any other context throws ClassCastException here.
        FragmentNavigator.showFragment(((AppCompatActivity) adr.context).getSupportFragmentManager(), apb, R.id.bbps_container, args);
    }
}
