/*
 * Exercises the list and details screens against the copied "splitdb" database. Home buttons open
 * lists whose rows are ordered by distance from a simulated GPS fix. Details show their fields,
 * and their buttons start map, route, share, call, web and contact intents or show dialogs. The
 * tests also cover the spinner and favourite filters, the favourite flag stored in
 * item.isFavorite, and the way DataHelper reuses its database handle. Tests shape the app's inputs
 * by setting the fix and connectivity through Robolectric shadows and by writing to the database
 * directly. Each step that clicks something then idles the main looper, so handlers and posted
 * work have finished before the test reads the screen.
 */
package garlavel.split;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import garlavel.split.activities.R;
import garlavel.split.adapters.Detail;
import garlavel.split.adapters.Simple;
import garlavel.split.util.database.DataHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Welcome, item and service lists and details, sub-category list. */
public class ListsAndDetailsTest extends SplitTestCase {

	/**
	 * This is a Robolectric system property. It is set before each test and cleared after, so it
	 * never leaks into other test classes.
	 */
	private static final String SPINNER = "robolectric.useRealSpinnerSelection";

	@Before
	public void spinnersSelectAsOnADevice() {
		// Background work runs at once, so its result is posted before the screen is read.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Otherwise Robolectric calls the selection listener itself and again after the layout.
		System.setProperty(SPINNER, "true");
	}

	@After
	public void restoreSpinners() {
		// Clearing the property restores Robolectric's default spinner handling for whatever runs
		// next in the same JVM.
		System.clearProperty(SPINNER);
	}

	/** Gives the device a fix at Bacvice beach. */
	private void fix() {
		// The beach list expects "0.0m" for Bacvice Beach, which shows this fix sits on that item.
		// Route extras print the longitude 16.4470 as "16.447", as Double.toString does.
		final Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(43.5019);
		fix.setLongitude(16.4470);
		final LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// The provider is enabled before the fix is fed in. The route fallback tests show the app
		// reads the enabled state and ignores the fix when GPS is off.
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(manager).simulateLocation(fix);
	}

	/** Connects or disconnects both Wi-Fi and mobile data. */
	private void online(final boolean connected) {
		final ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Both Wi-Fi and mobile get the same state, so whichever network type the app checks gives
		// the same answer.
		for (final int type : new int[] { ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE }) {
			shadowOf(manager).setNetworkInfo(type, ShadowNetworkInfo.newInstance(connected
					? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected));
		}
	}

	/**
	 * Starts the home page and clicks the button. followStarted then brings up the screen the
	 * click started, cast to the caller's type.
	 */
	private <T extends Activity> T fromHome(final int button) throws Exception {
		final Activity home = start(new Intent("garlavel.split.activities.HOMEPAGE"));
		home.findViewById(button).performClick();
		return followStarted();
	}

	private static ListView list(final Activity activity) {
		return (ListView) activity.findViewById(R.id.sub1menu_listview);
	}

