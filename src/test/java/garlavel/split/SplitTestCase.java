package garlavel.split;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import garlavel.split.activities.SplashScreenActivity;
import garlavel.split.util.database.DataHelper;
import garlavel.split.util.sync.FileSyncUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Base of the app's tests: the content is installed by the app's own copy from assets, as the
 * splash screen does, and screens are started the way Android starts them, by resolving their
 * intent through the manifest.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SplitTestCase {

	protected Application app;

	@Before
	public void installContent() throws Exception {
		app = RuntimeEnvironment.getApplication();
		final Activity host = Robolectric.buildActivity(SplashScreenActivity.class).get();
		new DataHelper(host).copyDataBaseFromAssets();
		FileSyncUtils.copyImagesFromAssets(host);
	}

	/** Starts the activity that the manifest resolves for the intent. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T start(final Intent intent) throws Exception {
		final ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
		assertNotNull("no activity for " + intent, info);
		final Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		final T activity = (T) Robolectric.buildActivity(type, intent).setup().get();
		ShadowLooper.idleMainLooper();
		return activity;
	}

	/** The intent the app started last, or null. */
	protected Intent nextStarted() {
		return shadowOf(app).getNextStartedActivity();
	}

	/** Steps the main looper until the condition holds, for at most 20 s. */
	protected static void await(final String what, final BooleanSupplier condition) throws Exception {
		for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean(); Thread.sleep(20)) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			ShadowLooper.idleMainLooper();
		}
	}

	/** Waits for the app to start an activity, as the splash does from its timer, and returns its intent. */
	protected Intent awaitStarted() throws Exception {
		final Intent[] started = new Intent[1];
		await("a started activity", () -> (started[0] = nextStarted()) != null);
		return started[0];
	}

	/** Starts the activity for the intent the app started last. */
	protected <T extends Activity> T followStarted() throws Exception {
		final Intent intent = nextStarted();
		assertNotNull("no activity started", intent);
		return start(intent);
	}

	/** The message of the alert dialog shown last, or null. */
	protected static String latestDialogMessage() {
		final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
	}

	/** The texts of the visible text views of a screen, in layout order. */
	protected static List<String> texts(final Activity activity) {
		final List<String> texts = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(final View view, final List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
