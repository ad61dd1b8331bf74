/*
 * Shows menu entries as rows with a title, subtitle and icon drawable. Each row's entry goes to a
 * ServiceClickListener, which picks the screen to open from the entry's title.
 */
package app.faq;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.misanor.rscb.R;

import java.util.ArrayList;

import app.model2.MenuEntry;

public final class ServiceAdapter extends RecyclerView.Adapter {

    public Context context;
    public ArrayList<MenuEntry> services;

    public ServiceAdapter(Context context, ArrayList<MenuEntry> services) {
        this.context = context;
        this.services = services;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the row gets explicit params: full list width and
        // content height.
        View rootView = View.inflate(context, R.layout.more_services_cell, null);
        rootView.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        return new ServiceViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ServiceViewHolder viewHolder = (ServiceViewHolder) holder;
        MenuEntry service = services.get(position);
        viewHolder.titleText.setText(service.title);
        viewHolder.detailsText.setText(service.subtitle);
        viewHolder.iconImage.setImageDrawable(service.icon);
        // A new listener per bind keeps a recycled row tied to the entry now at its position. The
        // entry's title decides the destination, so titles here must match the listener's cases
        // exactly.
        viewHolder.rowLayout.setOnClickListener(new ServiceClickListener(this, service));
    }

    @Override
    public int getItemCount() {
        return services.size();
    }

    public final class ServiceViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public ImageView iconImage;
        public TextView detailsText;
        public ConstraintLayout rowLayout;

        public ServiceViewHolder(View rootView) {
            super(rootView);
            titleText = rootView.findViewById(R.id.tvMoreTitle);
            iconImage = rootView.findViewById(R.id.ivMoreIcon);
            detailsText = rootView.findViewById(R.id.tvMoreDetails);
            // All four ids must exist in more_services_cell. A missing id leaves a null field, and
            // binding then throws NullPointerException.
            rowLayout = rootView.findViewById(R.id.row);
        }
    }
}
