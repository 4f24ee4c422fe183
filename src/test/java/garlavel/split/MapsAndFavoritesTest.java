/*
 * Covers the side-bar drawer, the detail map, the POI map with one toggle per category, the route
 * screen and the favourites list. Maps are read through the GoogleMap of the SupportMapFragment in
 * simple_map_mapview, using its markers, visibility, camera target, info window adapter and click
 * listener. Favourites are written straight into item.isFavorite through DataHelper before a
 * screen starts, and GPS fixes come from the shadow LocationManager. Screens are mostly reached by
 * starting an intent and then using followStarted or nextStarted to get what it opened.
 */
package garlavel.split;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import garlavel.split.activities.FavoritesListActivity;
import garlavel.split.activities.R;
import garlavel.split.adapters.Simple;
import garlavel.split.util.database.DataHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Side bar, detail map, POI map, route, favourites. */
public class MapsAndFavoritesTest extends SplitTestCase {

	/**
	 * The order must match the toggles in buttonFilters, because toggle() picks a child by index.
	 * A name not listed gives index -1, and getChildAt then returns null.
	 */
	private static final List<String> CATEGORIES = Arrays.asList("accommodation", "food", "cafe", "activities",
			"services", "healthandbeauty", "shops", "beaches", "sights", "museums", "excursions");

	private static GoogleMap map(final Activity activity) {
		return ((SupportMapFragment) ((FragmentActivity) activity).getSupportFragmentManager()
				.findFragmentById(R.id.simple_map_mapview)).getMap();
	}

