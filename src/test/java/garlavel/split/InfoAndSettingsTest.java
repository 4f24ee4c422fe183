/*
 * Drives the useful-info, settings, more-apps, web view and options-menu screens, starting from
 * the home page buttons. Tests assert each list's labels and the intent or dialog each tap
 * produces. The helpers list, labels and tap locate a row by its trimmed Simple name and click it
 * by position. press clicks a button of the latest alert dialog, and both tap and press idle the
 * main looper afterwards. The rate-prompt tests write RateThisApp's preferences (rta_launch_times,
 * rta_install_date, rta_opt_out) directly, then call RateThisApp.onStart and
 * showRateDialogIfNeeded. resetRatePrompt clears those preferences after every test.
 */
package garlavel.split;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.Menu;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import garlavel.split.activities.R;
import garlavel.split.adapters.Simple;
import garlavel.split.util.GeneralUtils;
import garlavel.split.util.RateThisApp;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Useful info, settings, more apps, the web view, options menu, rate prompt. */
public class InfoAndSettingsTest extends SplitTestCase {

	/**
	 * The long literal keeps the arithmetic in long. For example, 30 * DAY is 2,592,000,000, which
	 * would overflow an int.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;

	/** Leaves RateThisApp's static state as a fresh launch does, whatever this test did. */
	@After
	public void resetRatePrompt() {
		// Clearing first means onStart then reads an empty store, as on a first launch.
		rate().edit().clear().commit();
		RateThisApp.onStart(app);
	}

	private SharedPreferences rate() {
		return app.getSharedPreferences("RateThisApp", 0);
	}

	private static ListView list(final Activity activity) {
		// The settings, useful-info, transportation, phones and more-apps screens all expose their
		// list under this id.
		return (ListView) activity.findViewById(R.id.sub1menu_listview);
	}

	private static List<String> labels(final Activity activity) {
		final List<String> labels = new ArrayList<String>();
		for (int i = 0; i < list(activity).getAdapter().getCount(); i++) {
			// Names are trimmed so padding around a row's text does not affect comparisons with
			// the expected labels.
			labels.add(((Simple) list(activity).getAdapter().getItem(i)).getName().trim());
		}
		return labels;
	}

	private static void tap(final Activity activity, final String label) {
		final ListView list = list(activity);
		// indexOf returns the first matching row, or -1 when none matches, which fails the
		// assertion with the missing label.
		final int position = labels(activity).indexOf(label);
		assertTrue("no row " + label, position >= 0);
		// The row view is built fresh with no convertView, and the position is passed as both
		// position and id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		ShadowLooper.idleMainLooper();
	}

