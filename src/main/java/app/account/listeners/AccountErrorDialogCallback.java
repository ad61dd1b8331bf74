package app.account.listeners;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

import com.misanor.rscb.account.AccountInfoActivity;
import com.misanor.rscb.utils.Constants;
import com.misanor.rscb.utils.ErrorDialogListener;
import com.misanor.rscb.utils.JnkApplication;

/**
 * The Class AccountErrorDialogCallback.
 */
public final class AccountErrorDialogCallback implements ErrorDialogListener
{

	/** The activity. */
	public final AccountInfoActivity activity;

	/**
	 * Instantiates a new account error dialog callback.
	 *
	 * @param activity
	 *                the activity
	 */
	public AccountErrorDialogCallback(AccountInfoActivity activity)
	{
		// The activity is only used to start the settings intent.
		this.activity = activity;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.misanor.rscb.utils.ErrorDialogListener#onPositiveAction(com.misanor.rscb.utils.
	 * Constants.ErroDialogTag)
	 */
	@Override
	public final void onPositiveAction(final Constants.ErroDialogTag code)
	{
		// Opens the application settings page after a short delay
		new Handler().postDelayed(new Runnable()
		{
			// Runs 500 ms after the request, on the looper of the thread that created the Handler.
			// The dialog tag passed in is not used.
			@Override
			public void run()
			{

				// open the application details settings page

				Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
						Uri.fromParts("package", JnkApplication.instance.getPackageName(), null));
				// Starts the system settings screen in its own task rather than on this activity's
				// back stack.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(intent);

			}
		}, 500);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.misanor.rscb.utils.ErrorDialogListener#onNegativeAction(com.misanor.rscb.utils.
	 * Constants.ErroDialogTag)
	 */
	@Override
	public final void onNegativeAction(Constants.ErroDialogTag errorType)
	{
	}

}
