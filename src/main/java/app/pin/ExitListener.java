/*
 * Error-dialog callback whose positive answer ends the whole app and whose negative answer does
 * nothing.
 */
package app.pin;

import com.misanor.rscb.dashboard.DashBoardNavigationActivity;
import com.misanor.rscb.utils.Constants;
import com.misanor.rscb.utils.ErrorDialogListener;

public final class ExitListener implements ErrorDialogListener {
    public final DashBoardNavigationActivity activity;

    public ExitListener(DashBoardNavigationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositiveAction(Constants.ErroDialogTag tag) {
        // finishAffinity closes this activity and those below it in the task with the same
        // affinity. System.exit(0) then ends the process, so nothing after it runs.
        activity.finishAffinity();
        activity.finish();
        System.exit(0);
    }

    @Override
    public void onNegativeAction(Constants.ErroDialogTag tag) {

    }
}
