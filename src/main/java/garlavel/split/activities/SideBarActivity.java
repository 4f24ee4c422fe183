/*
 * A base activity whose subclasses supply a configuration naming the content layout, the drawer
 * layout and the left drawer list. onCreate inflates that layout, wires a button that opens the
 * drawer, fills the list with a header and four navigation rows, and starts the matching activity
 * when a row is tapped. Analytics sessions open in onStart and close in onStop.
 */
package garlavel.split.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.flurry.android.FlurryAgent;

import garlavel.split.adapters.SideBar;
import garlavel.split.adapters.SimpleListAdapter;
import garlavel.split.config.Constants;
import garlavel.split.enums.ActionType;
import garlavel.split.enums.AppName;

public abstract class SideBarActivity extends Activity {

	private static final String FILLER = "    ";

	/**
	 * Called once at the start of onCreate; the ids it returns must exist in its main layout,
	 * since each lookup below casts the found view and uses it directly.
	 */
	protected abstract SideBarActivityConfiguration getSideBarConfiguration();

	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;

	private SideBarActivityConfiguration navConf;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		navConf = getSideBarConfiguration();

		setContentView(navConf.getMainLayout());

		final Button drawer = (Button)findViewById(R.id.drawer_button);
		// The listener reads mDrawerLayout and mDrawerList only when clicked, after onCreate has
		// assigned them below, so this order of setup is harmless; each tap opens the left drawer
		// list.
		drawer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				final boolean flag = false;
				if (!flag) {
					mDrawerLayout.openDrawer(mDrawerList);
				} else {
					mDrawerLayout.closeDrawer(mDrawerList);
				}

			}
		});

		mDrawerLayout = (DrawerLayout)findViewById(navConf.getDrawerLayoutId());
		mDrawerList = (ListView)findViewById(navConf.getLeftDrawerId());

		final SimpleListAdapter adapter = new SimpleListAdapter(this);
		// Rows are added in display order, so a row's list position is what the click switch
		// matches on: position 0 is this header, which has no case and ignores taps, and positions
		// 1 to 4 map to maps, favorites, weather and photos.
		adapter.addItem(new SideBar(0, "Menu"));
		adapter.addItem(new SideBar(1, AppName.MAPS.getCode(), FILLER + AppName.MAPS.getName(), "menu_" + AppName.MAPS.getCode()));
		adapter.addItem(new SideBar(2, AppName.FAVORITES.getCode(), FILLER + AppName.FAVORITES.getName(), "menu_" + AppName.FAVORITES.getCode()));
		adapter.addItem(new SideBar(3, AppName.WEATHER.getCode(), FILLER + AppName.WEATHER.getName(), "menu_" + AppName.WEATHER.getCode()));
		adapter.addItem(new SideBar(4, AppName.PHOTOS.getCode(), FILLER + AppName.PHOTOS.getName(), "menu_" + AppName.PHOTOS.getCode()));

		mDrawerList.setAdapter(adapter);
		mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
				switch (position) {
				case 1: // Map services
					final Intent mapIntent = new Intent(Constants.MAP_POI_ACTIVITY);
					// The cast picks the String overload of putExtra, so the intent carries an
					// ITEMS key whose value is null.
					mapIntent.putExtra("ITEMS", (String)null);
					startActivity(mapIntent);

					// Clearing the checked state and relaying out the list leaves no row
					// highlighted when the user returns; then the drawer closes.
					mDrawerList.clearChoices();
					mDrawerList.requestLayout();
					mDrawerLayout.closeDrawer(mDrawerList);
					break;
				case 2: // faves
					final Intent favoriteListing = new Intent(Constants.FAVORITES_LISTVIEW_ACTIVITY);
					favoriteListing.putExtra("BASE_TYPE_CODE", ActionType.FAVORITES.getCode());
					favoriteListing.putExtra("PRIMARY_TYPE_CODE", ActionType.FAVORITES.getCode());
					startActivity(favoriteListing);

					mDrawerList.clearChoices();
					mDrawerList.requestLayout();
					mDrawerLayout.closeDrawer(mDrawerList);

					break;
				case 3: // weather
					final Intent weatherActivity = new Intent(Constants.WEATHER_ACTIVITY);
					startActivity(weatherActivity);

					mDrawerList.clearChoices();
					mDrawerList.requestLayout();
					mDrawerLayout.closeDrawer(mDrawerList);

					break;
				case 4: // gallery
					final Intent photosGalleryActivity = new Intent(Constants.PHOTO_GALLERY_ACTIVITY);
					startActivity(photosGalleryActivity);

					mDrawerList.clearChoices();
					mDrawerList.requestLayout();
					mDrawerLayout.closeDrawer(mDrawerList);

					break;
				}

			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

}
