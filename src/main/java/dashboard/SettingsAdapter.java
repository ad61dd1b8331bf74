/*
 * Binds a list of IconItem entries to RecyclerView rows, each showing a title and a drawable. It
 * gives each bound row a SettingClickListener that holds this adapter and the row position. That
 * listener reads the adapter's callback on every tap to decide whether to act.
 */
package dashboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.model.IconItem;

import com.misanor.rscb.R;

import java.util.ArrayList;

public final class SettingsAdapter extends RecyclerView.Adapter {
    /**
     * Read by SettingClickListener on each tap. When it is null, taps do nothing. Any other value
     * must be a SettingsFragment, because the listener casts it to that type.
     */
    public SettingsCallback callback;
    public Context context;
    /**
     * Must be non-null, since getItemCount and onBindViewHolder both call it directly.
     */
    public ArrayList<IconItem> items;

    public interface SettingsCallback {
    }

    public final class SettingViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public ConstraintLayout row;
        public TextView title;

        public SettingViewHolder(View view) {
            super(view);
            this.title = view.findViewById(R.id.tvMoreTitle);
            this.row = view.findViewById(R.id.row);
            this.icon = view.findViewById(R.id.imageView4);
        }
    }

    public SettingsAdapter(Context context, SettingsCallback settingsCallback, ArrayList<IconItem> items) {
        this.context = context;
        this.items = items;
        this.callback = settingsCallback;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with no parent, so the params are set by hand.
        View inflate = View.inflate(this.context, R.layout.setting_cell, null);
        inflate.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new SettingViewHolder(inflate);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int i) {
        SettingViewHolder settingViewHolder = (SettingViewHolder) holder;
        // The position must be in range for items, or get throws.
        IconItem iconItem = this.items.get(i);
        settingViewHolder.title.setText(iconItem.title);
        settingViewHolder.icon.setImageDrawable(iconItem.icon);
        // A new listener is made on every bind so that its stored position matches the item now
        // shown in this row.
        settingViewHolder.row.setOnClickListener(new SettingClickListener(this, i));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.items.size();
    }
}
