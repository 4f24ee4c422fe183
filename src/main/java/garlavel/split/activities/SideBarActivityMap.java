/*
 * The same navigation drawer base as a FragmentActivity, so subclasses can host fragments.
 * Subclasses supply the layout and drawer ids, onCreate wires an opening button and the menu list,
 * and a tapped row launches the maps, favorites, weather or photos activity. A drawer toggle also
 * pulls the drawer list to the front whenever the drawer slides or changes state. Analytics
 * sessions follow onStart and onStop.
 */
package garlavel.split.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.FragmentActivity;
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

public abstract class SideBarActivityMap extends FragmentActivity {

	private static final String FILLER = "    ";

	protected abstract SideBarActivityConfiguration getSideBarConfiguration();

	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;

	private SideBarActivityConfiguration navConf;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		navConf = getSideBarConfiguration();

		setContentView(navConf.getMainLayout());

		// The click listener reads the drawer fields only after they are assigned below, so it
		// opens the left drawer list on each tap.
		final Button drawer = (Button)findViewById(R.id.drawer_button);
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

		// All three icon arguments use the same drawable resource; the toggle is registered as the
		// drawer listener below, so its overrides run on every drawer movement before the default
		// handling.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.ic_drawer, R.drawable.ic_drawer, R.drawable.ic_drawer){
			@Override
			public void onDrawerSlide(final View drawerView, final float slideOffset) {
				bringDrawerToFront();
				super.onDrawerSlide(drawerView, slideOffset);
			}

			@Override
			public void onDrawerStateChanged(final int newState) {
				bringDrawerToFront();
				super.onDrawerStateChanged(newState);
			}

			// bringToFront moves the list to the top of its parent's child order, and
			// requestLayout makes the drawer layout apply that order, so the list draws above
			// sibling content while it opens or closes.
			private void bringDrawerToFront() {
				mDrawerList.bringToFront();
				mDrawerLayout.requestLayout();
			}
		};
		mDrawerLayout.setDrawerListener(mDrawerToggle);

		final SimpleListAdapter adapter = new SimpleListAdapter(this);
		// The header occupies position 0 and has no case in the click switch, so tapping it does
		// nothing; the next four rows sit at positions 1 to 4 to match their cases.
		adapter.addItem(new SideBar(0, "menu", "Menu"));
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
					// The String cast selects that putExtra overload, so ITEMS is present with a
					// null value.
					mapIntent.putExtra("ITEMS", (String)null);
					startActivity(mapIntent);

					// Dropping the checked state and relaying out leaves no row highlighted on
					// return; then the drawer closes.
					mDrawerList.clearChoices();
					mDrawerList.requestLayout();
					mDrawerLayout.closeDrawer(mDrawerList);
					break;
				case 2: // faves
					final Intent favoriteListing = new Intent(Constants.FAVORITES_LISTVIEW_ACTIVITY);
					// Both the base and the primary extra carry the same favorites code.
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
