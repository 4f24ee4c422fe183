/*
 * Shows a set of places on a Google map inside a side-bar layout. onCreate reads the item ids,
 * type codes, address and name from the launching intent and fills the title and icon. It then
 * either loads the named items' coordinates from the local database or geocodes a single address,
 * adding one pin per place and centring the camera on the last pin placed. Location updates are
 * requested while the activity is in the foreground and kept in a field. Language, read once in
 * onCreate, picks the title text, the error message and the name column of the query.
 */
package garlavel.split.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.maps.GeoPoint;

import garlavel.split.config.Constants;
import garlavel.split.enums.ActionType;
import garlavel.split.enums.Language;
import garlavel.split.util.GeneralUtils;
import garlavel.split.util.database.DataHelper;
import garlavel.split.util.geo.GeoUtils;

public class DetailMapActivity extends SideBarActivityMap implements LocationListener {

	/**
	 * Item ids from the ITEMS extra; when non-null they take priority over the address, and each
	 * id becomes an OR term in the query.
	 */
	private String[] items;
	private String baseTypeCode;
	private String primaryTypeCode;
	private String category;
	private String address;
	private String name;
	
	/**
	 * Holds the last known fix at start, then is replaced by each update that onLocationChanged
	 * receives.
	 */
	private Location location;
	private LocationManager locationManager;
	/**
	 * Best enabled provider for GeoUtils' criteria; when it is null, neither onCreate nor onResume
	 * requests updates.
	 */
	private String gpsProvider;
	private DataHelper dataHelper = new DataHelper(this);
	private GoogleMap map;
	
	
	private Language language;
	
