/*
 * Opens TrackRequestDetailsFragment for a tapped request row, passing the adapter's tag and the
 * tapped TrackRequestModal in an arguments bundle under the keys TrackRequestTag and
 * TrackRequestModel.
 */
package app.lists;

import android.os.Bundle;
import android.view.View;

import com.misanor.rscb.R;
import com.misanor.rscb.navigation.model.TrackRequestModal;

import app.chequestatus.TrackRequestDetailsFragment;
import navigation.FragmentNavigator;

public final class TrackRequestClickListener implements View.OnClickListener {

    public final TrackRequestsAdapter.TrackRequestViewHolder holder;

    public final TrackRequestsAdapter owner;

    public TrackRequestClickListener(TrackRequestsAdapter trackRequestsAdapter, TrackRequestsAdapter.TrackRequestViewHolder trackRequestViewHolder) {
        owner = trackRequestsAdapter;
        holder = trackRequestViewHolder;
    }

    // Opens the details screen for the tapped request.
    @Override
    public final void onClick(View v) {
        TrackRequestsAdapter trackRequestsAdapter = owner;
        // The position is read at tap time, so the model matches the row's current place in the
        // list.
        TrackRequestModal trackRequestModal = trackRequestsAdapter.items.get(holder.getAdapterPosition());
        Bundle bundle = new Bundle();
        bundle.putString("TrackRequestTag", trackRequestsAdapter.tag);
        // The model goes into the bundle as a Serializable, so the fragment receives it through
        // its arguments.
        bundle.putSerializable("TrackRequestModel", trackRequestModal);
        // The cast requires the context to be an androidx.appcompat.app.AppCompatActivity.
        FragmentNavigator.showFragment(((androidx.appcompat.app.AppCompatActivity) trackRequestsAdapter.context).getSupportFragmentManager(), new TrackRequestDetailsFragment(), R.id.navigation_details_container, bundle);
    }
}
