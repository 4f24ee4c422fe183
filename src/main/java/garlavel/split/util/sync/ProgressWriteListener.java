/*
 * Maps a written-so-far count onto one weighted slice of a shared progress bar, posting only when
 * the whole percent changes.
 */
package garlavel.split.util.sync;

import android.app.Activity;
import android.os.Handler;

public class ProgressWriteListener implements WriteListener {

	private int progress;
	private long bytesMax;
	private int currentPercent;
	private float weightedPercent;
	private Handler progressBarHandler;
	private Activity activity;
	
	public ProgressWriteListener(Activity activity, Handler progressBarHandler, float weightedPercent, int progress, long bytesMax) {
		this.activity = activity;
		this.progressBarHandler = progressBarHandler;
		this.weightedPercent = weightedPercent;
		this.progress = progress;
		this.bytesMax = bytesMax;
	}
	
	public void registerWrite(long bytesWritten) {
		// Rounds to the nearest whole percent: offset 0, weight 0.9, total 1000 and 500 written
		// give int(0.5 + 45) + 0 = 45.
		int currentPercentTmp = (int)(0.5 + (((double)bytesWritten / (double)bytesMax) * weightedPercent * 100)) + progress;
		
		if(currentPercentTmp != currentPercent) {
			currentPercent = currentPercentTmp;

			new ProgressBarPoster().post(activity, progressBarHandler, currentPercent);
		}
	}
	
}
