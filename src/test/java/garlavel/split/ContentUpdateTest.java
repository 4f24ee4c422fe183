/*
 * Runs the content update against a StubServer that serves a temporary folder. Before each test,
 * startServer points the "splitsync.base" system property at the server's port and stores
 * INSTALLED as versionName in the "Split Guide" preferences. Each test then publishes a newer
 * version folder, or only the installed one, before starting the home page, and waits for the
 * offer dialog. accept() presses its positive button and idles the main looper. The assertions
 * then check the progress dialog, the stored versionName, the unpacked images and the text the
 * welcome screen shows.
 */
package garlavel.split;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;

import garlavel.split.activities.HomepageActivity;
import garlavel.split.activities.R;
import garlavel.split.activities.SettingsActivity;
import garlavel.split.stubs.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The content update against the stub update server. */
public class ContentUpdateTest extends SplitTestCase {

	/**
	 * INSTALLED is the version recorded before every test. NEWER names the folder
	 * publishNewerContent serves, and a successful update stores it as versionName.
	 */
	private static final String INSTALLED = "20140612";
	private static final String NEWER = "20990101";
	/**
	 * Written into the welcome row of the served database, so finding it on the welcome screen
	 * proves the downloaded database is in use.
	 */
	private static final String NEW_NAME = "Welcome to the new Split";

	/**
	 * JUnit gives each test a fresh root that it deletes afterwards, so a version published by one
	 * test never reaches another.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File content;
	private StubServer server;
	private String previousBase;

	@Before
	public void startServer() throws Exception {
		content = folder.newFolder("content");
		// Port 0 lets the server pick a free port, which getPort then reports for the base URL.
		server = StubServer.start(0, content, new File("stubs/server/forecast.json"));
		// setProperty returns the previous value, which stopServer puts back so later test classes
		// see their own base.
		previousBase = System.setProperty("splitsync.base", "http://127.0.0.1:" + server.getPort() + "/splitsync/");
		// commit writes synchronously, so the installed version is stored before any activity
		// reads it.
		settings().edit().putString("versionName", INSTALLED).commit();
	}

	@After
	public void stopServer() {
		server.stop();
		System.setProperty("splitsync.base", previousBase);
	}

	private SharedPreferences settings() {
		// The app records versionName under this preferences name; mode 0 is MODE_PRIVATE.
		return app.getSharedPreferences("Split Guide", 0);
	}

	private File image(final String name) {
		// Images are unpacked under images/ in the app's files directory, where the assertions
		// look for welcome_1.jpg.
		return new File(app.getFilesDir(), "images/" + name);
	}

	/**
	 * Serves a version folder with the installed database whose welcome row is renamed, and an
	 * images zip whose welcome image is another photo. Returns that photo's bytes.
	 */
	private byte[] publishNewerContent() throws Exception {
		final File version = new File(content, NEWER);
		version.mkdirs();
		final File database = new File(version, "splitdb");
		// Starting from a copy of the installed database means the renamed welcome row is the only
		// difference. Files.copy fails if the target already exists.
		Files.copy(app.getDatabasePath("splitdb").toPath(), database.toPath());
		final SQLiteDatabase db = SQLiteDatabase.openDatabase(database.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		db.execSQL("UPDATE welcome SET name_en = ? WHERE _id = ?", new Object[] { NEW_NAME, 1 });
		db.close();

		// Reusing an image the app already holds lets the test compare the unpacked welcome_1.jpg
		// byte for byte.
		final byte[] photo = Files.readAllBytes(image("hotel_peristil_thumb.jpg").toPath());
		final ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(version, "images.zip")));
		zip.putNextEntry(new ZipEntry("welcome_1.jpg"));
		zip.write(photo);
		zip.close();
		return photo;
	}

	private void awaitMessage(final int message) throws Exception {
		final String expected = app.getString(message);
		// Resolves the string resource, then polls until the latest dialog shows exactly that
		// text.
		await(expected, () -> expected.equals(latestDialogMessage()));
	}

	private static void accept() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void homePageDownloadsNewerContentThatTheScreensThenShow() throws Exception {
		final byte[] photo = publishNewerContent();

		final HomepageActivity home = start(new Intent("garlavel.split.activities.HOMEPAGE"));
		awaitMessage(R.string.sync_new_content_en);
		accept();
		final ProgressDialog progress = home.getProgressDialog();
		// The download has finished once the progress dialog is dismissed.
		await("the download", () -> !progress.isShowing());

		// 100 means the whole download was counted before the dialog closed.
		assertEquals(100, progress.getProgress());
		assertEquals(NEWER, settings().getString("versionName", null));
		assertArrayEquals(photo, Files.readAllBytes(image("welcome_1.jpg").toPath()));
		// The zip is removed once its entries are unpacked.
		assertFalse(image("images.zip").exists());
		// The welcome screen opened from the home page shows NEW_NAME, so it reads the replaced
		// database.
		home.findViewById(R.id.homepage_button_welcome).performClick();
		final Activity welcome = followStarted();
		assertTrue(texts(welcome).contains(NEW_NAME));
	}

	@Test
	public void settingsSaysTheContentIsUpToDateWhenTheVersionIsTheSame() throws Exception {
		// The only version folder served equals the installed version.
		new File(content, INSTALLED).mkdirs();
		final HomepageActivity home = start(new Intent("garlavel.split.activities.HOMEPAGE"));
		home.findViewById(R.id.homepage_button_settings).performClick();
		final SettingsActivity settings = followStarted();

		final ListView list = (ListView) settings.findViewById(R.id.sub1menu_listview);
		// Position 2 of the settings list is "Update your app": the rows run About us, More apps,
		// Update your app, Rate us.
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);

		await("the up-to-date message", () -> "You already have the latest version.".equals(latestDialogMessage()));
	}

	@Test
	public void failedDownloadShowsTheSyncUnsuccessfulMessageAndKeepsTheVersion() throws Exception {
		publishNewerContent();
		HomepageActivity home = start(new Intent("garlavel.split.activities.HOMEPAGE"));
		awaitMessage(R.string.sync_new_content_en);

		// The file list then answers 404.
		final File version = new File(content, NEWER);
		// The files are deleted before the folder because File.delete fails on a non-empty
		// directory. The offer has already been shown at this point, so only the download hits the
		// missing folder.
		for (final File file : version.listFiles()) {
			assertTrue(file.delete());
		}
		assertTrue(version.delete());
		accept();
		awaitMessage(R.string.sync_unsuccessful_en);
		assertFalse(home.getProgressDialog().isShowing());
		// A failed download leaves the installed version recorded.
		assertEquals(INSTALLED, settings().getString("versionName", null));

		// Deleting the folder above lets Files.copy publish again without finding an existing
		// target.
		publishNewerContent();
		home = start(new Intent("garlavel.split.activities.HOMEPAGE"));
		awaitMessage(R.string.sync_new_content_en);
		// Stopping the server after the offer makes the download's connection fail instead of
		// returning 404.
		server.stop();
		accept();
		awaitMessage(R.string.sync_unsuccessful_en);

		assertFalse(home.getProgressDialog().isShowing());
		assertEquals(INSTALLED, settings().getString("versionName", null));
	}
}
