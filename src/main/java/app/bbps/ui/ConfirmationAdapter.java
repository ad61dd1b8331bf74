/*
 * Shows BBPSConfirmationModel entries in a RecyclerView, one row per entry with its confirmation
 * key beside its value. onCreateViewHolder inflates a row and wraps it in ConfirmationViewHolder,
 * which looks up the two text views once. onBindViewHolder then fills those views from the entry
 * at the bound position.
 */
package app.bbps.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.misanor.rscb.R;
import com.misanor.rscb.bbps.model.BBPSConfirmationModel;

import java.util.ArrayList;

public final class ConfirmationAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * Held by reference, not copied, so the caller's later changes show once the adapter is
     * notified. It must be non-null, because getItemCount calls size() on it without a check.
     */
    public ArrayList<BBPSConfirmationModel> items;

    public final class ConfirmationViewHolder extends RecyclerView.ViewHolder {

        public TextView keyView;
        public TextView valueView;

        public ConfirmationViewHolder(View view) {
            super(view);
            keyView = view.findViewById(R.id.tv_key);
            valueView = view.findViewById(R.id.tv_val);
        }
    }

    public ConfirmationAdapter(Context context, ArrayList<BBPSConfirmationModel> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ConfirmationViewHolder viewHolder = (ConfirmationViewHolder) holder;
        BBPSConfirmationModel model = items.get(position);
        viewHolder.keyView.setText(model.getConfirmationkey());
        viewHolder.valueView.setText(model.getConfirmationvalue());
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int padding) {
        // Inflating with a null parent drops the layout's own root params. The next line therefore
        // sets full width and wrapped height explicitly, so rows span the RecyclerView.
        View v = View.inflate(context, R.layout.bbps_confirmationdetails_cell_item, null);
        v.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new ConfirmationViewHolder(v);
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }
}
