/*
 * Shows tracked requests as rows of date and reference id, and attaches a
 * TrackRequestClickListener to each row so a tap opens that request's details. The tag passed at
 * construction is not shown in the row; the click listener forwards it into the details fragment's
 * arguments.
 */
package app.lists;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.misanor.rscb.R;
import com.misanor.rscb.navigation.model.TrackRequestModal;

import java.util.List;
import java.util.Objects;

public final class TrackRequestsAdapter extends RecyclerView.Adapter {
    /**
     * Must be an AppCompatActivity when rows are tapped, since the click listener casts it to
     * reach the fragment manager.
     */
    public Context context;
    public List<TrackRequestModal> items;
    public String tag;

    public TrackRequestsAdapter(Context context, List<TrackRequestModal> list, String str) {
        this.context = context;
        items = list;
        tag = str;
    }

    @Override
    public final int getItemCount() {
        List<TrackRequestModal> list = items;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder y_2Var, int i) {
        TrackRequestViewHolder trackRequestViewHolder = (TrackRequestViewHolder) y_2Var;
        List<TrackRequestModal> list = items;
        // For a non-empty list, the row shows the request's date ("N/A" when it has none) and
        // reference id; a null or empty list skips this.
        if (list != null && !list.isEmpty()) {
            // A null entry throws NullPointerException here.
            TrackRequestModal item = Objects.requireNonNull(items.get(i));
            trackRequestViewHolder.dateView.setText(item.getDate() != null ? item.getDate() : "N/A");
            trackRequestViewHolder.refIdView.setText(item.getReferenceId());
        }
        // Attached even for an empty list; the listener finds the model from the holder's position
        // when tapped.
        trackRequestViewHolder.cellLayout.setOnClickListener(new TrackRequestClickListener(this, trackRequestViewHolder));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated without a parent, so full-width, wrap-height layout params are set explicitly.
        View inflate = View.inflate(context, R.layout.track_complaint_cell, null);
        inflate.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new TrackRequestViewHolder(inflate);
    }

    public final class TrackRequestViewHolder extends RecyclerView.ViewHolder {
        public final ConstraintLayout cellLayout;
        public final TextView dateView;
        public final TextView refIdView;

        /**
         * Finds the cell's views once per holder; findViewById returns null for an id missing from
         * track_complaint_cell, and a later bind would then throw.
         */
        public TrackRequestViewHolder(View view) {
            super(view);
            cellLayout = view.findViewById(R.id.cl_main);
            dateView = view.findViewById(R.id.tv_date);
            refIdView = view.findViewById(R.id.tv_ref_id);
        }
    }
}
