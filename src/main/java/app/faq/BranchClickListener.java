/*
 * Opens the locate-us screen for one branch when a branch row is tapped, passing the branch in the
 * fragment's arguments under the key "Branch".
 */
package app.faq;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.misanor.rscb.R;
import com.misanor.rscb.ui.fragment.LocateUsFragment;
import com.misanor.rscb.nli.model.Branch;

import navigation.FragmentNavigator;

public final class BranchClickListener implements View.OnClickListener {
    public final Branch branch;
    public final BranchAdapter adapter;

    public BranchClickListener(BranchAdapter adapter, Branch branch) {
        this.adapter = adapter;
        this.branch = branch;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("Branch", branch);
        // The adapter's context must be an AppCompatActivity, or this cast throws
        // ClassCastException; the fragment is shown in the loginContainer view.
        FragmentNavigator.showFragment(((AppCompatActivity) adapter.context).getSupportFragmentManager(),
                new LocateUsFragment(), R.id.loginContainer, bundle);
    }
}