	/**
	 * Supplies the main layout and drawer ids to the base class.
	 */
	@Override
	protected SideBarActivityConfiguration getSideBarConfiguration() {
		SideBarActivityConfiguration config = new SideBarActivityConfiguration();
		config.setMainLayout(R.layout.sub1_map_menu);
		config.setDrawerLayoutId(R.id.drawer_layout);
		config.setLeftDrawerId(R.id.left_drawer);
		return config;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Read before setLayoutFields and the query builder, which both switch on it.
		language = GeneralUtils.getLanguage(this);
		
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		
		gpsProvider = locationManager.getBestProvider(GeoUtils.getCriteria(), true);
		if(gpsProvider != null) {
			location = locationManager.getLastKnownLocation(gpsProvider);
			locationManager.requestLocationUpdates(gpsProvider, Constants.MINIMUM_TIME_BETWEEN_UPDATES, Constants.MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, this);
		}
		
		Button go_to_home = (Button) findViewById(R.id.sub1menu_home_button);
		go_to_home.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent homePageIntent = new Intent(Constants.HOMEPAGE_ACTIVITY);   
				startActivity(homePageIntent); 
			}
		});
		
		items = this.getIntent().getExtras().getStringArray("ITEMS");
		baseTypeCode = this.getIntent().getExtras().getString("BASE_TYPE_CODE");
		primaryTypeCode = this.getIntent().getExtras().getString("PRIMARY_TYPE_CODE");
		category = this.getIntent().getExtras().getString("SERVICE_CATEGORY");
		address = this.getIntent().getExtras().getString("ADDRESS");
		name = this.getIntent().getExtras().getString("NAME");
		
		setLayoutFields();
		
		// getMap can return null when the map isn't available, and in that case all drawing below
		// is skipped.
		map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.simple_map_mapview)).getMap();
		
		if(map != null) {
			map.clear();
			String latitude = null;
			String longitude = null;
			
			if(items != null) {
				// Each row is name, latitude, longitude in that column order; after the loop,
				// latitude and longitude hold the last row's values, which later centre the
				// camera.
				Cursor cursor = dataHelper.getData(getItemMapQuery());
				while(cursor.moveToNext()) {
					String itemName = cursor.getString(0);
					latitude = cursor.getString(1);
					longitude = cursor.getString(2);
					addPointToMap(GeoUtils.getLatLng(latitude, longitude), itemName, false);
				}
				cursor.close();
				if(dataHelper != null) {
					dataHelper.close();
				}	
			} else if(address != null) {
				try {
					// Only the first geocoder match is used; an empty result makes get(0) throw,
					// and that, like a lookup failure, lands in the catch and shows the alert.
					Address addr = (Address) new Geocoder(this).getFromLocationName(address, 1).get(0);
					if(addr.hasLatitude() && addr.hasLongitude()) {
						addPointToMap(GeoUtils.getLatLng(addr.getLatitude(), addr.getLongitude()), name, false);
						latitude = Double.toString(addr.getLatitude());
						longitude = Double.toString(addr.getLongitude());
					}
				} catch(Exception e) {
					displayCannotFetchMapDataMessage();
				}				
			}
			
			map.setTrafficEnabled(true);
			map.setMyLocationEnabled(true);
			// Zoom level 10, centred on the coordinates left from the last pin placed.
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(GeoUtils.getLatLng(latitude, longitude), 10));
		}
	}
	
	private void setLayoutFields() {
		TextView title = (TextView) findViewById(R.id.sub1menu_title);
		switch (language) {
			case ENGLISH:
				title.setText(ActionType.getForType(primaryTypeCode).getLowercaseEN());
				break;
			case GREEK:
				title.setText(ActionType.getForType(primaryTypeCode).getLowercaseGR());
				break;
			case HISPANIC:
				title.setText(ActionType.getForType(primaryTypeCode).getLowercaseHIS());
				break;
		}
		
		ImageView image = (ImageView) findViewById(R.id.sub1menu_icon);
		// The drawable name is the base type code plus _map_view, so a code of park looks up
		// park_map_view.
		Drawable icon = getResources().getDrawable(getResources().getIdentifier(baseTypeCode+"_map_view", "drawable", Constants.ACTIVITY_PREF));
		image.setImageDrawable(icon);
	}

	private void displayCannotFetchMapDataMessage() {
		String message = null;
		switch(language) {
			case ENGLISH:
				message = getResources().getString(R.string.cannot_display_item_on_map_en);
				break;
			case GREEK:
				message = getResources().getString(R.string.cannot_display_item_on_map_gr);
				break;
			case HISPANIC:
				message = getResources().getString(R.string.cannot_display_item_on_map_his);
				break;
		}
		GeneralUtils.displayAlertDialogWithMessage(this, message);
	}
	
	/**
	 * Builds the name-and-coordinates select for the current language and joins each item id as an
	 * OR term; for ids 3 and 7 the tail reads (i._id = '3' OR i._id = '7').
	 */
	private String getItemMapQuery() {
		String query = null;
		switch (language) {
			case ENGLISH:
				query = "SELECT i.name_en, i.latitude, i.longitude FROM item i, type t, type_item ti WHERE t._id = ti.type_id AND i._id = ti.item_id AND (";
				break;
			case GREEK:
				query = "SELECT i.name_gr, i.latitude, i.longitude FROM item i, type t, type_item ti WHERE t._id = ti.type_id AND i._id = ti.item_id AND (";
				break;
			case HISPANIC:
				query = "SELECT i.name_his, i.latitude, i.longitude FROM item i, type t, type_item ti WHERE t._id = ti.type_id AND i._id = ti.item_id AND (";
				break;
		}
		
		// Empty before the first term, so OR only appears between terms.
		String seperator = "";
		for(String itemId : items) {
			// quotes inside the SQL literal are doubled
			query += seperator + "i._id = " + "'"+ String.valueOf(itemId).replace("'", "''") + "'";
			seperator = " OR ";
		}
		
		query +=")";
		
		return query;
	}
	
	/**
	 * isLocation picks the pin icon; a null title leaves the marker without one.
	 */
	private void addPointToMap(LatLng point, String title, boolean isLocation) {
		MarkerOptions markerOpts = new MarkerOptions().position(point)
				.icon(BitmapDescriptorFactory.fromResource(getMapIcon(isLocation)));
		
		if(title != null) {
			markerOpts.title(title);
		}
		map.addMarker(markerOpts);
		
	}
	
	/**
	 * getIdentifier returns 0 when no drawable has that name, so a type without its own pin falls
	 * back to the generic one; the own-location pin has no fallback.
	 */
	private int getMapIcon(boolean isLocation) {
		int imageId;
		if(isLocation) {
			imageId = getResources().getIdentifier("my_location_map_pin", "drawable", Constants.ACTIVITY_PREF);
		} else {
			imageId = getResources().getIdentifier(ActionType.getForType(baseTypeCode).getCode()+"_map_pin", "drawable", Constants.ACTIVITY_PREF);
			if(imageId == 0) 
				imageId = getResources().getIdentifier(Constants.GENERIC_MAP_PIN, "drawable", Constants.ACTIVITY_PREF);
		}
		return imageId;
	}
	
	private void pointToLocation(GeoPoint geoPoint) {
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops updates while the activity is in the background; onResume registers them again
		// with the same provider and limits.
		locationManager.removeUpdates(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Already closed after the query on the item path in onCreate; this call covers the paths
		// where the query never ran.
		if(dataHelper != null) {
			dataHelper.close();
		}
		
		// Starts from the root layout so every nested view releases its drawable callback while
		// the activity is torn down.
		unbindDrawables(findViewById(R.id.sub1map_linearlayout1));
		
		// Requests a collection once the views have been detached.
		System.gc();
		
	}
	
	// Detaches drawable callbacks and child views recursively so they can be collected
	private void unbindDrawables(View view) {
		// A background drawable keeps a callback to its view, so clearing it lets the view be
		// collected.
		if(view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		// AdapterView is skipped because it doesn't support removeAllViews and throws if that
		// method is called.
		if(view instanceof ViewGroup && !(view instanceof AdapterView)) {
			for(int i=0; i<((ViewGroup)view).getChildCount();i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(gpsProvider != null) {
			locationManager.requestLocationUpdates(gpsProvider, Constants.MINIMUM_TIME_BETWEEN_UPDATES, Constants.MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, this);
		}
	}
	
	@Override
	public void onLocationChanged(Location loc) {
		// Only stores the fix; no marker or camera position changes.
		location = loc;
	}

	@Override
	public void onProviderDisabled(String provider) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu = GeneralUtils.createOptionsMenu(this, menu);
		// Hands the menu built by GeneralUtils on to the base class.
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		GeneralUtils.onOptionsItemSelected(this, item);
		// GeneralUtils handles the item first, and the base class result is returned in every
		// case.
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Every dialog id yields the about-us dialog.
		return GeneralUtils.createAboutUsDialog(this);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// The analytics session opened here is ended in onStop, so it spans the activity's visible
		// lifetime.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

}
