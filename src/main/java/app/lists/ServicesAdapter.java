/*
 * Shows a list of service titles in a RecyclerView and hands each row's taps to a
 * ServiceClickListener, which uses this adapter's tag, context and TagListener to decide where to
 * go. navigateTo places a fragment in the navigation details container, so taps that navigate need
 * the context to be an AppCompatActivity.
 */
package app.lists;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.misanor.rscb.R;

import java.util.List;

import navigation.FragmentNavigator;

public final class ServicesAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * Optional; the constructor leaves it null and the click listener checks it before use.
     */
    public TagListener listener;
    public List<String> items;
    /**
     * Selects which action table the click listener applies, e.g. "Settings" or "RaiseRequest".
     */
    public String tag;

    public interface TagListener {
        void onTagSelected(String str);
    }

    public ServicesAdapter(Context context, String str, List<String> list) {
        this.context = context;
        tag = str;
        items = list;
    }

    @Override
    public final int getItemCount() {
        List<String> list = items;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder y_2Var, int i) {
        ServiceViewHolder serviceViewHolder = (ServiceViewHolder) y_2Var;
        List<String> list = items;
        // Only the title depends on the list; the click listener is attached even when the list is
        // empty.
        if (list != null && !list.isEmpty()) {
            serviceViewHolder.titleView.setText(items.get(i));
        }
        // The listener keeps the holder rather than a position, so it reads the position when
        // tapped.
        serviceViewHolder.cellLayout.setOnClickListener(new ServiceClickListener(this, serviceViewHolder));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated without a parent, so the full-width, wrap-height layout params are set by hand.
        View inflate = View.inflate(context, R.layout.service_and_complaints_cell, null);
        inflate.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new ServiceViewHolder(inflate);
    }

    public final class ServiceViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout cellLayout;
        public TextView titleView;

        public ServiceViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_title);
            cellLayout = view.findViewById(R.id.cl_main);
        }
    }

    /**
     * Replaces the navigation details container. The cast throws ClassCastException unless the
     * context is an androidx.appcompat.app.AppCompatActivity.
     */
    public final void navigateTo(Fragment fragment) {
        // No arguments bundle is passed to the navigator.
        FragmentNavigator.showFragment(((androidx.appcompat.app.AppCompatActivity) context).getSupportFragmentManager(), fragment, R.id.navigation_details_container, null);
    }
}
