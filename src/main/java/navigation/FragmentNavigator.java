package navigation;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Shows a fragment in a container and puts it on the back stack, so that back returns to the
 * screen before it (hosts pop while the stack holds more than one, else finish).
 */
public final class FragmentNavigator {
    public static void showFragment(FragmentManager fragmentManager, Fragment fragment, int containerId, Bundle args) {
        if (args != null) {
            fragment.setArguments(args);
        }
        fragmentManager.beginTransaction().replace(containerId, fragment).addToBackStack(null).commit();
    }

    /** Adds the fragment over the one shown, which stays in place. */
    public static void addFragment(FragmentManager fragmentManager, Fragment fragment, int containerId, Bundle args) {
        if (args != null) {
            fragment.setArguments(args);
        }
        fragmentManager.beginTransaction().add(containerId, fragment).addToBackStack(null).commit();
    }
}
