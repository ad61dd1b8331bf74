/*
 * Inflates the toggle layout and keeps the fragment's Resources, then attaches one listener to
 * each button, each given this fragment.
 */
package app.bbps.kdcc;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;

import com.misanor.rscb.R;

/**
 * Two outlined toggle buttons, participation and reason, each filled while it is checked
 * (ParticipationToggleListener, ReasonToggleListener).
 */
public final class ToggleOptionsFragment extends Fragment {

    /**
     * Set in onCreateView before the listeners are attached, so it is ready before either button
     * can change state.
     */
    public Resources resources;
    public CompoundButton participationButton;
    public CompoundButton reasonButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_kdcc_toggle_options, container, false);
        resources = getResources();
        participationButton = rootView.findViewById(R.id.tb_participation);
        reasonButton = rootView.findViewById(R.id.tb_reason);
        participationButton.setOnCheckedChangeListener(new ParticipationToggleListener(this));
        reasonButton.setOnCheckedChangeListener(new ReasonToggleListener(this));
        return rootView;
    }
}
