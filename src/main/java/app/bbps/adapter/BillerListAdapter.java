/*
 * Binds SuccessModel field/value pairs into success_common_cell rows: the label comes from the
 * field's definition and the value is the pair's own string.
 */
package app.bbps.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.misanor.rscb.R;
import com.misanor.rscb.common.model.SuccessModel;

import java.util.List;

/**
 * The rows of a result screen: one label/value row per field of the SuccessModel. A null list
 * yields no rows.
 */
public final class BillerListAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<SuccessModel.FieldValue> items;

    public final class FieldViewHolder extends RecyclerView.ViewHolder {

        public TextView labelView;
        public TextView valueView;

        public FieldViewHolder(View view) {
            super(view);
            labelView = view.findViewById(R.id.tv_label);
            valueView = view.findViewById(R.id.tv_value);
        }
    }

    public BillerListAdapter(Context context, List<SuccessModel.FieldValue> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FieldViewHolder viewHolder = (FieldViewHolder) holder;
        SuccessModel.FieldValue item = items.get(position);
        // The label comes from the FieldValue's field, not from the value.
        viewHolder.labelView.setText(item.field.getLabel());
        viewHolder.valueView.setText(item.value);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cell is inflated without a parent; the layout params set next make it span the
        // list's width.
        View v = View.inflate(context, R.layout.success_common_cell, null);
        v.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new FieldViewHolder(v);
    }

    @Override
    public final int getItemCount() {
        // A null list reports zero rows.
        return items == null ? 0 : items.size();
    }
}
