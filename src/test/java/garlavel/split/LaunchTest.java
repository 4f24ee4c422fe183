/*
 * Checks the launch flow: the splash screen copies the bundled database and images into app
 * storage, records version names in the "Split Guide" preferences, and then starts the home page
 * with all its labels. Two keys are involved: "appVersionName" decides whether launching copies
 * the content again, and "versionName" holds the content's own version. One test forces the copy
 * to fail and checks that the next launch retries it. Another checks that tapping English on the
 * language screen saves the choice and opens the home page.
 */
package garlavel.split;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import garlavel.split.activities.HomepageActivity;
import garlavel.split.activities.R;
import garlavel.split.util.sync.FileSyncUtils;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** Launch, language selection, home page. */
public class LaunchTest extends SplitTestCase {

	/**
	 * The home page must show every one of these. containsAll ignores their order and allows other
	 * texts.
	 */
	private static final List<String> LABELS = Arrays.asList("WELCOME TO SPLIT", "ACCOMMODATION", "FOOD",
			"CAFÉS & NIGHTLIFE", "ACTIVITIES", "SERVICES", "HEALTH & BEAUTY", "SHOPPING", "BEACHES", "SIGHTS",
			"MUSEUMS & ART", "EXCURSIONS", "USEFUL INFO", "SETTINGS");

	private File database() {
		return app.getDatabasePath("splitdb");
	}

	private File image(final String name) {
		return new File(app.getFilesDir(), "images/" + name);
	}

	private SharedPreferences settings() {
		// Mode 0 is MODE_PRIVATE. The app reads and writes the same preferences file, so the tests
		// can plant and check its keys.
		return app.getSharedPreferences("Split Guide", 0);
	}

	/** Starts the launcher activity and waits for the screen its timer starts. */
	private Intent launch() throws Exception {
		// Limiting the launcher intent to the app's package makes it resolve to this app's entry
		// screen and no other.
		final Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		final Activity splash = start(main);
		// The first screen must be the splash. Its timer then starts the screen that awaitStarted
		// returns.
		assertEquals("SplashScreenActivity", splash.getClass().getSimpleName());
		return awaitStarted();
	}

	@Test
	public void launchCopiesContentAndOpensHomePageWithItsLabels() throws Exception {
		// Deleting first means the assertions below can only pass if this launch copied the files
		// again.
		database().delete();
		image("welcome_1.jpg").delete();

		final HomepageActivity home = start(launch());

		assertTrue(database().length() > 0);
		assertTrue(image("welcome_1.jpg").exists());
		assertEquals("20140612", settings().getString("versionName", null));
		assertTrue(texts(home).containsAll(LABELS));
	}

	@Test
	public void contentIsCopiedAgainOnlyWhenTheAppVersionChanges() throws Exception {
		final String appVersion = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
		// With the stored version equal to the installed one, the launch copies nothing, so the
		// deleted database stays missing.
		settings().edit().putString("appVersionName", appVersion).commit();
		database().delete();
		launch();
		assertFalse(database().exists());

		// An older stored version forces a copy, and the stored value is then updated to the
		// installed version.
		settings().edit().putString("appVersionName", "0.9").commit();
		launch();
		assertTrue(database().exists());
		assertEquals(appVersion, settings().getString("appVersionName", null));
	}

	@Test
	public void aCopyThatFailsIsTriedAgainAtTheNextLaunch() throws Exception {
		settings().edit().putString("appVersionName", "0.9").commit();
		final File images = new File(app.getFilesDir(), "images");
		FileSyncUtils.deleteFile(images);
		// A plain file where the images directory belongs makes the image copy fail. The splash
		// then closes without starting a screen and keeps "0.9", so the next launch tries again.
		assertTrue(images.createNewFile());
		final Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		final Activity splash = start(main);
		await("the splash to close", splash::isFinishing);
		assertNull(nextStarted());
		assertEquals("0.9", settings().getString("appVersionName", null));

		// Removing the blocking file lets the next launch finish the copy.
		assertTrue(images.delete());
		launch();
		assertTrue(image("welcome_1.jpg").exists());
	}

	@Test
	public void tappingEnglishSavesTheLanguageAndOpensTheHomePage() throws Exception {
		final Activity selection = start(new Intent("garlavel.split.activities.LANGUAGE"));

		selection.findViewById(R.id.language_selection_imageview_english).performClick();

		assertEquals("ENGLISH", settings().getString("LANGUAGE", null));
		final Intent home = nextStarted();
		assertNotNull(home);
		assertEquals("garlavel.split.activities.HOMEPAGE", home.getAction());
	}
}
