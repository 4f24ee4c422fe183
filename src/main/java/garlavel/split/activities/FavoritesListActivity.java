/*
 * Shows the user's favorite items as a list, with spinners to narrow it by top-level category and
 * by location, and buttons for a map and for detail screens. onCreate wires the views and does the
 * first load. setListData then runs the language-specific query that getListQuery builds from the
 * current typeCode and locationId, and refills detailList, geoMapList and itemMap in place.
 * Spinner selections change those two filter fields and call setListData again. Every onResume
 * after the first reloads the list and both spinners. Location updates are requested in onCreate
 * and onResume and removed in onPause, and the latest fix is used for item distances.
 */
package garlavel.split.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import garlavel.split.adapters.Detail;
import garlavel.split.adapters.DetailListAdapter;
import garlavel.split.adapters.MySpinnerAdapter;
import garlavel.split.adapters.Simple;
import garlavel.split.config.Constants;
import garlavel.split.enums.ActionType;
import garlavel.split.enums.Language;
import garlavel.split.util.GeneralUtils;
import garlavel.split.util.MySpinner;
import garlavel.split.util.database.DataHelper;
import garlavel.split.util.geo.GeoUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as the LocationListener so that fixes arrive in onLocationChanged and are
 * stored in the location field.
 */
public class FavoritesListActivity extends SideBarActivity implements LocationListener {

	private Language language;

	/**
	 * Each load method closes this helper after reading its cursor, and onDestroy closes it again.
	 */
	private DataHelper dataHelper = new DataHelper(this);

	private DetailListAdapter adapter;

	/**
	 * The adapter is built on this same list object, so loads clear and refill it rather than
	 * replacing it, then notify the adapter.
	 */
	private List<Detail> detailList = new ArrayList<Detail>();
	/**
	 * Item id strings in cursor order, not in sorted display order; the map button passes them as
	 * the ITEMS extra.
	 */
	private List<String> geoMapList = new ArrayList<String>();
	/**
	 * Maps an item id string to the 19-slot row array built in setListData; the item click
	 * handlers pass that array as the ITEM extra.
	 */
	private Map<String, String[]> itemMap = new HashMap<String, String[]>(0);
	/**
	 * Ids already added during the current load, so an item joined to several types appears once.
	 */
	HashSet<Integer> uniqueItems = new HashSet<Integer>();

	/**
	 * Stays false until the first onResume, because onCreate has already done the initial load.
	 */
	private boolean runFetch;

	/**
	 * DEFAULT_NULL_CATEGORY means no category filter and -1 means no location filter;
	 * resetListVariables restores both.
	 */
	private String typeCode;
	private int locationId;

	private Button mapButton;
	private TextView mapText;

	// Location
	private LocationManager locationManager;
	private String gpsProvider;
	private Location location;

	/**
	 * Read from the launching intent and used only to pick the screen title in setLayoutFields.
	 */
	private String baseTypeCode;

	// Filter Spinner
	private MySpinner filterSpinner;
	private MySpinnerAdapter<Simple> filterSpinnerAdapter;

	private MySpinner pin_mapSpinner;
	private MySpinnerAdapter<Simple> pin_mapSpinnerAdapter;