	/** Draws the screen while the clock advances, so the drawer can move. */
	private static void draw(final Activity activity) {
		// Each of the 10 rounds draws the window and advances the clock by 100 ms, one second in
		// all, so the drawer's animation can finish.
		final Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		for (int i = 0; i < 10; i++) {
			activity.getWindow().getDecorView().draw(canvas);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
	}

	private int drawable(final String name) {
		return app.getResources().getIdentifier(name, "drawable", app.getPackageName());
	}

	private static Intent favorites() {
		return new Intent("garlavel.split.activities.FAVORITES_LISTVIEW").putExtra("BASE_TYPE_CODE", "favorites")
				.putExtra("PRIMARY_TYPE_CODE", "favorites");
	}

	private static Intent list(final String action, final String type) {
		return new Intent("garlavel.split.activities." + action).putExtra("BASE_TYPE_CODE", type)
				.putExtra("PRIMARY_TYPE_CODE", type);
	}

	private void setFavorites(final int... ids) {
		final DataHelper helper = new DataHelper(app);
		// Clears every flag first, so only the given ids end up as favourites. Calling with no ids
		// leaves none.
		helper.openDatabase(true);
		helper.getDataBase().execSQL("UPDATE item SET isFavorite = 0");
		for (final int id : ids) {
			// The id is passed as a bound argument rather than built into the SQL.
			helper.getDataBase().execSQL("UPDATE item SET isFavorite = 1 WHERE _id = ?", new Object[] {id});
		}
		helper.close();
	}

	private LocationManager locations() {
		return (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
	}

	private void fix(final double latitude, final double longitude) {
		final Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(System.currentTimeMillis());
		shadowOf(locations()).simulateLocation(location);
		ShadowLooper.idleMainLooper();
	}

	/** Taps the row of a list and starts the screen it opens. */
	private <T extends Activity> T tap(final Activity screen, final int row) throws Exception {
		final ListView list = (ListView) screen.findViewById(R.id.sub1menu_listview);
		// Unlike the list tap in the other test class, this uses the laid-out child, so the row
		// must already be on screen.
		list.performItemClick(list.getChildAt(row), row, row);
		return followStarted();
	}

	private String[] route(final Activity details) {
		details.findViewById(R.id.itemdetails_button_directions).performClick();
		return nextStarted().getStringArrayExtra("LOCATION");
	}

	/** Picks a spinner entry as the dropdown does: one selection event, after layout. */
	private static void pick(final Spinner spinner, final int position) {
		// The property is set only for this one selection and is cleared in finally even if
		// setSelection throws.
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		try {
			spinner.setSelection(position);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		} finally {
			System.clearProperty("robolectric.useRealSpinnerSelection");
		}
	}

	private static List<String> listed(final Activity screen) {
		final ListView list = (ListView) screen.findViewById(R.id.sub1menu_listview);
		final List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			names.add(((Simple) list.getItemAtPosition(i)).getName());
		}
		return names;
	}

	private static Marker marker(final GoogleMap map, final String title) {
		for (final Marker marker : map.getMarkers()) {
			if (marker.getTitle().equals(title)) {
				return marker;
			}
		}
		throw new AssertionError("no marker " + title);
	}

	private static List<String> visible(final GoogleMap map) {
		final List<String> titles = new ArrayList<String>();
		for (final Marker marker : map.getMarkers()) {
			if (marker.isVisible()) {
				titles.add(marker.getTitle());
			}
		}
		return titles;
	}

	private static ToggleButton toggle(final Activity poi, final String category) {
		return (ToggleButton) ((LinearLayout) poi.findViewById(R.id.buttonFilters)).getChildAt(CATEGORIES.indexOf(category));
	}

	/** Opens the drawer of a screen and taps a row; returns the intent the row started. */
	private Intent sideBar(final Activity screen, final int row) {
		final DrawerLayout drawer = (DrawerLayout) screen.findViewById(R.id.drawer_layout);
		final ListView rows = (ListView) screen.findViewById(R.id.left_drawer);
		// The drawer must be fully open before its rows are tapped. Tapping a row must close it
		// again, and the intent the row started is returned.
		screen.findViewById(R.id.drawer_button).performClick();
		draw(screen);
		assertTrue(drawer.isDrawerOpen(rows));
		rows.performItemClick(rows.getChildAt(row), row, row);
		draw(screen);
		assertFalse(drawer.isDrawerOpen(rows));
		return nextStarted();
	}

	@Test
	public void sideBarOfBothBasesOpensWithItsRowsAndEachRowOpensItsScreen() throws Exception {
		// Row 0 is the "Menu" header with no icon and no target, so it is only checked, never
		// tapped.
		final List<String> screens = Arrays.asList(null, "MapPOIActivity", "FavoritesListActivity", "WeatherActivity",
				"PhotoGalleryActivity");
		final List<String> labels = Arrays.asList("Menu", "    Maps", "    Favorites", "    Weather", "    Photo Trip");
		final List<String> icons = Arrays.asList(null, "menu_maps", "menu_favorites", "menu_weather", "menu_photos");
		// Both the home page and the detail map carry the same side bar, and each must show the
		// same rows.
		for (final Activity screen : Arrays.<Activity>asList(start(new Intent("garlavel.split.activities.HOMEPAGE")),
				start(list("DETAIL_MAP_POINTS_ACTIVITY", "food").putExtra("ITEMS", new String[] {"3"})))) {
			final ListView rows = (ListView) screen.findViewById(R.id.left_drawer);
			for (int row = 0; row < 5; row++) {
				final TextView label = (TextView) rows.getChildAt(row).findViewById(R.id.textView1);
				assertEquals(labels.get(row), label.getText().toString());
				final BitmapDrawable icon = (BitmapDrawable) label.getCompoundDrawables()[0];
				// A missing icon counts as 0, which is also what the header row expects.
				assertEquals(icons.get(row) == null ? 0 : drawable(icons.get(row)),
						icon == null ? 0 : shadowOf(icon).getCreatedFromResId());
				if (row > 0) {
					// Resolving the started intent gives the class of the activity it opens, which
					// is checked against the expected screen.
					assertEquals("garlavel.split.activities." + screens.get(row),
							app.getPackageManager().resolveActivity(sideBar(screen, row), 0).activityInfo.name);
				}
			}
		}
	}

	@Test
	public void detailMapFromAListShowsEachListedIdWithTheCategoryPinAndCentresOnTheLast() throws Exception {
		start(list("DETAIL_ITEM_LISTVIEW", "food")).findViewById(R.id.icon_map_b).performClick();
		final GoogleMap map = map(followStarted());

		// Both food items are visible, in list order. The camera centres on the last marker added,
		// at index 1.
		assertEquals(Arrays.asList("Konoba Marjan", "Fish Tavern Riva"), visible(map));
		for (final Marker marker : map.getMarkers()) {
			assertEquals(R.drawable.food_map_pin, marker.getIcon().getResourceId());
		}
		final LatLng last = map.getMarkers().get(1).getPosition();
		assertEquals(last.latitude, map.getCameraTarget().latitude, 0);
		assertEquals(last.longitude, map.getCameraTarget().longitude, 0);
	}

	@Test
	public void poiMapFromTheSideBarHidesEveryItemUntilItsToggleAndOpensDetailsFromTheInfoWindow() throws Exception {
		final Activity poi = start(sideBar(start(new Intent("garlavel.split.activities.HOMEPAGE")), 1));
		final GoogleMap map = map(poi);

		// The POI map adds a marker for every item but hides them all until a category toggle is
		// pressed.
		assertEquals(23, map.getMarkers().size());
		assertTrue(visible(map).isEmpty());
		final LinearLayout toggles = (LinearLayout) poi.findViewById(R.id.buttonFilters);
		assertEquals(CATEGORIES.size(), toggles.getChildCount());
		for (final String category : CATEGORIES) {
			assertEquals(drawable("poi_" + category + "_selector"),
					shadowOf(toggle(poi, category).getCompoundDrawables()[1]).getCreatedFromResId());
		}
		toggle(poi, "accommodation").performClick();
		final Marker hotel = marker(map, "Hotel Peristil");
		assertEquals(R.drawable.accommodation_map_pin, hotel.getIcon().getResourceId());

		// The info window shows the item's name, its short text and a bitmap image. Clicking it
		// opens the full details.
		final View info = map.getInfoWindowAdapter().getInfoContents(hotel);
		assertEquals("Hotel Peristil", ((TextView) info.findViewById(R.id.map_info_title)).getText().toString());
		assertEquals("Twelve rooms next to the Peristyle.",
				((TextView) info.findViewById(R.id.map_info_details)).getText().toString());
		assertNotNull(((BitmapDrawable) ((ImageView) info.findViewById(R.id.map_info_image)).getDrawable()).getBitmap());

		map.getOnInfoWindowClickListener().onInfoWindowClick(hotel);
		final Activity details = followStarted();
		assertEquals("DetailItemActivity", details.getClass().getSimpleName());
		assertTrue(texts(details).containsAll(Arrays.asList("Hotel Peristil", "Poljana kraljice Jelene 5")));
	}

	@Test
	public void directionsOpenMapsFromTheDeviceFixToTheItem() throws Exception {
		fix(43.5, 16.45);
		final Activity details = tap(start(list("DETAIL_ITEM_LISTVIEW", "food")), 0);
		details.findViewById(R.id.itemdetails_button_directions).performClick();
		final Activity route = followStarted();

		final Intent maps = nextStarted();
		assertEquals(Intent.ACTION_VIEW, maps.getAction());
		// The route screen hands off to an external maps URL, with saddr as the fix and daddr as
		// the item, and then finishes.
		assertEquals("http://maps.google.com/maps?&saddr=43.5,16.45&daddr=43.5076,16.4385", maps.getDataString());
		assertTrue(route.isFinishing());
	}

	@Test
	public void favoritesFromTheSideBarListTheFavouritesAndTheirMapShowsOnlyThem() throws Exception {
		setFavorites(1, 16);
		final Activity favorites = start(sideBar(start(new Intent("garlavel.split.activities.HOMEPAGE")), 2));
		assertEquals(Arrays.asList("Hotel Peristil", "Bacvice Beach"), listed(favorites));

		favorites.findViewById(R.id.icon_map_b).performClick();
		final Activity poi = followStarted();
		// Only the two favourites get markers, and the comparison uses sets because their order is
		// not checked. The accommodation toggle is on when the map opens.
		assertEquals(new HashSet<String>(Arrays.asList("Hotel Peristil", "Bacvice Beach")), new HashSet<String>(visible(map(poi))));
		assertEquals(2, map(poi).getMarkers().size());
		assertTrue(toggle(poi, "accommodation").isChecked());
	}

	@Test
	public void noFavouritesShowsTheEmptyMessageAndDisablesTheMapButtonUntilOneIsAdded() throws Exception {
		setFavorites();
		// Building with a controller keeps one instance, so pause and resume can show the list
		// reloading after the database changes.
		final ActivityController<FavoritesListActivity> screen = Robolectric.buildActivity(FavoritesListActivity.class,
				favorites()).setup();
		final Activity favorites = screen.get();

		assertTrue(listed(favorites).isEmpty());
		assertEquals("Your favorites list is empty.", latestDialogMessage());
		// With no favourites the map button is disabled. It is enabled again once a favourite
		// exists and the screen resumes.
		assertFalse(favorites.findViewById(R.id.icon_map_b).isEnabled());

		setFavorites(1);
		screen.pause().resume();
		assertEquals(Arrays.asList("Hotel Peristil"), listed(favorites));
		assertTrue(favorites.findViewById(R.id.icon_map_b).isEnabled());
	}

	@Test
	public void favouriteFiltersNarrowByCategoryAndLocationAndResetShowsAll() throws Exception {
		setFavorites(1, 3, 16, 20);
		final Activity favorites = start(favorites());
		final Spinner category = (Spinner) favorites.findViewById(R.id.filter_b);
		final Spinner location = (Spinner) favorites.findViewById(R.id.pin_map_b);

		// Favourites are items 1, 3, 16 and 20. Category position 2 is "Food", which leaves only
		// Konoba Marjan. icon_pin_b then resets the filter to all four.
		pick(category, 2);
		assertEquals("Food", category.getSelectedItem().toString());
		assertEquals(Arrays.asList("Konoba Marjan"), listed(favorites));

		favorites.findViewById(R.id.icon_pin_b).performClick();
		assertEquals(4, listed(favorites).size());

		// Location position 1 is "Old Town", which leaves two. Adding the "Beaches" category to it
		// matches nothing, so the list empties and the message shows.
		pick(location, 1);
		assertEquals("Old Town", location.getSelectedItem().toString());
		assertEquals(Arrays.asList("Hotel Peristil", "Archaeological Museum"), listed(favorites));

		pick(category, 3);
		assertEquals("Beaches", category.getSelectedItem().toString());
		assertEquals(new ArrayList<String>(), listed(favorites));
		assertEquals("Your favorites list is empty.", latestDialogMessage());
	}

	@Test
	public void eachCategorysToggleShowsAndHidesOnlyItsOwnMarkers() throws Exception {
		// A null ITEMS extra makes the POI map load every item.
		final Activity poi = start(new Intent("garlavel.split.activities.MAP_POI").putExtra("ITEMS", (String) null));
		final GoogleMap map = map(poi);

		toggle(poi, "food").performClick();
		assertEquals(Arrays.asList("Konoba Marjan", "Fish Tavern Riva"), visible(map));
		toggle(poi, "beaches").performClick();
		// Two food markers plus two beach markers make four. Turning food off leaves only the
		// beaches, and the marker count stays 23 because hidden markers are not removed.
		assertEquals(4, visible(map).size());
		toggle(poi, "food").performClick();
		assertEquals(Arrays.asList("Bacvice Beach", "Kasjuni Beach"), visible(map));
		assertEquals(23, map.getMarkers().size());
	}

	@Test
	public void infoWindowClickOpensServiceDetailsForBeachesSightsMuseumsAndExcursionsOnly() throws Exception {
		final GoogleMap map = map(start(new Intent("garlavel.split.activities.MAP_POI").putExtra("ITEMS", (String) null)));
		final List<String> services = Arrays.asList("beaches", "sights", "museums", "excursions");
		// The loop runs over a copy of the marker list, so it is unaffected by any change the
		// clicks make to the map's markers.
		for (final Marker marker : new ArrayList<Marker>(map.getMarkers())) {
			map.getOnInfoWindowClickListener().onInfoWindowClick(marker);
			final Intent started = nextStarted();
			// In the ITEM extra, index 1 is the type code and index 2 the title. The marker's pin
			// drawable is named after that type code.
			final String[] item = started.getStringArrayExtra("ITEM");
			assertEquals(marker.getTitle(), item[2]);
			assertEquals(item[1], started.getStringExtra("BASE_TYPE_CODE"));
			assertEquals(marker.getIcon().getResourceId(), drawable(item[1] + "_map_pin"));
			// substring(1) drops the leading dot that getShortClassName gives for a class in the
			// app's package. Only the four service types open DetailServiceActivity.
			assertEquals(marker.getTitle(), services.contains(item[1]) ? "DetailServiceActivity" : "DetailItemActivity",
					started.getComponent().getShortClassName().substring(1));
		}
	}

	@Test
	public void routeStartFallsBackToTheListsFixThenTheCityCentreAndForServicesToTheServiceItself() throws Exception {
		// With GPS off and no fix, a food item's route starts at the fixed point expected here. A
		// beach, which is a service, routes from its own position to itself.
		shadowOf(locations()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		assertEquals(Arrays.asList("43.508071", "16.441553", "43.5092", "16.4271"),
				Arrays.asList(route(tap(start(list("DETAIL_ITEM_LISTVIEW", "food")), 0))));
		assertEquals(Arrays.asList("43.5019", "16.447", "43.5019", "16.447"),
				Arrays.asList(route(tap(start(list("DETAIL_SERVICES_LISTVIEW", "beaches")), 0))));

		shadowOf(locations()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		fix(43.5, 16.45);
		final Activity list = start(list("DETAIL_ITEM_LISTVIEW", "food"));
		// The fix is taken while the list opens, and GPS is switched off only afterwards. The
		// route still starts at that fix, which shows the list's fix is passed on to the details.
		shadowOf(locations()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		assertEquals(Arrays.asList("43.5", "16.45", "43.5076", "16.4385"), Arrays.asList(route(tap(list, 0))));
	}
}
