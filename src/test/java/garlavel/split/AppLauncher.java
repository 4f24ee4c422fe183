package garlavel.split;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app in Robolectric the way Android does: the MAIN/LAUNCHER activity that the
 * manifest names, then the activity it starts, resolved through the manifest; prints the texts
 * each screen shows. Run by the README's start command, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	public void launch() throws Exception {
		System.setProperty("splitsync.base", "http://127.0.0.1:8080/splitsync/");
		System.setProperty("weather.url", "http://127.0.0.1:8080/forecast/");
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		for (int screen = 0; intent != null && screen < 2; screen++) {
			Activity activity = show(intent);
			intent = null;
			for (long end = System.currentTimeMillis() + 10000; intent == null && System.currentTimeMillis() < end; ) {
				ShadowLooper.idleMainLooper();
				intent = shadowOf(activity.getApplication()).getNextStartedActivity();
				Thread.sleep(100);
			}
		}
	}

	private static Activity show(Intent intent) throws Exception {
		ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(intent, 0).activityInfo;
		Class<? extends Activity> type = Class.forName(info.name).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		System.out.println("== " + info.name);
		for (String text : SplitTestCase.texts(activity)) {
			System.out.println("  " + text);
		}
		return activity;
	}
}