	/** The names of the rows, in list order, with their printed distances for lists of details. */
	private static List<String> rows(final Activity activity) {
		final List<String> rows = new ArrayList<String>();
		final ListView list = list(activity);
		// This iterates the adapter rather than the laid-out children, so rows that would be off
		// screen are counted too.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			final Simple row = (Simple) list.getAdapter().getItem(i);
			// A Detail row gets its printed distance appended, for example "Villa Bacvice 75.9m".
			// Other rows give only their name.
			rows.add(row instanceof Detail ? row.getName() + " " + ((Detail) row).getDistanceStr() : row.getName());
		}
		return rows;
	}

	private static void tap(final Activity activity, final int position) {
		final ListView list = list(activity);
		// The row view is built through getView because the list may have no laid-out children in
		// the test. Idling afterwards lets the click's posted work run.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		ShadowLooper.idleMainLooper();
	}

	private static void click(final Activity activity, final int id) {
		activity.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static void select(final Activity activity, final int spinner, final int position) {
		((Spinner) activity.findViewById(spinner)).setSelection(position);
		ShadowLooper.idleMainLooper();
	}

	/** Opens the details of the named row of the list the home button opens. */
	private <T extends Activity> T details(final int button, final String name) throws Exception {
		final Activity list = fromHome(button);
		int row = 0;
		// Precondition: the named row must be in the list, because the loop has no end bound other
		// than finding the name.
		while (!((Simple) list(list).getAdapter().getItem(row)).getName().equals(name)) {
			row++;
		}
		tap(list, row);
		return followStarted();
	}

	private int favourite(final int item) {
		final SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("splitdb").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		try {
			// Reads the 0/1 flag directly from the database, so the test sees what was saved
			// rather than what is drawn. simpleQueryForLong throws SQLiteDoneException if no item
			// has this _id.
			return (int) db.compileStatement("SELECT isFavorite FROM item WHERE _id = " + item).simpleQueryForLong();
		} finally {
			db.close();
		}
	}

	private static void accept() {
		// Presses the positive button of the most recent dialog, which is the confirmation the
		// favourite button opened.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static int favouriteImage(final Activity details) {
		// Returns the resource id the button's drawable was created from, so a test can tell
		// agapimena from agapimena_selection.
		return shadowOf(((ImageView) details.findViewById(R.id.button_fav)).getDrawable()).getCreatedFromResId();
	}

	private static boolean showsBitmap(final ImageView image) {
		// An image counts as shown only when its drawable is a BitmapDrawable with an actual
		// bitmap. An empty or placeholder drawable fails this check.
		return image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap() != null;
	}

	@Test
	public void welcomeShowsTheWelcomeRowAndItsImage() throws Exception {
		final Activity welcome = fromHome(R.id.homepage_button_welcome);

		assertTrue(texts(welcome).containsAll(Arrays.asList("Welcome to Split",
				"Split grew from the palace of a Roman emperor. Walk its lanes, swim at its beaches and take a boat to the islands.")));
		assertTrue(showsBitmap((ImageView) welcome.findViewById(R.id.itemdetails_imageview_mainimage)));
	}

	@Test
	public void itemListShowsTheTypeNearestFirstWithThumbsAndMapsIt() throws Exception {
		fix();
		final Activity list = fromHome(R.id.homepage_button_accommodation);

		// Nearest first: 75.9m comes before 883.7m. Distances under a kilometre print in metres
		// with one decimal, while longer ones print in kilometres, as with "3.2km" for Kasjuni
		// Beach below.
		assertEquals(Arrays.asList("Villa Bacvice 75.9m", "Hotel Peristil 883.7m"), rows(list));
		final View row = list(list).getAdapter().getView(0, null, list(list));
		assertTrue(showsBitmap((ImageView) row.findViewById(R.id.site_photo)));
		click(list, R.id.icon_map_b);
		final Intent map = nextStarted();
		assertEquals("garlavel.split.activities.DETAIL_MAP_POINTS_ACTIVITY", map.getAction());
		final String[] ids = map.getStringArrayExtra("ITEMS");
		// Sorting is needed because the test does not fix the order of ids in the extra, only
		// which ids are sent.
		Arrays.sort(ids);
		assertArrayEquals(new String[] { "1", "2" }, ids);
	}

	@Test
	public void itemDetailsShowEveryFieldAndImagesAndMapAndRouteAndShare() throws Exception {
		fix();
		final Activity details = details(R.id.homepage_button_accommodation, "Hotel Peristil");

		assertEquals("DetailItemActivity", details.getClass().getSimpleName());
		assertTrue(texts(details).containsAll(Arrays.asList("Accommodation", "Hotel Peristil",
				"Twelve rooms next to the Peristyle.", "Rooms with air conditioning, breakfast included, open all year.",
				"Poljana kraljice Jelene 5", "Reception", "883.7m")));
		assertTrue(showsBitmap((ImageView) details.findViewById(R.id.itemdetails_imageview_mainimage)));
		// The strip holds one view per extra image of the item, and this item has three.
		assertEquals(3, ((ViewGroup) details.findViewById(R.id.itemdetails_horizontalscrollview_linearlayout)).getChildCount());
		click(details, R.id.itemdetails_button_map);
		assertArrayEquals(new String[] { "1" }, nextStarted().getStringArrayExtra("ITEMS"));
		click(details, R.id.itemdetails_button_directions);
		final Intent route = nextStarted();
		assertEquals("garlavel.split.activities.ROUTE_MAPVIEW", route.getAction());
		// LOCATION is the start latitude and longitude followed by the destination's, all as
		// strings. The start here is the simulated fix.
		assertArrayEquals(new String[] { "43.5019", "16.447", "43.5083", "16.4405" }, route.getStringArrayExtra("LOCATION"));
		click(details, R.id.itemdetails_button_share);
		final Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("www.hotelperistil.example", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void serviceListShowsTheTypeNearestFirstAndMapsIt() throws Exception {
		fix();
		final Activity list = fromHome(R.id.homepage_button_beaches);

		assertEquals("DetailServicesListActivity", list.getClass().getSimpleName());
		assertEquals(Arrays.asList("Bacvice Beach", "Kasjuni Beach"), rows(list));
		// Service rows keep their distance in a separate view, so the distances are checked
		// through the screen's texts rather than rows().
		assertTrue(texts(list).containsAll(Arrays.asList("Bacvice Beach", "0.0m", "Kasjuni Beach", "3.2km")));
		click(list, R.id.icon_map_b);
		final String[] ids = nextStarted().getStringArrayExtra("ITEMS");
		Arrays.sort(ids);
		assertArrayEquals(new String[] { "16", "17" }, ids);
	}

	@Test
	public void serviceDetailsShowTheFieldsAndImagesAndMapAndRoute() throws Exception {
		fix();
		final Activity details = details(R.id.homepage_button_sights, "Diocletian's Palace");

		assertEquals("DetailServiceActivity", details.getClass().getSimpleName());
		assertTrue(texts(details).containsAll(Arrays.asList("Sights", "Diocletian's Palace",
				"Walk the cellars, the Peristyle and the cathedral inside the palace walls.", "880.8m")));
		assertTrue(showsBitmap((ImageView) details.findViewById(R.id.itemdetails_imageview_mainimage)));
		assertEquals(3, ((ViewGroup) details.findViewById(R.id.itemdetails_horizontalscrollview_linearlayout)).getChildCount());
		click(details, R.id.itemdetails_button_map);
		assertArrayEquals(new String[] { "18" }, nextStarted().getStringArrayExtra("ITEMS"));
		click(details, R.id.itemdetails_button_directions);
		assertArrayEquals(new String[] { "43.5019", "16.447", "43.5081", "16.4402" },
				nextStarted().getStringArrayExtra("LOCATION"));
	}

	@Test
	public void subCategoryWithItemsOpensItsServiceListAndOneWithoutShowsTheMessage() throws Exception {
		// The sub-category list is opened directly, with "services" as both base and primary type.
		final Activity categories = start(new Intent("garlavel.split.activities.SIMPLE_ITEM_LISTVIEW")
				.putExtra("BASE_TYPE_CODE", "services").putExtra("PRIMARY_TYPE_CODE", "services"));
		assertEquals(Arrays.asList("Currency Exchange", "Need Assistance?"), rows(categories));

		// Row 1 has no items, so tapping it starts nothing and shows the message. Tapping row 0
		// afterwards shows the list is still usable after the dialog.
		tap(categories, 1);
		assertNull(nextStarted());
		assertEquals("There are no items to show.", latestDialogMessage());
		tap(categories, 0);
		final Activity services = followStarted();
		assertEquals("DetailServicesListActivity", services.getClass().getSimpleName());
		assertEquals(Arrays.asList("Exchange Office Riva"), rows(services));
	}

	@Test
	public void welcomeReadsTheColumnsOfTheChosenLanguage() throws Exception {
		// Only checks that choosing GREEK still lets the welcome screen load and show this text.
		app.getSharedPreferences("Split Guide", 0).edit().putString("LANGUAGE", "GREEK").commit();

		assertTrue(texts(fromHome(R.id.homepage_button_welcome)).contains("Welcome to Split"));
	}

	@Test
	public void withoutAFixNoDistanceIsShownAndServicesKeepTheirOrder() throws Exception {
		final Activity item = details(R.id.homepage_button_accommodation, "Villa Bacvice");
		// Without a fix no distance is printed, so the "0.0m" that the fix produced elsewhere must
		// be absent. Services keep the order they show with a fix.
		assertTrue(Collections.disjoint(texts(item), Arrays.asList("0.0m")));
		assertEquals(Arrays.asList("Bacvice Beach", "Kasjuni Beach"), rows(fromHome(R.id.homepage_button_beaches)));
	}

	@Test
	public void aTypeWhoseItemsHaveNoLocationRowListsNothing() throws Exception {
		final SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("splitdb").getPath(), null, 0);
		// Pointing every item at location row -1 means no item has a location. The lists must come
		// out empty rather than fail.
		db.execSQL("UPDATE item SET location_id = -1");
		db.close();

		assertTrue(rows(fromHome(R.id.homepage_button_accommodation)).isEmpty());
		assertTrue(rows(fromHome(R.id.homepage_button_beaches)).isEmpty());
	}

	@Test
	public void theHelperReadsThroughOneHandleUntilItIsClosed() {
		final DataHelper helper = new DataHelper(app);
		// Closing the returned cursor leaves the database open. A second query reuses the same
		// handle until helper.close() closes it.
		helper.getData("SELECT 1").close();
		final SQLiteDatabase first = helper.getDataBase();
		helper.getData("SELECT 1").close();
		assertSame(first, helper.getDataBase());
		helper.close();
		assertFalse(first.isOpen());
	}

	@Test
	public void subCategoryAndLocationFiltersCombineResetRestoresTheTypeFavouritesKeepFavourites() throws Exception {
		fix();
		final Activity services = fromHome(R.id.homepage_button_services);
		assertEquals(Arrays.asList("Bacvice Laundry 172.0m", "City Car Rental 837.2m", "Exchange Office Riva 884.0m"),
				rows(services));

		// pin_map_b filters by location and filter_b by sub-category, and the two combine.
		// icon_pin_b resets both and brings back all three services.
		select(services, R.id.pin_map_b, 1);
		assertEquals(Arrays.asList("City Car Rental 837.2m", "Exchange Office Riva 884.0m"), rows(services));
		select(services, R.id.filter_b, 1);
		assertEquals(Arrays.asList("Exchange Office Riva 884.0m"), rows(services));
		click(services, R.id.icon_pin_b);
		assertEquals(3, rows(services).size());

		final Activity accommodation = fromHome(R.id.homepage_button_accommodation);
		// agapimena_b narrows the list to favourites. In the accommodation data only Hotel
		// Peristil is one, so the map then gets only id 1.
		click(accommodation, R.id.agapimena_b);
		assertEquals(Arrays.asList("Hotel Peristil 883.7m"), rows(accommodation));
		click(accommodation, R.id.icon_map_b);
		assertArrayEquals(new String[] { "1" }, nextStarted().getStringArrayExtra("ITEMS"));
	}

	@Test
	public void aFilterThatEmptiesTheTypeShowsTheMessageAndReloadsTheType() throws Exception {
		final Activity services = fromHome(R.id.homepage_button_services);
		// This filter pair matches no service. The screen shows the message and reloads the whole
		// type, so the three rows come back.
		select(services, R.id.filter_b, 1);
		select(services, R.id.pin_map_b, 2);
		assertEquals("There are no items to show.", latestDialogMessage());
		assertEquals(3, rows(services).size());

		final Activity food = fromHome(R.id.homepage_button_food);
		// Resetting first makes latestDialogMessage read a dialog from this click, not one left
		// over from an earlier step.
		ShadowAlertDialog.reset();
		click(food, R.id.agapimena_b);
		assertEquals("There are no items to show.", latestDialogMessage());
		assertEquals(2, rows(food).size());

		final Activity beaches = fromHome(R.id.homepage_button_beaches);
		ShadowAlertDialog.reset();
		click(beaches, R.id.agapimena_b);
		assertEquals("There are no items to show.", latestDialogMessage());
		assertEquals(2, rows(beaches).size());
	}

	@Test
	public void theFavouriteToggleIsSavedAndShownWhenReopened() throws Exception {
		final Activity villa = details(R.id.homepage_button_accommodation, "Villa Bacvice");
		// agapimena is the "not a favourite" image and agapimena_selection the "favourite" one.
		// Villa Bacvice is item 2 and starts as not a favourite.
		assertEquals(R.drawable.agapimena, favouriteImage(villa));
		click(villa, R.id.button_fav);
		assertEquals("Add this place to your favorites?", latestDialogMessage());
		accept();
		assertEquals(1, favourite(2));
		// Reopening the details checks the saved flag drives the image, not just the state of the
		// screen that was clicked.
		final Activity again = details(R.id.homepage_button_accommodation, "Villa Bacvice");
		assertEquals(R.drawable.agapimena_selection, favouriteImage(again));
		click(again, R.id.button_fav);
		accept();
		assertEquals(0, favourite(2));

		// Bacvice Beach is item 16 and opens through the service details. Its favourite toggle
		// writes the same column.
		final Activity beach = details(R.id.homepage_button_beaches, "Bacvice Beach");
		click(beach, R.id.button_fav);
		accept();
		assertEquals(1, favourite(16));
		assertEquals(R.drawable.agapimena_selection, favouriteImage(details(R.id.homepage_button_beaches, "Bacvice Beach")));
	}

	@Test
	public void callDialsTheNumberOrShowsItWithoutASimOrSaysThereIsNone() throws Exception {
		final TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// With a ready SIM the call button dials. With no SIM it shows the number in a dialog
		// instead. An item with no phone number shows a message and starts nothing.
		shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_READY);
		final Activity hotel = details(R.id.homepage_button_accommodation, "Hotel Peristil");
		click(hotel, R.id.itemdetails_button_call);
		final Intent dial = nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:+385 21 000 101", dial.getData().toString());

		shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		click(hotel, R.id.itemdetails_button_call);
		assertEquals("The phone number is: +385 21 000 101", latestDialogMessage());

		shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_READY);
		click(details(R.id.homepage_button_cafe, "Bacvice Beach Bar"), R.id.itemdetails_button_call);
		assertEquals("No phone number is available.", latestDialogMessage());
		assertNull(nextStarted());
	}

	@Test
	public void websiteOpensTheWebViewOrSaysThereIsNoSiteOrNoNetwork() throws Exception {
		final Activity hotel = details(R.id.homepage_button_accommodation, "Hotel Peristil");
		online(false);
		click(hotel, R.id.itemdetails_button_website);
		assertEquals("No network connection. Please try again later.", latestDialogMessage());
		assertNull(nextStarted());

		online(true);
		click(hotel, R.id.itemdetails_button_website);
		final Intent web = nextStarted();
		assertEquals("http://www.hotelperistil.example", web.getStringExtra("URL"));
		assertEquals("WebViewActivity", start(web).getClass().getSimpleName());

		final SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("splitdb").getPath(), null, 0);
		// An empty website column counts as no website. Reopening the details makes the screen
		// read the changed row.
		db.execSQL("UPDATE item SET website = '' WHERE _id = 1");
		db.close();
		click(details(R.id.homepage_button_accommodation, "Hotel Peristil"), R.id.itemdetails_button_website);
		assertEquals("No website is available.", latestDialogMessage());
		assertNull(nextStarted());
	}

	@Test
	public void contactMailsAnAddressOrOpensTheBookingLink() throws Exception {
		online(true);
		click(details(R.id.homepage_button_accommodation, "Hotel Peristil"), R.id.itemdetails_button_contact);
		final Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The mail intent sits inside the chooser's EXTRA_INTENT, with the item's address in
		// EXTRA_EMAIL.
		final Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("message/rfc822", mail.getType());
		assertArrayEquals(new String[] { "info@hotelperistil.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

		final Activity villa = details(R.id.homepage_button_accommodation, "Villa Bacvice");
		// An item with a booking link shows the booking background on its contact button. Clicking
		// it opens the link in the web view instead of mail.
		assertEquals(R.drawable.itemdetails_custombutton_booking,
				shadowOf(villa.findViewById(R.id.itemdetails_button_contact).getBackground()).getCreatedFromResId());
		click(villa, R.id.itemdetails_button_contact);
		assertEquals("http://www.villabacvice.example/booking", nextStarted().getStringExtra("URL"));
	}

	/** The sub-category list shows the drawable named after its base type; rows size thumbs by tag. */
	@Test
	public void theDrawablesLookedUpByNameExistAndRowsCarryASizeTag() {
		final SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("splitdb").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		// Each top-level type (father_type = -1) must have a drawable named "<code>_map_view".
		// getIdentifier returns 0 when none exists, and the failure message is the type's code.
		final Cursor types = db.rawQuery("SELECT code FROM type WHERE father_type = -1", null);
		while (types.moveToNext()) {
			assertNotEquals(types.getString(0), 0, app.getResources().getIdentifier(types.getString(0) + "_map_view",
					"drawable", app.getPackageName()));
		}
		types.close();
		db.close();
		final View row = LayoutInflater.from(app).inflate(R.layout.detailed_listing_row, null);
		// The row layout's tag names a screen-size bucket, and rows use it to size their
		// thumbnails.
		assertTrue(Arrays.asList("small", "normal", "large", "xlarge").contains(row.getTag()));
	}
}
