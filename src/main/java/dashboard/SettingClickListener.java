/*
 * Turns a tap on a settings row into navigation, chosen by the row position stored when the
 * listener was created. Position 0 or 1 shows a PIN-change fragment in settingsContainer, 2 starts
 * RegistrationActivity tagged with "ResetTPin", and 3 starts ManagePayeeActivity. Nothing happens
 * when the adapter's callback is null, or when the position is -1 or greater than 3.
 */
package dashboard;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.ChangePinFragment;
import app.ui.ChangePinFragment2;
import app.ui.SettingsFragment;

import navigation.FragmentNavigator;

import com.misanor.rscb.R;
import com.misanor.rscb.fundTransfer.ManagePayeeActivity;
import com.misanor.rscb.registration.RegistrationActivity;

public final class SettingClickListener implements View.OnClickListener {
    public final SettingsAdapter adapter;
    /**
     * Set when SettingsAdapter binds the row. The listener never re-reads the position, so it
     * stays correct only while the row is rebound after its data changes.
     */
    public final int position;

    public SettingClickListener(SettingsAdapter settingsAdapter, int i) {
        this.adapter = settingsAdapter;
        this.position = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (this.adapter.callback != null) {
            int i = this.position;
            // The callback must be a SettingsFragment, or this cast throws. For positions 0 and 1,
            // that fragment's context must also be an AppCompatActivity to reach its support
            // FragmentManager.
            SettingsFragment settingsFragment = (SettingsFragment) this.adapter.callback;
            if (i != -1) {
                if (i == 0) {
                    FragmentNavigator.showFragment(((AppCompatActivity) settingsFragment.getContext()).getSupportFragmentManager(), new ChangePinFragment(), R.id.settingsContainer, null);
                } else if (i == 1) {
                    FragmentNavigator.showFragment(((AppCompatActivity) settingsFragment.getContext()).getSupportFragmentManager(), new ChangePinFragment2(), R.id.settingsContainer, null);
                } else if (i == 2) {
                    Intent intent = new Intent(settingsFragment.getContext(), RegistrationActivity.class);
                    // The "ResetTPin" extra under key parent_activity is the only thing that sets
                    // this launch apart from a plain RegistrationActivity start.
                    intent.putExtra("parent_activity", "ResetTPin");
                    settingsFragment.getContext().startActivity(intent);
                } else if (i == 3) {
                    Intent intent2 = new Intent(settingsFragment.getContext(), ManagePayeeActivity.class);
                    settingsFragment.getContext().startActivity(intent2);
                }
            }
        }
    }
}