	@Override
	protected SideBarActivityConfiguration getSideBarConfiguration() {
		SideBarActivityConfiguration configuration = new SideBarActivityConfiguration();
		configuration.setMainLayout(R.layout.sub2menu);
		configuration.setDrawerLayoutId(R.id.drawer_layout);
		configuration.setLeftDrawerId(R.id.left_drawer);
		return configuration;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		//language
		language = GeneralUtils.getLanguage(this);

		//keep track on "Resume"
		runFetch = false;

		// GPS
		locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
		// With enabledOnly set to true this returns null when no matching provider is enabled;
		// then location stays null and no updates are requested.
		gpsProvider = locationManager.getBestProvider(GeoUtils.getCriteria(), true);
		if(gpsProvider != null){
			location = locationManager.getLastKnownLocation(gpsProvider);
			locationManager.requestLocationUpdates(gpsProvider, Constants.MINIMUM_TIME_BETWEEN_UPDATES, Constants.MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, this);
		}

		Button go_to_home = (Button)findViewById(R.id.sub2menu_home_button);

		go_to_home.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Constants.HOMEPAGE_ACTIVITY);
				startActivity(intent);
			}
		});

		// The launching intent must carry extras; if getExtras() returns null this line throws.
		baseTypeCode = getIntent().getExtras().getString("BASE_TYPE_CODE");

		setLayoutFields();
		GeneralUtils.setListingBarFields(this);
		typeCode = Constants.DEFAULT_NULL_CATEGORY;
		// Must exist before setListData runs, because setListData calls notifyDataSetChanged on
		// it.
		adapter = new DetailListAdapter(this, this.detailList);

		resetListVariables();
		setListData();

		ListView detailListView = (ListView)findViewById(R.id.sub1menu_listview);
		detailListView.setClickable(true);
		detailListView.setAdapter(adapter);

		detailListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Detail detail = (Detail)parent.getItemAtPosition(position);

				String code = detail.getCode();

				// Service codes open DetailServiceActivity and all other codes open
				// DetailItemActivity; both receive the same three extras.
				if(!GeneralUtils.isService(code)){

					//start new DetailItemActivity
					Intent detailItemIntent = new Intent(view.getContext(), DetailItemActivity.class);

					// The key matches temp[0], the id string that setListData stored.
					detailItemIntent.putExtra("ITEM", itemMap.get(Integer.toString(detail.getId())));
					detailItemIntent.putExtra("BASE_TYPE_CODE", code);
					detailItemIntent.putExtra("PRIMARY_TYPE_CODE", code);
					startActivity(detailItemIntent);

				}
				else{

					//start new DetailServiceActivity
					Intent detailServiceIntent = new Intent(view.getContext(), DetailServiceActivity.class);

					detailServiceIntent.putExtra("ITEM", itemMap.get(Integer.toString(detail.getId())));
					detailServiceIntent.putExtra("BASE_TYPE_CODE", code);
					detailServiceIntent.putExtra("PRIMARY_TYPE_CODE", code);
					startActivity(detailServiceIntent);

				}

			}
		});

		// ---------------- Map Button ----------------
		mapButton = (Button)findViewById(R.id.icon_map_b);
		mapButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent mapPOIIntent = new Intent(Constants.MAP_POI_ACTIVITY);
				mapPOIIntent.putExtra("ITEMS", geoMapList.toArray(new String[0]));
				startActivity(mapPOIIntent);
			}
		});

		mapText = (TextView) findViewById(R.id.icon_map_text);

		// ---------------- Default Selection Button --------------
		Button defSelectionButton = (Button)findViewById(R.id.icon_pin_b);
		defSelectionButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears both filters and reloads the full favorites list; the spinners themselves
				// are not reselected.
				resetListVariables();
				setListData();
			}
		});
		
		// Favorites button is disabled on this screen
		Button btn = (Button)findViewById(R.id.agapimena_b);
		btn.setEnabled(false);
		
		TextView twelve = (TextView)findViewById(R.id.favorites_text);
		twelve.setTextColor(Color.GRAY);
		
		// ---------------- Filter button ----------------
		filterSpinner = (MySpinner)findViewById(R.id.filter_b);
		filterSpinnerAdapter = new MySpinnerAdapter<Simple>(this, android.R.layout.simple_spinner_item);
		filterSpinnerAdapter.setDropDownViewResource(R.layout.spinner_text);

		setFilterSpinnerAdapterData();

		filterSpinner.setAdapter(filterSpinnerAdapter);

		// The listener is attached from a runnable queued on the view, so it is not set until that
		// runnable runs on the UI thread after onCreate returns.
		filterSpinner.post(new Runnable() {

			@Override
			public void run() {
				filterSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						Simple simple = (Simple)parent.getItemAtPosition(position);
						// Id -1 marks the leading "all categories" entry, which clears the
						// category filter.
						if(simple.getId() != -1)
							typeCode = simple.getCode();
						else
							typeCode = Constants.DEFAULT_NULL_CATEGORY;
						setListData();
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});
			}
		});

		// --------------- Pin map ----------------
		pin_mapSpinner = (MySpinner)findViewById(R.id.pin_map_b);
		pin_mapSpinnerAdapter = new MySpinnerAdapter<Simple>(this, android.R.layout.simple_spinner_item);
		pin_mapSpinnerAdapter.setDropDownViewResource(R.layout.spinner_text);

		setPin_mapSpinnerAdapterData();

		pin_mapSpinner.setAdapter(pin_mapSpinnerAdapter);

		pin_mapSpinner.post(new Runnable() {

			@Override
			public void run() {
				pin_mapSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						Simple simple = (Simple)parent.getItemAtPosition(position);
						// Id -1 marks the leading "all locations" entry, which clears the location
						// filter.
						if(simple.getId() != -1)
							locationId = simple.getId();
						else
							locationId = -1;	
						setListData();
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});
			}
		});

		// An empty favorites list leaves nothing to plot, so the map button is greyed out.
		if(detailList.isEmpty())
			deactivateMapButton();

	}

	private void resetListVariables(){
		typeCode = Constants.DEFAULT_NULL_CATEGORY;
		locationId = -1;
	}

	/**
	 * Besides disabling the map button, this clears both filters.
	 */
	private void deactivateMapButton(){
		mapButton.setEnabled(false);
		mapText.setTextColor(Color.GRAY);
		resetListVariables();
	}

	/**
	 * The message stays null for a language value outside the three cases.
	 */
	private void displayEmptyListMessage(){
		String message = null;
		switch(language){
		case GREEK:
			message = getResources().getString(R.string.empty_favorites_list_gr);
			break;
		case ENGLISH:
			message = getResources().getString(R.string.empty_favorites_list_en);
			break;
		case HISPANIC:
			message = getResources().getString(R.string.empty_favorites_list_his);
			break;
		}

		GeneralUtils.displayAlertDialogWithMessage(this, message);
	}

	private void setLayoutFields(){
		TextView sub2menu_title = (TextView)findViewById(R.id.sub2menu_title);
		switch(language){
		case GREEK:
			sub2menu_title.setText(ActionType.getForType(baseTypeCode).getLowercaseGR());
			break;
		case ENGLISH:
			sub2menu_title.setText(ActionType.getForType(baseTypeCode).getLowercaseEN());
			break;
		case HISPANIC:
			sub2menu_title.setText(ActionType.getForType(baseTypeCode).getLowercaseHIS());
			break;
		}

	}

	/**
	 * The column order here matches the temp indices 0 to 15 in setListData. t.father_type=-1
	 * keeps only top-level types. For example, with typeCode set to a code C and locationId 5, the
	 * query ends with " AND t.code = 'C' AND l._id=5".
	 */
	private String getListQuery(){
		String query = null;
		switch(language){
		case GREEK:
			query = 
			"SELECT DISTINCT i._id, t.code, i.name_gr, "
			+ " i.description_gr, i.information_gr, i.details_gr, l.name_gr, i.address_gr, i.latitude, i.longitude, i.supervisor_gr, i.phone, i.website, i.email, i.photo, i.isFavorite"
			+ " FROM item i, type t, type_item ti, location l "
			+ " WHERE i.isFavorite = 1 AND i._id = ti.item_id AND t._id = ti.type_id AND i.location_id = l._id AND t.father_type=-1";
			break;
		case ENGLISH:
			query =
			"SELECT DISTINCT i._id, t.code, i.name_en, "
			+ " i.description_en, i.information_en, i.details_en, l.name_en, i.address_en, i.latitude, i.longitude, i.supervisor_en, i.phone, i.website, i.email, i.photo, i.isFavorite"
			+ " FROM item i, type t, type_item ti, location l "
			+ " WHERE i.isFavorite = 1 AND i._id = ti.item_id AND t._id = ti.type_id AND i.location_id = l._id AND t.father_type=-1";
			break;
		case HISPANIC:
			query =
			"SELECT DISTINCT i._id, t.code, i.name_his, "
			+ " i.description_his, i.information_his, i.details_his, l.name_his, i.address_his, i.latitude, i.longitude, i.supervisor_his, i.phone, i.website, i.email, i.photo, i.isFavorite"
			+ " FROM item i, type t, type_item ti, location l "
			+ " WHERE i.isFavorite = 1 AND i._id = ti.item_id AND t._id = ti.type_id AND i.location_id = l._id AND t.father_type=-1";
			break;
		}

		// A filter clause is appended only when its field differs from the "no filter" value, so
		// the same query text serves every spinner combination.
		if(typeCode != Constants.DEFAULT_NULL_CATEGORY){
			query += " AND t.code = '" + typeCode + "'"; 
		}

		if(locationId != -1){
			query += " AND l._id=" + locationId;

		}

		return query;
	}

	/**
	 * Clears the three lists, reads one row per distinct item, builds its row array and Detail,
	 * sorts, and refreshes the adapter. On an empty result it shows the alert and clears the
	 * filters.
	 */
	private void setListData(){
		detailList.clear();
		geoMapList.clear();
		uniqueItems.clear();

		Cursor c = dataHelper.getData(getListQuery());

		while (c.moveToNext()) {
			// Column 0 is the item id, and only its first row is kept.
			if (!uniqueItems.contains(c.getInt(0))) {

				// Slots 0 to 15 hold the query columns, 16 and 17 the current latitude and
				// longitude (left null when there is no fix), and 18 the formatted distance.
				String[] temp = new String[19];

				temp[0] = Integer.toString(c.getInt(0));
				temp[1] = c.getString(1); //code
				temp[2] = c.getString(2); //name
				temp[3] = c.getString(3); //description
				temp[4] = c.getString(4); //information
				temp[5] = c.getString(5); //details
				temp[6] = c.getString(6); //name of location
				temp[7] = c.getString(7); //address
				temp[8] = c.getString(8); //latitude
				temp[9] = c.getString(9); //longitude
				temp[10] = c.getString(10); //supervisor
				temp[11] = c.getString(11); //phone
				temp[12] = c.getString(12); //website
				temp[13] = c.getString(13); //email;
				temp[14] = c.getString(14); //photo;
				temp[15] = c.getString(15); //isFavorite; (will always be = 1 in this list)

				if(location != null){
					temp[16] = Double.toString(location.getLatitude());
					temp[17] = Double.toString(location.getLongitude()); 
				}
				
				// Both coordinate columns must be numeric strings; a null or non-numeric value
				// makes parseDouble throw.
				double distance = GeoUtils.calculateDistance(location, Double.parseDouble(temp[8]), Double.parseDouble(temp[9]));
				temp[18] = GeoUtils.printDistance(distance);

				Detail detail = new Detail(c.getInt(0), temp[1], temp[2], distance, temp[18], temp[3], temp[6], temp[14]);

				detailList.add(detail);
				geoMapList.add(temp[0]);
				itemMap.put(temp[0], temp);

				uniqueItems.add(c.getInt(0));
			}
		}

		c.close();
		if (dataHelper != null) {
			dataHelper.close();
		}
		// Sorting uses Detail's natural ordering and affects only detailList; geoMapList keeps
		// cursor order.
		Collections.sort(detailList);
		adapter.notifyDataSetChanged();
		
		// Clearing the filters here means the next reload, for example from the pin button, starts
		// unfiltered.
		if(detailList.isEmpty()){
			displayEmptyListMessage();
			resetListVariables();
		}
		
	}

	/**
	 * Lists the top-level types that have at least one favorite item, in order of their first link
	 * row.
	 */
	private String getCategoryQuery(){
		String query = 
		"SELECT DISTINCT t._id, t.code" 
		+ " FROM type t, item i, type_item ti" 
		+ " WHERE t._id = ti.type_id AND i._id = ti.item_id AND i.isFavorite = 1" 
		+ " AND t.father_type = -1" 
		+ " ORDER BY ti._id ASC"; 
		return query;
	}

	/**
	 * Rebuilds the category spinner: an "all" entry with id -1 first, then one entry per category
	 * row with its code and a localized name.
	 */
	private void setFilterSpinnerAdapterData(){
		filterSpinnerAdapter.clear();

		switch(language){
		case GREEK:
			filterSpinnerAdapter.add(new Simple(-1, Constants.ALL_CATEGORIES_GR));
			break;
		case ENGLISH:
			filterSpinnerAdapter.add(new Simple(-1, Constants.ALL_CATEGORIES_EN));
			break;
		case HISPANIC:
			filterSpinnerAdapter.add(new Simple(-1, Constants.ALL_CATEGORIES_HIS));
			break;
		}


		Cursor c = dataHelper.getData(this.getCategoryQuery());

		while(c.moveToNext()){

			int id = c.getInt(0);
			String code = c.getString(1);
			String name = null;

			switch(language){
			case GREEK:
				name = ActionType.getForType(code).getLowercaseGR();
				break;
			case ENGLISH:
				name = ActionType.getForType(code).getLowercaseEN();
				break;
			case HISPANIC:
				name = ActionType.getForType(code).getLowercaseHIS();
				break;
			}

			filterSpinnerAdapter.add(new Simple(id, code, name));
		}

		c.close();
		if (dataHelper != null) {
			dataHelper.close();
		}
	}

	/**
	 * Unlike the list query, this does not restrict types to top-level ones, so locations are
	 * listed from any favorite item.
	 */
	private String getLocationQuery(){
		String query = null;
		switch(language){
		case GREEK:
			query = 
					"SELECT DISTINCT l._id, l.name_gr " +
					"FROM item i, type t, type_item ti, location l "+ 
					"WHERE t._id = ti.type_id AND i._id = ti.item_id AND i.location_id = l._id AND i.isFavorite = 1"; 
			break;
		case ENGLISH:
			query = 
					"SELECT DISTINCT l._id, l.name_en " +
					"FROM item i, type t, type_item ti, location l "+ 
					"WHERE t._id = ti.type_id AND i._id = ti.item_id AND i.location_id = l._id AND i.isFavorite = 1"; 
			break;
		case HISPANIC:
			query = 
					"SELECT DISTINCT l._id, l.name_his " +
					"FROM item i, type t, type_item ti, location l "+ 
					"WHERE t._id = ti.type_id AND i._id = ti.item_id AND i.location_id = l._id AND i.isFavorite = 1"; 
			break;
		}

		return query;
	}

	/**
	 * Rebuilds the location spinner: an "all" entry with id -1 first, then one entry per location
	 * holding its id and localized name.
	 */
	private void setPin_mapSpinnerAdapterData(){
		pin_mapSpinnerAdapter.clear();

		switch(language){
		case GREEK:
			pin_mapSpinnerAdapter.add(new Simple(-1, Constants.ALL_LOCATION_GR));
			break;
		case ENGLISH:
			pin_mapSpinnerAdapter.add(new Simple(-1, Constants.ALL_LOCATION_EN));
			break;
		case HISPANIC:
			pin_mapSpinnerAdapter.add(new Simple(-1, Constants.ALL_LOCATION_HIS));
			break;
		}

		Cursor c = dataHelper.getData(this.getLocationQuery());

		while(c.moveToNext()){
			pin_mapSpinnerAdapter.add(new Simple(c.getInt(0), c.getString(1)));
		}

		c.close();
		if (dataHelper != null) {
			dataHelper.close();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the requests in onCreate and onResume, so no fixes are delivered while the
		// screen is paused.
		locationManager.removeUpdates(this);
	}

	@Override 
	protected void onDestroy() { 
		super.onDestroy(); 
		if (dataHelper != null) {
			dataHelper.close();
		}
		// Detaches background drawable callbacks and empties the view tree under the root layout.
		unbindDrawables(findViewById(R.id.submenu2_layout));
		System.gc();
	}

	/**
	 * Recurses depth-first through the view tree. AdapterView children are skipped because
	 * AdapterView does not support removeAllViews.
	 */
	private void unbindDrawables(View view) { 
		if (view.getBackground() != null) 
		{
			view.getBackground().setCallback(null); 
		}
		if (view instanceof ViewGroup && !(view instanceof AdapterView)) 
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews(); 
		}
	}

	/**
	 * The first resume only sets runFetch. Each later resume reloads the list and both spinners
	 * and resets the map button to match the new list.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(runFetch){
			setListData();
			setFilterSpinnerAdapterData();
			setPin_mapSpinnerAdapterData();
			if(detailList.isEmpty())
				deactivateMapButton();
			else {
				mapButton.setEnabled(true);
				mapText.setTextColor(Color.BLACK);
			}
		}
		else{
			runFetch = true;
		}

		// Re-registers the updates that onPause removed. Requesting again with the same listener
		// replaces the earlier request.
		if(gpsProvider != null)
			locationManager.requestLocationUpdates(gpsProvider, Constants.MINIMUM_TIME_BETWEEN_UPDATES, Constants.MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, this);
	}


	@Override
	public void onLocationChanged(Location loc) {
		// Only stores the fix; distances are recomputed at the next setListData.
		location = loc;
	}

	@Override
	public void onProviderDisabled(String provider) {}

	@Override
	public void onProviderEnabled(String provider) {}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(GeneralUtils.createOptionsMenu(this, menu));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		GeneralUtils.onOptionsItemSelected(this, item);
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Returns the about dialog for every dialog id.
		return GeneralUtils.createAboutUsDialog(this);
	}
	
	@Override
    protected void onStart() {

            super.onStart();

            // Starts the analytics session here so that it matches the onEndSession call in
            // onStop.
            FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");



    }

    @Override
    protected void onStop() {

            super.onStop();

            FlurryAgent.onEndSession(this);

    }

}