	/** Presses a button of the dialog shown last. */
	private static void press(final int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	private Activity home() throws Exception {
		// Each call starts a new home page activity.
		return start(new Intent("garlavel.split.activities.HOMEPAGE"));
	}

	private Activity usefulInfo() throws Exception {
		home().findViewById(R.id.homepage_button_useful).performClick();
		// followStarted builds the activity that the button click started.
		return followStarted();
	}

	private Activity settings() throws Exception {
		home().findViewById(R.id.homepage_button_settings).performClick();
		return followStarted();
	}

	private void offline() {
		final ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With both Wi-Fi and mobile network info removed, the app finds no connection.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
	}

	private static String loadedUrl(final Activity webView) {
		final ViewGroup content = (ViewGroup) webView.findViewById(android.R.id.content);
		// WebViewActivity sets its WebView as the whole content view, so it is the first child of
		// android.R.id.content. The shadow records the last URL it loaded.
		return shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl();
	}

	private static String storePage(final String id) {
		return "https://play.google.com/store/apps/details?id=" + id;
	}

	@Test
	public void usefulInfoListsItsEntriesAndEachOpensItsScreen() throws Exception {
		final Activity info = usefulInfo();
		// The fourteen entries are listed in display order.
		assertEquals(Arrays.asList("Tourist Information Centre", "Travel Documents", "Customs Regulations",
				"Local Currency", "Currency Exchange", "Transportation", "Emergency Services – Call 112",
				"Health Services", "Useful Phone Numbers", "Consulates", "Public Holidays",
				"Power Supply & Tap Water", "Radio News in Foreign Languages", "Need Assistance?"), labels(info));

		tap(info, "Public Holidays");
		Intent started = nextStarted();
		assertEquals("garlavel.split.activities.DETAIL_INFO", started.getAction());
		// The info details screen is chosen by this type code.
		assertEquals("holidays", started.getStringExtra("PRIMARY_TYPE_CODE"));
		tap(info, "Transportation");
		assertEquals("garlavel.split.activities.TRANSPORTATION_LISTVIEW", nextStarted().getAction());
		tap(info, "Useful Phone Numbers");
		assertEquals("garlavel.split.activities.PHONES", nextStarted().getAction());
		tap(info, "Currency Exchange");
		// Currency Exchange opens the web view with its address in the URL extra.
		assertEquals("http://www.xe.com", nextStarted().getStringExtra("URL"));
		tap(info, "Need Assistance?");
		started = nextStarted();
		// Need Assistance wraps an e-mail intent, typed message/rfc822, in a chooser.
		assertEquals(Intent.ACTION_CHOOSER, started.getAction());
		assertEquals("message/rfc822", started.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getType());
	}

	@Test
	public void infoDetailsShowTheTypesTextAndImage() throws Exception {
		tap(usefulInfo(), "Customs Regulations");
		final Activity details = followStarted();

		assertTrue(texts(details).contains(
				"Goods for personal use are free of duty; large sums of cash must be declared."));
		final ImageView image = (ImageView) details.findViewById(R.id.itemdetails_imageview_mainimage);
		// The image appears some time after the screen starts, hence the polling.
		await("the details image", () -> image.getDrawable() != null);
	}

	@Test
	public void transportationListsItsItemsAndEachOpensItsOwnDetails() throws Exception {
		tap(usefulInfo(), "Transportation");
		final Activity transportation = followStarted();
		assertEquals(Arrays.asList("City Buses", "Ferries and Catamarans"), labels(transportation));

		tap(transportation, "Ferries and Catamarans");
		// Ferries and Catamarans passes its item id as a string extra.
		assertEquals("35", nextStarted().getStringExtra("ITEM_ID"));
		tap(transportation, "City Buses");
		final Activity details = followStarted();
		assertTrue(texts(details).contains(
				"City buses run from the main bus station next to the port; buy tickets from the driver."));
	}

	@Test
	public void usefulPhonesAreSortedByNameAndATapDials() throws Exception {
		tap(usefulInfo(), "Useful Phone Numbers");
		final Activity phones = followStarted();
		// Sorted by name, Ambulance comes before Police.
		assertEquals(Arrays.asList("Ambulance", "Police"), labels(phones));

		tap(phones, "Police");
		final Intent dial = nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// Tapping a number opens the dialer with that number, not a direct call.
		assertEquals("tel:192", dial.getDataString());
	}

	@Test
	public void settingsEntriesShowAboutOpenMoreAppsCheckForUpdatesAndAskForARating() throws Exception {
		final Activity settings = settings();
		assertEquals(Arrays.asList("About us", "More apps", "Update your app", "Rate us"), labels(settings));

		tap(settings, "About us");
		assertEquals(app.getString(R.string.menu_about_text_en), latestDialogMessage());
		tap(settings, "More apps");
		assertEquals("garlavel.split.activities.MORE_APPS", nextStarted().getAction());
		tap(settings, "Rate us");
		assertEquals("Rate us", latestDialogMessage());

		// The update check asks the update server for its version: a socket here takes the request.
		final String base = System.getProperty("splitsync.base");
		// Port 0 picks a free port, the backlog of 1 suffices for one request, and binding to
		// loopback keeps the socket local. The ten-second timeout makes accept fail instead of
		// hanging.
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			server.setSoTimeout(10000);
			System.setProperty("splitsync.base", "http://127.0.0.1:" + server.getLocalPort() + "/splitsync/");
			tap(settings, "Update your app");
			try (Socket request = server.accept()) {
				// The 22 bytes read cover exactly "GET /splitsync/version": 4 for "GET ", 11 for
				// "/splitsync/" and 7 for "version".
				assertTrue(new String(request.getInputStream().readNBytes(22)).startsWith("GET /splitsync/version"));
			}
		} finally {
			// finally puts the base back even when accept times out or the assertion fails.
			System.setProperty("splitsync.base", base);
		}
		// The socket closes without sending a response, so the check ends in the unsuccessful-sync
		// message.
		final String failed = app.getString(R.string.sync_unsuccessful_en);
		await(failed, () -> failed.equals(latestDialogMessage()));
	}

