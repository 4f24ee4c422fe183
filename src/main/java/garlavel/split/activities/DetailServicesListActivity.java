/*
 * Lists the services of one primary type from the local database, in the user's language, each
 * with its distance from the device's latest known position. onCreate reads BASE_TYPE_CODE and
 * PRIMARY_TYPE_CODE from the launching intent and checks that the type has any rows. It then binds
 * an adapter to serviceList and calls setListData, which runs getListQuery and fills serviceList,
 * geoMapList and itemMap together. The default and favorites buttons set isFavoriteSelection and
 * call setListData again. Row clicks and the map button pass data from those collections to other
 * screens. Location updates only change the location field, which the next setListData reads.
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import garlavel.split.adapters.Service;
import garlavel.split.adapters.ServiceListAdapter;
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
import java.util.List;
import java.util.Map;

/**
 * Registers itself as the LocationListener, so each new fix arrives in onLocationChanged and is
 * stored in the location field.
 */
public class DetailServicesListActivity extends SideBarActivity implements LocationListener {

	/**
	 * Set once in onCreate from the unfiltered type query; setListData uses it to tell an empty
	 * favorites selection from a type with no items at all.
	 */
	private	boolean	hasRecords;
	/**
	 * Built with this activity as context; each query method closes it after reading its cursor.
	 */
	private DataHelper	dataHelper 	= 	new DataHelper(this);
	private ServiceListAdapter adapter;
	/**
	 * This same list instance backs the adapter, so it is cleared and refilled in place; assigning
	 * a new list would leave the adapter showing the old one.
	 */
	private List<Service>	serviceList	= new ArrayList<Service>();
	/**
	 * Item ids as strings in query order, not sorted order, handed to the map screen as its ITEMS
	 * extra.
	 */
	private List<String>	geoMapList	= new ArrayList<String>();
	/**
	 * Keyed by the id string, holding each row's 19-slot array; setListData adds entries but never
	 * removes them, so a clicked id always finds its row.
	 */
	private Map<String, String[]>	itemMap	= new HashMap<String, String[]>(0);
	
	private Language	language;
	/**
	 * When true, getListQuery appends the isFavorite=1 filter; resetListVariables sets it back to
	 * false.
	 */
	private boolean   isFavoriteSelection;
	private String	baseTypeCode;
	private String	primaryTypeCode;
	
	//location stufff
	private Location	location;
	private LocationManager	locationManager;
	/**
	 * Stays null when no enabled provider meets the criteria; then no updates are requested and
	 * location stays null unless a fix was stored earlier.
	 */
	private String	gpsProvider;
	
	@Override
	protected SideBarActivityConfiguration getSideBarConfiguration() {
		SideBarActivityConfiguration sideBarActivityConfiguration = new SideBarActivityConfiguration();
		sideBarActivityConfiguration.setMainLayout(R.layout.sub2menu);		 
	 	sideBarActivityConfiguration.setDrawerLayoutId(R.id.drawer_layout);		
		sideBarActivityConfiguration.setLeftDrawerId(R.id.left_drawer);		
		return sideBarActivityConfiguration;
	}	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
     
        //determine language
		language	= 	GeneralUtils.getLanguage(this);
        
        // Acquire a reference to the system Location Manager
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    	gpsProvider = locationManager.getBestProvider(GeoUtils.getCriteria(), true);
    	
		if (gpsProvider != null) {
			// Seeds location with the last known fix, so the first setListData can compute
			// distances before any update arrives.
			location = locationManager.getLastKnownLocation(gpsProvider);		
			locationManager.requestLocationUpdates(gpsProvider, Constants.MINIMUM_TIME_BETWEEN_UPDATES , Constants.MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, this);
		}
		
