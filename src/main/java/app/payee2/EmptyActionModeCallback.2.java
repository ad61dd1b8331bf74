package app.payee2;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Blocks the text selection action mode for the field it is attached to.
 */
public final class EmptyActionModeCallback implements ActionMode.Callback {
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    public final void onDestroyActionMode(ActionMode mode) {
    }

    /**
     * Returning false aborts action mode, so no copy or paste toolbar appears.
     */
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }
}