	@Test
	public void moreAppsListsTheGuidesWithIconsAndATapOpensTheStore() throws Exception {
		tap(settings(), "More apps");
		final Activity moreApps = followStarted();
		assertEquals(Arrays.asList("Nafpaktia Guide", "Naxos Guide", "Cyprus Guide", "Laconia Guide",
				"Dubrovnik Guide", "Greek London Guide", "Berlin Top 10"), labels(moreApps));
		final ListView list = list(moreApps);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			final TextView row = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.textView1);
			// Index 0 of getCompoundDrawables is the left drawable, which holds the guide's icon.
			assertNotNull(row.getText() + " has no icon", row.getCompoundDrawables()[0]);
		}

		tap(moreApps, "Cyprus Guide");
		assertEquals("market://details?id=garlavel.cyprusapp.activities", nextStarted().getDataString());

		// Without a store app the guide's web page opens in the web view.
		shadowOf(app).checkActivities(true);
		tap(moreApps, "Dubrovnik Guide");
		// checkActivities makes the market intent unresolvable, so the store's web page is opened
		// instead.
		assertEquals(storePage("garlavel.dubrovnik.activities"), nextStarted().getStringExtra("URL"));
	}

	@Test
	public void webViewShowsTheUrlOfTheLinkThatOpenedIt() throws Exception {
		tap(usefulInfo(), "Currency Exchange");

		assertEquals("http://www.xe.com", loadedUrl(followStarted()));
	}

	@Test
	public void optionsMenuRatesShowsAboutAndExits() throws Exception {
		final Activity screen = usefulInfo();
		final List<String> titles = new ArrayList<String>();
		final Menu menu = new RoboMenu(screen);
		// The menu is inflated into a RoboMenu, so the titles can be read without showing the
		// menu.
		screen.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			titles.add(menu.getItem(i).getTitle().toString());
		}
		assertEquals(Arrays.asList("Rate", "About", "Exit"), titles);

		shadowOf(screen).clickMenuItem(0);
		// Rate opens the app's own store page in the web view.
		assertEquals(storePage(app.getPackageName()), loadedUrl(followStarted()));
		shadowOf(screen).clickMenuItem(1);
		ShadowLooper.idleMainLooper();
		assertEquals(app.getString(R.string.menu_about_text_en), latestDialogMessage());
		shadowOf(screen).clickMenuItem(2);
		// Exit moves the task to the back rather than finishing the activity.
		assertTrue(shadowOf(screen).isTaskMovedToBack());
	}

	@Test
	public void theFifthLaunchAsksForARatingAndNoThanksIsNotAskedAgain() throws Exception {
		// Four stored launches make this start the fifth.
		rate().edit().putInt("rta_launch_times", 4).commit();
		final Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		start(main);
		final AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Rate us", latestDialogMessage());

		press(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(rate().getBoolean("rta_opt_out", false));
		// The launcher screen goes on to start the home page, which must not show the prompt
		// again.
		start(awaitStarted());
		assertSame("the home page asked again", prompt, ShadowAlertDialog.getLatestAlertDialog());
	}

	/** Shows the prompt if the launch RateThisApp counts now calls for it; returns whether it did. */
	private boolean launchPrompts(final Activity host, final long firstLaunchAgo, final int launches) {
		final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		// launches - 1 is stored because onStart counts the current launch. For example, launches
		// 5 stores 4 and onStart raises it to 5. The install date is set firstLaunchAgo
		// milliseconds before now.
		rate().edit().putLong("rta_install_date", System.currentTimeMillis() - firstLaunchAgo)
				.putInt("rta_launch_times", launches - 1).commit();
		RateThisApp.onStart(host);
		RateThisApp.showRateDialogIfNeeded(host);
		// A new dialog object means the prompt was shown.
		return ShadowAlertDialog.getLatestAlertDialog() != before;
	}

	@Test
	public void ratePromptNeedsFiveLaunchesOrSevenDaysAndNoOptOut() throws Exception {
		final Activity host = settings();

		// Six days and four launches reach neither threshold.
		assertFalse(launchPrompts(host, 6 * DAY, 4));
		assertTrue(launchPrompts(host, 0, 5));
		// One minute past seven days meets the time threshold with a single launch.
		assertTrue(launchPrompts(host, 7 * DAY + 60000, 1));
		rate().edit().putBoolean("rta_opt_out", true).commit();
		// Opting out wins even at 30 days and 50 launches.
		assertFalse(launchPrompts(host, 30 * DAY, 50));
	}

	@Test
	public void ratePromptOkOpensTheStorePageLaterClearsTheCountNoOptsOut() throws Exception {
		final Activity host = settings();

		assertTrue(launchPrompts(host, 0, 5));
		// OK opens the store page and also opts out.
		press(DialogInterface.BUTTON_POSITIVE);
		final Intent store = nextStarted();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(storePage(app.getPackageName()), store.getDataString());
		assertTrue(rate().getBoolean("rta_opt_out", false));

		// Clearing removes the opt-out so the next prompt can appear.
		rate().edit().clear().commit();
		assertTrue(launchPrompts(host, 0, 6));
		// The neutral (later) button removes the counts but does not opt out.
		press(DialogInterface.BUTTON_NEUTRAL);
		assertFalse(rate().contains("rta_launch_times") || rate().contains("rta_install_date"));
		assertFalse(rate().getBoolean("rta_opt_out", false));
		// The home page checks again when it comes back to the front: no prompt before new launches.
		final AlertDialog later = ShadowAlertDialog.getLatestAlertDialog();
		// Starting the home page counts a single launch, which is below the threshold.
		home();
		assertSame(later, ShadowAlertDialog.getLatestAlertDialog());

		assertTrue(launchPrompts(host, 0, 5));
		press(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(rate().getBoolean("rta_opt_out", false));
		// No thanks opts out without starting anything.
		assertNull(nextStarted());
	}

	@Test
	public void webLinksOfflineShowTheNoNetworkMessageAndStartNothing() throws Exception {
		tap(settings(), "More apps");
		final Activity moreApps = followStarted();
		final Activity info = usefulInfo();
		// Going offline only after both screens are open keeps their own starts unaffected.
		offline();

		tap(info, "Currency Exchange");
		assertEquals(app.getString(R.string.no_network_en), latestDialogMessage());
		// Resetting ensures the next assertion reads a dialog shown by the next tap, not this one.
		ShadowAlertDialog.reset();
		shadowOf(info).clickMenuItem(0);
		assertEquals(app.getString(R.string.no_network_en), latestDialogMessage());
		ShadowAlertDialog.reset();
		tap(moreApps, "Naxos Guide");
		assertEquals(app.getString(R.string.no_network_en), latestDialogMessage());
		assertNull(nextStarted());
	}

	@Test
	public void webLinksWithoutAddressOrSchemeAreCompleted() throws Exception {
		final Activity host = usefulInfo();

		GeneralUtils.openWebPage(host, "www.ferries.example");
		assertEquals("http://www.ferries.example", nextStarted().getStringExtra("URL"));
		GeneralUtils.openWebPage(host, "https://www.ferries.example/");
		assertEquals("https://www.ferries.example/", nextStarted().getStringExtra("URL"));
		GeneralUtils.openWebPage(host, " ");
		// A blank address falls back to the default handbook page.
		assertEquals("http://www.cityhandbook.example", nextStarted().getStringExtra("URL"));
		GeneralUtils.openWebPageWithNoSiteMessage(host, "");
		// An empty address given to the no-site variant starts nothing and shows the no-website
		// message.
		assertNull(nextStarted());
		assertEquals(app.getString(R.string.no_website_en), latestDialogMessage());
	}
}