		Button go_to_home = (Button)findViewById(R.id.sub2menu_home_button);
		go_to_home.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			 	Intent homePageIntent = new Intent(Constants.HOMEPAGE_ACTIVITY);
	    		startActivity(homePageIntent);
			}
		});		    	
				
		// baseTypeCode only chooses the title text, while primaryTypeCode filters the rows in both
		// queries.
		baseTypeCode	= getIntent().getExtras().getString("BASE_TYPE_CODE");
		primaryTypeCode = getIntent().getExtras().getString("PRIMARY_TYPE_CODE");
		
		// Must run before setListData, which reads hasRecords to decide whether to fall back from
		// an empty favorites selection.
		hasRecords	= hasRecords();
		 
		//set appropriate texts (i.e. texts shown based on language selcetion
		setLayoutFields(baseTypeCode);
		
		//set some view fields common to all listings
		GeneralUtils.setListingBarFields(this);
        
        //initialize list adapter
        adapter = new ServiceListAdapter(this, serviceList); 
        
        //rest variables related to list (e.g. favorites)
        resetListVariables();
        
		//populate list and notify adapter
		setListData();
		        
        // The adapter was created before setListData because that method calls
        // notifyDataSetChanged on it, so the list is already filled when attached here.
        ListView list = (ListView) findViewById(R.id.sub1menu_listview);
        list.setClickable(true);
        list.setAdapter(adapter); 
        
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			 public void onItemClick(AdapterView<?> parent, View view,
                     int position, long id) {
				
			 	Service service = (Service)parent.getItemAtPosition(position);
			 	
			 	Intent serviceDetailsIntent = new Intent(view.getContext(), DetailServiceActivity.class);
			 	// Passes the whole row array, indexed as in setListData, so the detail screen
			 	// needs no new query; the key is the same id string used when filling itemMap.
			 	serviceDetailsIntent.putExtra("ITEM", itemMap.get(Integer.toString(service.getId())));
			 	serviceDetailsIntent.putExtra("BASE_TYPE_CODE", baseTypeCode);
			 	serviceDetailsIntent.putExtra("PRIMARY_TYPE_CODE", primaryTypeCode);
			 	startActivity(serviceDetailsIntent);
			 }
        });				        
               
    	//set map button behavior
    	Button mapButton = (Button)findViewById(R.id.icon_map_b);
    	mapButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent mapIntent = new Intent(Constants.DETAIL_MAP_POINTS_ACTIVITY);
				// Only ids are sent; the map screen gets the type codes separately.
				mapIntent.putExtra("ITEMS", geoMapList.toArray(new String[0]));
				mapIntent.putExtra("BASE_TYPE_CODE", baseTypeCode);
				mapIntent.putExtra("PRIMARY_TYPE_CODE", primaryTypeCode);
				startActivity(mapIntent);
			}
		});		    		    	    
        
		//set back-to-default selection button
		Button defSelectionButton = (Button)findViewById(R.id.icon_pin_b);
		defSelectionButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//rest variables related to list layout (e.g. favorites)
				resetListVariables();
				// Returns to the unfiltered list of the primary type.
				setListData();
			}
		});
		
		//set back-to-favorite selection button
		Button favButton = (Button)findViewById(R.id.agapimena_b);
		favButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//rest variables related to list layout (e.g. favorites)
				resetListVariables();
				
				//sets the favorite variable
				isFavoriteSelection	= true;				
				
				// Reset comes first so the flag set just above is the only filter; if there are no
				// favorites, setListData reloads without the filter.
				setListData();
			}
		});

		//disable not relevant buttons
		MySpinner	pin_map_b	= (MySpinner)findViewById(R.id.pin_map_b);
		// Pin and filter spinners are disabled here and their labels greyed to show they do
		// nothing on this screen.
		pin_map_b.setEnabled(false);
		TextView	pin_mapText	= (TextView)findViewById(R.id.pin_map_text);
		pin_mapText.setTextColor(Color.parseColor("#666666"));
		MySpinner	filter_b	= (MySpinner)findViewById(R.id.filter_b);
		filter_b.setEnabled(false);		
		TextView	filterText	= (TextView)findViewById(R.id.filter_text);
		filterText.setTextColor(Color.parseColor("#666666"));		
    }
    
    private void setLayoutFields(String typeCode) {
    	
	    TextView title = (TextView)findViewById(R.id.sub2menu_title);	    	    
	    // With no default case, a language outside these three leaves the title as the layout set
	    // it.
	    switch(language){
		    case ENGLISH:
		    	title.setText(ActionType.getForType(baseTypeCode).getLowercaseEN());		    		
		    	break;
		    case GREEK:		    	
		    	title.setText(ActionType.getForType(baseTypeCode).getLowercaseGR());
		    	break;
		    case HISPANIC:
		    	title.setText(ActionType.getForType(baseTypeCode).getLowercaseHIS());		    		
		    	break;
	    }			
    }       
    
    private void resetListVariables(){
    	this.isFavoriteSelection	= false;		
    }
    
    /**
     * Every language returns the same 16 columns in the same order; only the column suffix
     * changes, so setListData reads them by index the same way.
     */
    private String getListQuery(){
    	String query = null;
    	switch(language) {
	    	case ENGLISH:
				query = "SELECT i._id, t.code, i.name_en,  i.description_en, i.information_en, i.details_en, l.name_en, i.address_en, i.latitude, i.longitude, i.supervisor_en, i.phone, i.website, i.email, i.photo, i.isFavorite "
						+ "FROM item i, type t, type_item ti, location l "
						+ " WHERE t._id = ti.type_id AND i._id = ti.item_id AND i.location_id = l._id";
		    	break;
	    	case GREEK:		    		
				query = "SELECT i._id, t.code, i.name_gr,  i.description_gr, i.information_gr, i.details_gr, l.name_gr, i.address_gr, i.latitude, i.longitude, i.supervisor_gr, i.phone, i.website, i.email, i.photo, i.isFavorite "
						+ "FROM item i, type t, type_item ti, location l "
						+ " WHERE t._id = ti.type_id AND i._id = ti.item_id AND i.location_id = l._id";		    		
		    	break;
	    	case HISPANIC:
	    		query = "SELECT i._id, t.code, i.name_his,  i.description_his, i.information_his, i.details_his, l.name_his, i.address_his, i.latitude, i.longitude, i.supervisor_his, i.phone, i.website, i.email, i.photo, i.isFavorite "
						+ "FROM item i, type t, type_item ti, location l "
						+ " WHERE t._id = ti.type_id AND i._id = ti.item_id AND i.location_id = l._id";		    		
		    	break;
    	}   
    	
    	//quotes in the type code are doubled so they stay inside the SQL literal
    	query = query + " AND t.code = '" + String.valueOf(primaryTypeCode).replace("'", "''") + "'";
    	
    	//add favorite selection
    	if(isFavoriteSelection){
    		// Appended after the type filter, so favorites are always limited to the current
    		// primary type.
    		query = query + " AND i.isFavorite=1";
    	}
    	
    	return query;
    }    
    
    /**
     * Refreshes the three collections from the database, sorts serviceList and notifies the
     * adapter.
     */
    private void setListData(){
 
    	//clear objects
    	serviceList.clear();
    	geoMapList.clear();
				
		//obtain data from the DB. Item Query
		Cursor cursor = dataHelper.getData(getListQuery());
		
		//add record to list
		
		while (cursor.moveToNext()) { 
			
	    	//0-id / 1-code / 2-name / 3-description / 4-information / 5-details / 6-loc name / 7-location address 
			//8-latitude / 9-longitude / 10-supervisor / 11-phone / 12-website / 13-email / 14-photo url / 15-isFavorite
			String[] temp = new String[19];
							
			//place records in array and display them			
			temp[0] = Integer.toString(cursor.getInt(0));
			// Slots 0 to 15 follow the query columns in order, so changing the SELECT order
			// changes what the detail screen reads. Slots 16 and 17 hold the device position and
			// stay null without a fix, and slot 18 holds the formatted distance.
			temp[1] = cursor.getString(1);
			temp[2] = cursor.getString(2);
			temp[3] = cursor.getString(3);
			temp[4] = cursor.getString(4);
			temp[5] = cursor.getString(5);
			temp[6] = cursor.getString(6);
			temp[7] = cursor.getString(7);
			temp[8] = cursor.getString(8);
			temp[9] = cursor.getString(9);
			temp[10] = cursor.getString(10);
			temp[11] = cursor.getString(11);
			temp[12] = cursor.getString(12);
			temp[13] = cursor.getString(13);
			temp[14] = cursor.getString(14);
			temp[15] = cursor.getString(15);
			// Device coordinates are copied into every row so the detail screen receives them with
			// the item.
			if(location != null){
				temp[16] = Double.toString(location.getLatitude());
				temp[17] = Double.toString(location.getLongitude());	
			}

    		//calculate relative distance
    		double distance = GeoUtils.calculateDistance(location, Double.parseDouble(temp[8]), Double.parseDouble(temp[9]));
    		// Latitude and longitude are stored as text, so they are parsed from slots 8 and 9
    		// before the distance is computed.
    		temp[18] = GeoUtils.printDistance(distance);
			
			//save all values to Service objects list (for easy sorting and display)
			serviceList.add(new Service(cursor.getInt(0), temp[1], temp[2], temp[14], distance, temp[18]));
						
			//save ids of all available services (required for map usage)
			geoMapList.add(temp[0]);
			
			//keep all items with their ids for detail view
			itemMap.put(temp[0], temp);			
		}

		//close cursor
		cursor.close();
		
		//close database connection
		if(dataHelper!=null)
		   dataHelper.close();
		
		// Only serviceList is sorted, using Service's own ordering; geoMapList and itemMap keep
		// query order.
		Collections.sort(serviceList);
		adapter.notifyDataSetChanged();
		
		// Example: the type has 5 items and none is a favorite. The favorites query returns 0
		// rows, so a message is shown, the flag is cleared and the list reloads with all 5.
		if(hasRecords && serviceList.isEmpty()){
			GeneralUtils.displayEmptyListMessage(this);
			resetListVariables();
			setListData();
		}	
    }
	
    /**
     * Like the list query, this one joins location, so it counts the items the list can show.
     */
    private String getHasItemsQuery(){
    	// Uses the same joins and type filter as the list query but no favorites filter, so it
    	// returns a row for every item the default list can show.
    	return ("SELECT 1 FROM item i, type t, type_item ti, location l WHERE t._id = ti.type_id AND i._id = ti.item_id AND i.location_id = l._id AND t.code = '" + String.valueOf(primaryTypeCode).replace("'", "''") + "'");
    }
    
	private boolean hasRecords() {
		
		boolean 	result 	= 	true;
		
		//obtain data from the DB. Should have at least one record of this type
		Cursor cursor = dataHelper.getData(getHasItemsQuery());		
		
		// Any count of at least one keeps the result true.
		if(cursor.getCount()<1)
			result	= false;
		
		//close database connection
		if(dataHelper!=null)
		   dataHelper.close();
		
		//close cursor
		cursor.close();
		
		return result;
	}	
	
    @Override
    protected void onPause() {
    	// Stops location updates while paused; onResume registers them again.
    	super.onPause();
    	
		//stop using gps
		locationManager.removeUpdates(this);
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	
		//close DB connection
		if(dataHelper!=null)
			dataHelper.close();
		
		// Frees drawable callbacks and child views of the whole layout before the activity goes
		// away.
		unbindDrawables(findViewById(R.id.submenu2_layout));
		System.gc();
    }
    
    /**
     * Recursively clears background callbacks. AdapterView is not emptied because it does not
     * support removeAllViews, though its own background is still cleared.
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	
		//restart gps using
    	if(gpsProvider != null){
    		locationManager.requestLocationUpdates(gpsProvider, Constants.MINIMUM_TIME_BETWEEN_UPDATES , Constants.MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, this);
    	}  
    }
    
	public void onLocationChanged(Location loc) {
		// Only stored; distances shown in the list change on the next setListData, not here.
		this.location = loc;
	}

	public void onProviderDisabled(String provider) {
	}

	public void onProviderEnabled(String provider) {
	}

	public void onStatusChanged(String provider, int status, Bundle extras) {
	}	    
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The shared helper adds the common menu items before the base class handles the menu.
		return super.onCreateOptionsMenu(GeneralUtils.createOptionsMenu(this, menu));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		GeneralUtils.onOptionsItemSelected(this, item);
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Returns the about dialog whatever id is asked for.
		return GeneralUtils.createAboutUsDialog(this);
	}
	
	@Override
	protected void onStart() {
	   super.onStart();
	   // Opens the analytics session when the activity becomes visible; onStop closes it.
	   FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}
	
	@Override
	protected void onStop() {
	   super.onStop();
	   FlurryAgent.onEndSession(this);
	}
}
