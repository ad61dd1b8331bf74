/*
 * Turns a tap on a service row into navigation, choosing the action from the owning adapter's
 * screen tag and the row's current position. The four tags it checks lead to fragments shown
 * through the adapter's navigateTo, fragments placed in the settings container, starting
 * RegistrationActivity, or a "Coming Soon..." toast; any other tag or position does nothing. On
 * the services-and-complaints screen the adapter's TagListener, if set, hears the chosen tag
 * before navigation.
 */
package app.lists;

import android.content.Intent;
import android.view.View;

import com.misanor.rscb.R;
import com.misanor.rscb.registration.RegistrationActivity;
import com.misanor.rscb.utils.AppUtils;

import app.chequestatus.ChequeBookFragment;
import app.chequestatus.RaiseTrackTabsFragment;
import app.chequestatus.TrackRequestListFragment;
import navigation.FragmentNavigator;
import app.ui.ChangePinFragment;
import app.ui.ChangePinFragment2;

public final class ServiceClickListener implements View.OnClickListener {

    /**
     * Kept instead of a bound position so the position can be read when the row is tapped.
     */
    public final ServicesAdapter.ServiceViewHolder holder;

    public final ServicesAdapter owner;

    public ServiceClickListener(ServicesAdapter adapter, ServicesAdapter.ServiceViewHolder holder) {
        owner = adapter;
        this.holder = holder;
    }

    // Dispatches the tapped row according to the screen tag the adapter was created with.
    @Override
    public final void onClick(View v) {
        ServicesAdapter servicesAdapter = owner;
        // Read at tap time, so it follows rows that moved since binding; NO_POSITION (-1) matches
        // no case and does nothing.
        int position = holder.getAdapterPosition();
        // Tags are compared ignoring case, so "settings" matches too; a null tag throws
        // NullPointerException at the first comparison.
        String str = servicesAdapter.tag;
        if (str.equalsIgnoreCase("ServicesAndComplaints")) {
            switch (position) {
                case 0: {
                    // The listener gets the same tag string that is passed to the fragment;
                    // position 0 sends raise_track_request_tag to both.
                    ServicesAdapter.TagListener tagListener = servicesAdapter.listener;
                    if (tagListener != null) {
                        tagListener.onTagSelected(servicesAdapter.context.getString(R.string.raise_track_request_tag));
                    }
                    servicesAdapter.navigateTo(new RaiseTrackTabsFragment(servicesAdapter.context.getString(R.string.raise_track_request_tag)));
                    return;
                }
                case 1: {
                    ServicesAdapter.TagListener tagListener = servicesAdapter.listener;
                    if (tagListener != null) {
                        tagListener.onTagSelected(servicesAdapter.context.getString(R.string.raise_track_complaint_tag));
                    }
                    servicesAdapter.navigateTo(new RaiseTrackTabsFragment(servicesAdapter.context.getString(R.string.raise_track_complaint_tag)));
                    return;
                }
                default:
                    return;
            }
        }
        if (str.equalsIgnoreCase("RaiseRequest")) {
            switch (position) {
                case 0:
                    servicesAdapter.navigateTo(new ChequeBookFragment());
                    return;
                // Positions 1 to 4 only show a toast.
                case 1:
                case 2:
                case 3:
                case 4:
                    AppUtils.showToast(servicesAdapter.context, "Coming Soon...");
                    return;
                default:
                    return;
            }
        }
        if (str.equalsIgnoreCase("Settings")) {
            switch (position) {
                case 0:
                    // Settings screens go into the settings container, not the one navigateTo
                    // uses. The cast requires the context to be an androidx.appcompat.app.AppCompatActivity.
                    FragmentNavigator.showFragment(((androidx.appcompat.app.AppCompatActivity) servicesAdapter.context).getSupportFragmentManager(), new ChangePinFragment(), R.id.settingsContainer, null);
                    return;
                case 1:
                    FragmentNavigator.showFragment(((androidx.appcompat.app.AppCompatActivity) servicesAdapter.context).getSupportFragmentManager(), new ChangePinFragment2(), R.id.settingsContainer, null);
                    return;
                case 2:
                    // Position 2 leaves the fragment flow and opens RegistrationActivity with a
                    // parent_activity extra of ResetTPin.
                    Intent intent = new Intent(servicesAdapter.context, RegistrationActivity.class);
                    intent.putExtra("parent_activity", "ResetTPin");
                    servicesAdapter.context.startActivity(intent);
                    return;
                default:
                    return;
            }
        }
        if (servicesAdapter.tag.equalsIgnoreCase("TrackRequest")) {
            // Position 0 opens the request list, position 1 shows a toast, and any other position
            // does nothing.
            if (position != 0) {
                if (position != 1) {
                    return;
                }
                AppUtils.showToast(servicesAdapter.context, "Coming Soon...");
                return;
            }
            servicesAdapter.navigateTo(new TrackRequestListFragment());
        }
    }
}
