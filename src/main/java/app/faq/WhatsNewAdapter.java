/*
 * Lists Notice items by title. Checked items also show a link icon, and tapping it opens the
 * item's summary as a web address through WhatsNewLinkClickListener.
 */
package app.faq;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.misanor.rscb.R;

import java.util.ArrayList;

import app.model2.Notice;

public final class WhatsNewAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<Notice> items;
    /**
     * Holds only the most recently inflated cell.
     */
    public View cellView;

    public WhatsNewAdapter(Context context, ArrayList<Notice> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        cellView = View.inflate(context, R.layout.whats_new_cell, null);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);

        cellView.setLayoutParams(lp);

        return new WhatsNewViewHolder(cellView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WhatsNewViewHolder vh = (WhatsNewViewHolder) holder;

        final Notice i = items.get(position);
        vh.titleText.setText(i.title);
        // The summary field serves as the link address.
        String url = i.summary;

        // checked alone decides whether the icon shows; the summary is not tested for null or
        // empty. Both branches set visibility, so a recycled row never shows the icon for an
        // unchecked item. An unchecked row keeps its old listener, but a GONE icon takes no taps.
        if (i.checked) {
            vh.linkImage.setVisibility(View.VISIBLE);
            vh.linkImage.setOnClickListener(new WhatsNewLinkClickListener(this, url));
        } else {
            vh.linkImage.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final class WhatsNewViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public ImageView linkImage;

        public WhatsNewViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tvTitle);
            linkImage = itemView.findViewById(R.id.ivLink);
        }
    }
}
