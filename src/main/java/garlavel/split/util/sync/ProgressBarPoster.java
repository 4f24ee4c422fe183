/*
 * Posts a runnable to the handler's thread that sets the ISyncable activity's progress dialog to
 * the given percent.
 */
package garlavel.split.util.sync;

import android.app.Activity;
import android.os.Handler;

import garlavel.split.activities.ISyncable;

public class ProgressBarPoster {

	public void post(final Activity activity, Handler progressBarHandler, final int currentPercent) {
		progressBarHandler.post(new Runnable() {
			public void run() {
				((ISyncable)activity).getProgressDialog().setProgress(currentPercent);
			}
		});
	}
	
}
