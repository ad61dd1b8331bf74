/*
 * Displays notification models in a RecyclerView, filling each row with title, description, from
 * and to VPA values and date. Each bind attaches a DeleteClickListener carrying the row position,
 * which goes through the listener field to remove the item; that field is public and set from
 * outside, and while it is null delete taps do nothing.
 */
package app.lists;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.misanor.rscb.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.listeners.ItemActionListener;
import app.models.NotificationModel;

public final class NotificationAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * Raw list of NotificationModel stored by reference from the constructor, so the caller's list
     * is the one that delete taps shrink.
     */
    public ArrayList items;
    public ItemActionListener listener;

    public NotificationAdapter(Context context, ArrayList<NotificationModel> arrayList) {
        this.context = context;
        items = arrayList;
    }

    @Override
    public final int getItemCount() {
        List list = items;
        // A null list counts as zero rows.
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder y_2Var, int i) {
        NotificationViewHolder notificationViewHolder = (NotificationViewHolder) y_2Var;
        List list = items;
        // Text is set only for a non-empty list; the delete listener below is attached either way.
        if (list != null && !list.isEmpty()) {
            NotificationModel notificationModel = (NotificationModel) items.get(i);
            // A null entry throws NullPointerException here instead of leaving a recycled row's
            // old text.
            Objects.requireNonNull(notificationModel);
            notificationViewHolder.titleText.setText(notificationModel.title);
            notificationViewHolder.titleDescText.setText(notificationModel.desc);
            notificationViewHolder.fromVpaText.setText(notificationModel.fromVPA);
            notificationViewHolder.toVpaText.setText(notificationModel.toVPA);
            notificationViewHolder.dateText.setText(notificationModel.date);
        }
        // A new listener replaces the one from any earlier bind of this holder, capturing this
        // bind's position.
        notificationViewHolder.deleteButton.setOnClickListener(new DeleteClickListener(this, i));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with no parent drops the root's layout parameters, so full width and content
        // height are set explicitly.
        View inflate = View.inflate(context, R.layout.notification_layout_item, null);
        inflate.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new NotificationViewHolder(inflate);
    }

    public final class NotificationViewHolder extends RecyclerView.ViewHolder {
        public final TextView dateText;
        public final ImageView deleteButton;
        public final TextView fromVpaText;
        public final TextView titleDescText;
        public final TextView titleText;
        public final TextView toVpaText;

        /**
         * Looks up the row's views once per holder so every later bind reuses them.
         */
        public NotificationViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.title);
            titleDescText = view.findViewById(R.id.titleDesc);
            fromVpaText = view.findViewById(R.id.tv_from_vpa_val);
            toVpaText = view.findViewById(R.id.tv_to_vpa_val);
            dateText = view.findViewById(R.id.tv_date);
            deleteButton = view.findViewById(R.id.img_delete);
        }
    }
}
