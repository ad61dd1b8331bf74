/*
 * Lists label and value pairs from TrackDetailsModel items, colouring the value by status: green
 * for Open, red for Close, ignoring case, and the layout's own colour otherwise. That own colour
 * is captured once per holder, so a recycled row that showed a status can be returned to it.
 */
package app.lists;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.misanor.jkgb.navigation.model.TrackDetailsModel;
import com.misanor.rscb.R;

import java.util.List;

public final class TrackDetailsAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * Stored by reference; a null list yields no rows.
     */
    public List<TrackDetailsModel> items;

    public TrackDetailsAdapter(Context context, List<TrackDetailsModel> list) {
        this.context = context;
        items = list;
    }

    @Override
    public final int getItemCount() {
        List<TrackDetailsModel> list = items;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder y_2Var, int i) {
        TrackDetailsViewHolder trackDetailsViewHolder = (TrackDetailsViewHolder) y_2Var;
        List<TrackDetailsModel> list = items;
        if (list != null && !list.isEmpty()) {
            // A null item throws at the next line, and a null detail throws in the comparisons
            // below.
            TrackDetailsModel trackDetailsModel = items.get(i);
            trackDetailsViewHolder.labelView.setText(trackDetailsModel.title);
            trackDetailsViewHolder.valueView.setText(trackDetailsModel.detail);
            // Status values are colour-coded.
            TextView textView = trackDetailsViewHolder.valueView;
            // Matching ignores case, so "OPEN" is green too, while "Closed" is not an exact match
            // and keeps the default colour.
            if (trackDetailsModel.detail.equalsIgnoreCase("Open")) {
                textView.setTextColor(context.getResources().getColor(R.color.colorGreen));
            } else if (trackDetailsModel.detail.equalsIgnoreCase("Close")) {
                textView.setTextColor(context.getResources().getColor(R.color.colorRed));
            } else {
                // Holders are reused, so without this reset a row that showed "Close" would stay
                // red after being rebound to another value.
                textView.setTextColor(trackDetailsViewHolder.defaultValueColors);
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated without a parent, so the row's width and height params are set by hand.
        View inflate = View.inflate(context, R.layout.track_request_details_cell, null);
        inflate.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new TrackDetailsViewHolder(inflate);
    }

    public final class TrackDetailsViewHolder extends RecyclerView.ViewHolder {
        public final TextView labelView;
        public final TextView valueView;
        private final ColorStateList defaultValueColors;

        public TrackDetailsViewHolder(View view) {
            super(view);
            labelView = view.findViewById(R.id.tv_label);
            valueView = view.findViewById(R.id.tv_value);
            // Read before any bind changes the colour, so it holds the layout's own text colours.
            defaultValueColors = valueView.getTextColors();
        }
    }
}
