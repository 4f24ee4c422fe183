/*
 * Keeps a first-launch time, a launch count and an opt-out flag in private shared preferences, and
 * from them decides when to show a localized rate prompt. onStart must run on each launch before
 * showRateDialogIfNeeded: it records the install date once, increments the count, commits, and
 * loads the static fields that shouldShowRateDialog reads. The dialog's buttons feed back into the
 * same store: rating or declining sets the opt-out flag for good, while "remind later" or
 * cancelling erases the date and count so both criteria start over.
 */
package garlavel.split.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import garlavel.split.config.Constants;
import garlavel.split.enums.Language;

import java.util.Date;

public class RateThisApp {

	public static final boolean DEBUG = false;

	private static final String PREF_NAME = "RateThisApp";

	private final static String KEY_INSTALL_DATE = "rta_install_date";
	private final static String KEY_LAUNCH_TIMES = "rta_launch_times";
	private final static String KEY_OPT_OUT = "rta_opt_out";


	/**
	 * Cached copies of the stored values, filled by onStart; before onStart runs they read as
	 * "installed now, zero launches, not opted out".
	 */
	private static Date mInstallDate = new Date();
	private static int mLaunchTimes = 0;
	private static boolean mOptOut = false;

	private static final String TAG = RateThisApp.class.getSimpleName();

	/**
	 * Call this API when the launcher activity is launched<br>
	 * It is better to call this API in onStart() of the launcher activity
	 */
	public static void onStart(Context mContext) 
	{
		SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();

		// If it is the first launch, save the date in shared preference.
		if (pref.getLong(KEY_INSTALL_DATE, 0) == 0L) 
		{
			Date now = new Date();
			editor.putLong(KEY_INSTALL_DATE, now.getTime());
			log ("First install: " + now.toString());
		}

		// Increment launch counter
		int launch_times = pref.getInt(KEY_LAUNCH_TIMES, 0);
		launch_times++;
		editor.putInt(KEY_LAUNCH_TIMES, launch_times);
		log("Launch times; " + launch_times);

		editor.commit();

		// Read back after the commit, so a first launch sees the date it just wrote rather than
		// the 0 default.
		mInstallDate = new Date(pref.getLong(KEY_INSTALL_DATE, 0));
		mLaunchTimes = pref.getInt(KEY_LAUNCH_TIMES, 0);
		mOptOut = pref.getBoolean(KEY_OPT_OUT, false);

		printStatus(mContext);
	}

	/**
	 * Show the rate dialog if the criteria is satisfied
	 */
	public static void showRateDialogIfNeeded(Context mContext) 
	{
		if (shouldShowRateDialog()) 
		{
			showRateDialog(mContext);
		}
	}

	/**
	 * Check if the rate dialog should be shown or not
	 */
	private static boolean shouldShowRateDialog() 
	{
		boolean criteria = false;
		if (!mOptOut) 
		{
			// Either criterion alone is enough: with a count of 3 against a limit of 5, the
			// elapsed-time check below decides instead.
			if (mLaunchTimes >= Constants.LAUNCH_TIMES) 
			{
				criteria = true;
				
			} 
			else 
			{
				// Converts a day count to milliseconds, e.g. 2 days gives 2 * 86,400,000 =
				// 172,800,000 ms since the stored install date.
				long threshold = Constants.INSTALL_DAYS * 24 * 60 * 60 * 1000;  // 7 days
				if (new Date().getTime() - mInstallDate.getTime() >= threshold) 
				{
					criteria = true;
				}
			}
		}
		return criteria;
	}

	/**
	 * Show the rate dialog
	 */
	public static void showRateDialog(final Context mContext) 
	{

		Language user_language = GeneralUtils.getLanguage(mContext);
		String _title 	 = null;
		String _yes		 = null;
		String _neutral  = null;
		String _no 		 = null;		
		
		// Any language other than the three cases leaves all four strings null, so the dialog gets
		// no message or button labels.
		switch (user_language) 
		{
		case ENGLISH:
			_title 		= Constants.RATE_US_EN;
			_yes 		= Constants.RATE_US_OK_EN;
			_neutral 	= Constants.RATE_US_REMIND_LATER_EN;
			_no 		= Constants.RATE_US_CANCEL_EN;			
			break;
		case GREEK:
			_title 		= Constants.RATE_US_GR;
			_yes 		= Constants.RATE_US_OK_GR;
			_neutral 	= Constants.RATE_US_REMIND_LATER_GR;
			_no 		= Constants.RATE_US_CANCEL_GR;
			break;
		case HISPANIC:
			_title 		= Constants.RATE_US_HIS;
			_yes 		= Constants.RATE_US_OK_HIS;
			_neutral 	= Constants.RATE_US_REMIND_LATER_HIS;
			_no 		= Constants.RATE_US_CANCEL_HIS;
			break;
		default:
			break;
		}
		
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext);

		mBuilder.setMessage(_title);
		mBuilder.setPositiveButton(_yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				String packageName = mContext.getPackageName();
				// Opens the store page for this app's own package id.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
				mContext.startActivity(intent);
				setOptOut(mContext, true);
			}
		});

		mBuilder.setNeutralButton(_neutral, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				// "Remind later" resets the date and count but leaves the opt-out flag, so the
				// prompt returns only once a criterion is met again.
				clearSharedPreferences(mContext);
			}
		});

		mBuilder.setNegativeButton(_no, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				setOptOut(mContext, true);
			}
		});

		// Dismissing with back or a touch outside is treated like "remind later".
		mBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() 
		{		
			@Override
			public void onCancel(DialogInterface arg0) 
			{
				clearSharedPreferences(mContext);
				
				
			}
		});
		
		AlertDialog mRateDialog =  mBuilder.create();
		
		mRateDialog.show();
	}	

	/**
	 * Clear data in shared preferences.<br>
	 * <b>This API is called when "Remind me later" is pressed or canceled.</b>
	 */
	private static void clearSharedPreferences(Context context) 
	{
		SharedPreferences  mPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = mPreferences.edit();
		mEditor.remove(KEY_INSTALL_DATE);
		mEditor.remove(KEY_LAUNCH_TIMES);
		mEditor.commit();
		// Keeps the cached fields in step with the cleared store; the next onStart finds no stored
		// date and saves a new one.
		mInstallDate = new Date();
		mLaunchTimes = 0;
	}

	/**
	 * Set opt out flag. If it is true, the rate dialog will never shown unless app data is cleared.
	 */
	private static void setOptOut(final Context mContext, boolean optOut) 
	{
		SharedPreferences mPreferences = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = mPreferences.edit();
		mEditor.putBoolean(KEY_OPT_OUT, optOut);
		mEditor.commit();
		// Updates the cache so a check later in the same session sees the opt-out without another
		// onStart.
		mOptOut = optOut;
	}

	/**
	 * Reads straight from preferences rather than the cached fields, showing what was actually
	 * committed.
	 */
	private static void printStatus(Context context) 
	{
		SharedPreferences mPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		
		log("*** RateThisApp Status ***");
		log("Install Date: " + new Date(mPreferences.getLong(KEY_INSTALL_DATE, 0)));
		log("Launch Times: " + mPreferences.getInt(KEY_LAUNCH_TIMES, 0));
		log("Opt out: " + mPreferences.getBoolean(KEY_OPT_OUT, false));
	}

	private static void log(String message) 
	{
	}

}
