/*
 * Shows biller categories in a RecyclerView. Each row, inflated from poc_layout_item, shows a
 * SpinnerItem's name and an icon chosen by matching that name. Tapping the icon creates a
 * CategoryClickListener with the row position. That listener reads this adapter's public
 * categories and context fields again at click time to open the bill-pay tabs. The list passed in
 * is kept as the same object, so edits made elsewhere are seen here.
 */
package app.bbps.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misanor.rscb.R;
import app.model.SpinnerItem;

import java.util.ArrayList;

public final class BillerCategoryAdapter extends RecyclerView.Adapter<BillerCategoryAdapter.CategoryViewHolder> {


    /**
     * CategoryClickListener casts this to AppCompatActivity, so it must be such an activity or a
     * tap throws ClassCastException.
     */
    public Context context;
    /**
     * The empty list is replaced by the constructor argument. getItemCount calls size() on it, so
     * passing null makes the count call throw.
     */
    public ArrayList<SpinnerItem> categories = new ArrayList<SpinnerItem>();

    public BillerCategoryAdapter(Context context, ArrayList<SpinnerItem> categories) {
        this.context = context;
        this.categories = categories;
    }

    /**
     * Sets the name, then the icon, then a fresh click listener holding this position. The icon
     * starts as ic_db_rechargebill_pay and each independent if below may overwrite it, so a name
     * that matches no check keeps that default. For example, "dth" matches the DTH check and shows
     * ic_bprdbdth, while "Cable" keeps the default. A null name throws NullPointerException at the
     * first check.
     */
    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, @SuppressLint("RecyclerView") int position) {
        holder
                .nameText
                .setText(categories.get(position).name);
        // Setting imageview based on names
        holder
                .imageView
                .setImageResource(R.drawable.ic_db_rechargebill_pay);
        // Whole names are compared with case ignored, so "BROADBAND POSTPAID" matches here but
        // "Broadband Postpaid " with a trailing space does not.
        if (categories.get(position).name.equalsIgnoreCase("Broadband Postpaid")) {
            holder
                    .imageView
                    .setImageResource(R.drawable.ic_bprdbbroadband);
        }
        if (categories.get(position).name.equalsIgnoreCase("DTH")) {
            holder
                    .imageView
                    .setImageResource(R.drawable.ic_bprdbdth);
        }
        if (categories.get(position).name.equalsIgnoreCase("Electricity")) {
            holder
                    .imageView
                    .setImageResource(R.drawable.ic_bprdbelectricity);
        }
        if (categories.get(position).name.equalsIgnoreCase("Gas")) {
            holder
                    .imageView
                    .setImageResource(R.drawable.ic_bprdbgas);
        }
        if (categories.get(position).name.equalsIgnoreCase("Landline Postpaid")) {
            holder
                    .imageView
                    .setImageResource(R.drawable.ic_bprdblandline);
        }
        if (categories.get(position).name.equalsIgnoreCase("Mobile Postpaid")) {
            holder
                    .imageView
                    .setImageResource(R.drawable.ic_bprdbmobile);
        }
        if (categories.get(position).name.equalsIgnoreCase("Water")) {
            holder
                    .imageView
                    .setImageResource(R.drawable.ic_bprdbwater);
        }
        if (categories.get(position).name.equalsIgnoreCase("Testing")) {
            holder
                    .imageView
                    .setImageResource(R.drawable.ic_db_rechargebill_pay);
        }
        if (categories.get(position).name.equalsIgnoreCase("Educational Fees")) {
            holder
                    .imageView
                    .setImageResource(R.drawable.ic_db_rechargebill_pay);
        }
        // No substring matching is done, so "Mobile" needs its own check to share ic_bprdbmobile
        // with "Mobile Postpaid".
        if (categories.get(position).name.equalsIgnoreCase("Mobile")) {
            holder
                    .imageView
                    .setImageResource(R.drawable.ic_bprdbmobile);
        }
        if (categories.get(position).name.equalsIgnoreCase("Recharge")) {
            holder
                    .imageView
                    .setImageResource(R.drawable.ic_db_rechargebill_pay);
        }
        if (categories.get(position).name.equalsIgnoreCase("Muncipal Taxes")) {
            holder
                    .imageView
                    .setImageResource(R.drawable.ic_db_rechargebill_pay);
        }
        if (categories.get(position).name.equalsIgnoreCase("Utility Bill Payment")) {
            holder
                    .imageView
                    .setImageResource(R.drawable.ic_db_rechargebill_pay);
        }
        if (categories.get(position).name.equalsIgnoreCase("Loan Repayment")) {
            holder
                    .imageView
                    .setImageResource(R.drawable.ic_db_rechargebill_pay);
        }
        if (categories.get(position).name.equalsIgnoreCase("Life Insurance")) {
            holder
                    .imageView
                    .setImageResource(R.drawable.ic_db_rechargebill_pay);
        }
        if (categories.get(position).name.equalsIgnoreCase("FASTag")) {
            holder
                    .imageView
                    .setImageResource(R.drawable.ic_db_rechargebill_pay);
        }
        // "LPG Gas" does not trigger the "Gas" check above, because the whole string is compared.
        // It gets its own ic_bprdblpg icon.
        if (categories.get(position).name.equalsIgnoreCase("LPG Gas")) {
            holder
                    .imageView
                    .setImageResource(R.drawable.ic_bprdblpg);
        }
        if (categories.get(position).name.equalsIgnoreCase("Education Fees")) {
            holder
                    .imageView
                    .setImageResource(R.drawable.ic_db_rechargebill_pay);
        }

        // The position is captured at bind time. If items are inserted or removed without
        // rebinding, a tap can open a different category than the one shown.
        holder
                .imageView
                .setOnClickListener(
                        new CategoryClickListener(this, position));
    }


    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the parent's layout params to the
        // row, while leaving RecyclerView to attach the view.
        var view = LayoutInflater.from(parent.getContext()).inflate(R.layout.poc_layout_item, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }


    /**
     * Looks up the icon and label once per inflated row, so rebinding does not search the view
     * tree again.
     */
    public final class CategoryViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public TextView nameText;

        public CategoryViewHolder(@NonNull View view) {
            super(view);
            this.imageView = view.findViewById(R.id.image);
            this.nameText = view.findViewById(R.id.text1);
        }
    }
}
