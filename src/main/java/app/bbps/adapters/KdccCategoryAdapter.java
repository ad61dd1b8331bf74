/*
 * Shows the KDCC biller categories, one cell each, with the category name and a common icon. A tap
 * swaps BillPayTabsFragment into bbps_container through FragmentNavigator, with the category's id
 * and name as arguments. The click listener is attached at bind time and captures the bound
 * category.
 */
package app.bbps.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.misanor.rscb.R;
import com.misanor.rscb.kdccbbps.model.KDCCCategory;

import java.util.ArrayList;

import app.bbps.kdcc.BillPayTabsFragment;
import navigation.FragmentNavigator;

/**
 * The biller categories of the KDCC bill payment home, one cell each. Tapping a cell opens its
 * category's pay screen (BillPayTabsFragment) with "selectedCategoryId" and
 * "selectedCategoryName". context must be the hosting AppCompatActivity.
 */
public final class KdccCategoryAdapter extends RecyclerView.Adapter<KdccCategoryAdapter.CategoryViewHolder> {

    public Context context;
    public ArrayList<KDCCCategory> categories;

    public KdccCategoryAdapter(Context context, ArrayList<KDCCCategory> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        // Declared final because the click listener below captures it, so each cell opens the
        // category it was bound to.
        final KDCCCategory category = categories.get(position);
        holder.nameText.setText(category.getCatName());
        // Every category shows the same icon.
        holder.imageView.setImageResource(R.drawable.ic_db_rechargebill_pay);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                args.putString("selectedCategoryId", category.getCatId());
                args.putString("selectedCategoryName", category.getCatName());
                // The cast needs context to be an AppCompatActivity; the new fragment goes into
                // the host's bbps_container.
                FragmentNavigator.showFragment(((AppCompatActivity) context).getSupportFragmentManager(), new BillPayTabsFragment(), R.id.bbps_container, args);
            }
        });
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.poc_layout_item, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // categories must not be null; unlike the other adapters here, there is no null guard.
        return categories.size();
    }

    public final class CategoryViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public TextView nameText;

        public CategoryViewHolder(@NonNull View view) {
            super(view);
            imageView = view.findViewById(R.id.image);
            nameText = view.findViewById(R.id.text1);
        }
    }
}
