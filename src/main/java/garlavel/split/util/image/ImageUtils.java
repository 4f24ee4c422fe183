/*
 * Static helpers for fitting bitmaps to the screen: ratio arithmetic, reading an image's
 * dimensions without decoding its pixels, choosing a sample size, and reading the default
 * display's width and height. Bounds read from a resource or from the images folder feed getScale
 * or aspectRatio along with the device size.
 */
package garlavel.split.util.image;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.Display;
import android.view.WindowManager;

import garlavel.split.config.Constants;

import java.io.File;

public final class ImageUtils {

	private ImageUtils() {
	}
	
	public static float screenDeviceRatio(float devicewidth) {
		// Scales against a 320-pixel reference width, so a width of 480 gives 1.5.
		return devicewidth / 320;
	}

	public static float screenDeviceRatio(float devicewidth, float deviceheight) {
		return devicewidth / deviceheight;
	}

	public static float aspectRatio(float deviceRatio, float bitmapwidth,
			float bitmapheight) {
		return (bitmapwidth / bitmapheight) * deviceRatio;
	}
	
	public static float aspectRatio(float deviceRatio, int bitmapwidth,
			int bitmapheight) {
		float ratio = 0.0f;
		
		try {
			// The cast makes this a floating-point division; as ints, 3 and 2 would give 1 instead
			// of 1.5.
			ratio = ((float) bitmapwidth / bitmapheight) * deviceRatio;
		} catch(java.lang.ArithmeticException e) {
			ratio = 0.0f;
		}
		
		return ratio;
	}

	public static float ImageRatioI(float bitmapwidth, float bitmapheight) {
		return bitmapheight / bitmapwidth;
	}

	public static BitmapFactory.Options getOptionsFromResource(Context context,
			int photoResourceId) {
		BitmapFactory.Options checkSizeOptions = new BitmapFactory.Options();
		// With inJustDecodeBounds set, decoding only fills outWidth, outHeight and outMimeType on
		// the options and allocates no bitmap.
		checkSizeOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(context.getResources(), photoResourceId,
				checkSizeOptions);

		return checkSizeOptions;
	}

	public static BitmapFactory.Options getOptionsFromImagesFile(Context context,
			String photoName) {
		BitmapFactory.Options checkSizeOptions = new BitmapFactory.Options();
		checkSizeOptions.inJustDecodeBounds = true;
		// Reads from the images folder under the app's internal files directory, which is where
		// FileSyncUtils unpacks the image zips.
		BitmapFactory.decodeFile(context.getFilesDir().getAbsolutePath() + File.separator + Constants.IMAGES_FOLDER + File.separator + photoName, checkSizeOptions);
		
		return checkSizeOptions;
	}
	
	public static int getScale(int origWidth, int origHeight, int reqWidth,
			int reqHeight) {
		int inSampleSize = 1;

		// Stays 1 unless either side exceeds the request. Otherwise the smaller side's ratio is
		// rounded: 2000x1500 for 500x500 gives round(1500/500) = 3, and 600x600 gives round(1.2) =
		// 1.
		if (origWidth > reqWidth || origHeight > reqHeight) {
			if (origWidth < origHeight) {
				inSampleSize = Math.round((float) origWidth / (float) reqWidth);
			} else {
				inSampleSize = Math
						.round((float) origHeight / (float) reqHeight);
			}
		}

		return inSampleSize;
	}
	
	public static int getScaleForWidth(Context context, int width) {
		int deviceWidth = getDeviceWidth(context);
		Double ddeviceWidth = Double.valueOf(deviceWidth);
		Double dwidth = Double.valueOf(width);
		Double fraction = ddeviceWidth / dwidth;
		// Gives the device width as a truncated whole percentage of the given width, so 720 over
		// 360 gives 200.
		return Double.valueOf(fraction * 100).intValue();
	}
	
	public static int getDeviceWidth(Context context) {
		Display mDisplay;
		WindowManager mWinMgr = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		mDisplay = mWinMgr.getDefaultDisplay();
		return mDisplay.getWidth();
	}
	
	public static int getDeviceHeight(Context context) {
		Display mDisplay;
		WindowManager mWinMgr = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		mDisplay = mWinMgr.getDefaultDisplay();
		return mDisplay.getHeight();
	}
}
