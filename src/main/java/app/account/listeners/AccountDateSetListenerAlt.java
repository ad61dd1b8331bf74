package app.account.listeners;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import util.StringUtils;
import com.misanor.rscb.account.AccountInfoActivity;

/**
 * Date set listener that stores the picked end date in the account info activity.
 */
public final class AccountDateSetListenerAlt implements DatePickerDialog.OnDateSetListener
{

	/** The account info activity. */
	public final AccountInfoActivity activity;


	/**
	 * Instantiates a new account info activity date set listener for the end date.
	 * 
	 * @param accountInfoActivity
	 *                the activity that receives the picked date
	 */
	public AccountDateSetListenerAlt(AccountInfoActivity accountInfoActivity)
	{
		super();

		this.activity = accountInfoActivity;
	}

	@Override
	public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
	{
		String actualDay=String.valueOf(dayOfMonth);
		// Only single-digit values are padded, so day 5 is stored as "05" and day 15 is kept as it
		// stands.
		if(actualDay.length()<2)
		{
			actualDay=StringUtils.concat("0",actualDay);
		}
		// DatePicker months are zero-based, so one is added; for example, monthOfYear 2 becomes
		// "3" and then "03".
		String actualMonth=String.valueOf((monthOfYear+1));
		if(actualMonth.length()<2)
		{
			actualMonth=StringUtils.concat("0",actualMonth);
		}

		// No separator here: day "05", month "03" and the year are joined in that order as day,
		// month, year.
		activity.endDate=actualDay+actualMonth+year;
		activity.endDateText=actualDay+"/"+actualMonth+"/"+year;
		activity.endDateEdit.setText(activity.endDateText);


	}

}
