/*
 * Lists Badge entries as product rows showing the name, an optional description and an optional
 * link icon; tapping the icon opens demoLink through a ProductLinkClickListener.
 */
package app.faq;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.misanor.rscb.R;

import java.util.ArrayList;

import app.model2.Badge;

public final class ProductAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<Badge> products;
    /**
     * Holds only the most recently inflated cell.
     */
    public View cellView;

    public ProductAdapter(Context context, ArrayList<Badge> products) {
        this.context = context;
        this.products = products;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the next step sets full list width and content height
        // explicitly.
        cellView = View.inflate(context, R.layout.products_cell, null);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);

        cellView.setLayoutParams(lp);

        return new ProductViewHolder(cellView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProductViewHolder viewHolder = (ProductViewHolder) holder;
        final Badge product = products.get(position);

        viewHolder.nameText.setText(product.name);

        String url = product.demoLink;

        String desc = product.info;

        // demoLink must be non-null, since url.equals runs first. The literal text "null" and an
        // empty string both count as no link; for example, "null" hides the icon.
        if (!url.equals("null") && !TextUtils.isEmpty(url)) {
            viewHolder.redirectImage.setVisibility(View.VISIBLE);
        } else {
            viewHolder.redirectImage.setVisibility(View.GONE);
        }

        // Visibility is set in both branches, so a recycled row does not keep the description
        // state of an earlier product.
        if (desc != null) {
            viewHolder.descText.setText(desc);
            viewHolder.descText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.descText.setVisibility(View.GONE);
        }

        // Attached even when the icon is hidden; a GONE view takes no taps, so only rows with a
        // link can open one.
        viewHolder.redirectImage.setOnClickListener(new ProductLinkClickListener(this, url));
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    public final class ProductViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView descText;
        public ImageView redirectImage;

        public ProductViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tvProductName);
            descText =itemView.findViewById(R.id.tvProductDesc);
            redirectImage =itemView.findViewById(R.id.ivRedirect);
            ConstraintLayout constraintLayout = itemView.findViewById(R.id.constraint_product_cell);
        }
    }
}
