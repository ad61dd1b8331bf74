/*
 * Handles a tap on a notification row's delete control: when the adapter has a listener, it shows
 * the row position in a toast and removes that item from the adapter held by the listening
 * activity, notifying the list of the change.
 */
package app.lists;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.misanor.rscb.NotificationActivity;

import app.listeners.ItemActionListener;
import app.models.NotificationModel;

public final class DeleteClickListener implements View.OnClickListener {
    public final NotificationAdapter adapter;
    /**
     * Fixed to the position passed when the row was bound; it does not follow later shifts of
     * rows.
     */
    public final int position;

    public DeleteClickListener(NotificationAdapter adapter, int i) {
        this.adapter = adapter;
        position = i;
    }

    @Override
    public final void onClick(View view) {
        NotificationAdapter notificationAdapter = adapter;
        // Without a listener the tap is ignored.
        if (notificationAdapter.listener != null) {
            Context context = notificationAdapter.context;
            // A duration of 0 is Toast.LENGTH_SHORT.
            Toast.makeText(context, new StringBuilder("Position ").append(position).toString(), 0).show();
            NotificationAdapter notificationAdapter2 = adapter;
            int i = position;
            ItemActionListener itemActionListener = notificationAdapter2.listener;
            // The item is read from this listener's adapter, then removed by identity from the
            // activity adapter's list.
            NotificationModel notificationModel = (NotificationModel) notificationAdapter2.items.get(i);
            // The listener is the hosting activity; the item is removed from its adapter.
            NotificationAdapter notificationAdapter3 = ((NotificationActivity) itemActionListener).adapter;
            notificationAdapter3.notifyItemRemoved(i);
            notificationAdapter3.notifyItemRangeChanged(i, notificationAdapter3.items.size());
            notificationAdapter3.items.remove(notificationModel);
            // The full refresh rebinds every row against the shortened list, so each row's delete
            // listener gets its new position.
            notificationAdapter3.notifyDataSetChanged();
        }
    }
}
