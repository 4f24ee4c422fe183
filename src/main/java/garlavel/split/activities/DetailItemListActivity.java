/*
 * Lists the items of one type from the local database, sorted by Detail's own ordering, and lets
 * the user narrow them by subcategory, by location or to favourites. Three fields, typeCode,
 * locationId and isFavoriteSelection, hold the current filter; the buttons and spinners set them
 * and then call setListData, which builds the SQL from them. setListData fills three collections
 * at once: detailList for the on-screen adapter, geoMapList of ids for the map screen, and itemMap
 * of full rows for the item screen. onCreate must read the intent extras and create the adapter
 * before the first setListData call.
 */
package garlavel.split.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import garlavel.split.adapters.Detail;
import garlavel.split.adapters.DetailListAdapter;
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
import java.util.List;
import java.util.Map;

public class DetailItemListActivity extends SideBarActivity implements LocationListener {
	
	/**
	 * One helper is shared by every query; each data method closes it once it has read its cursor.
	 */
	private DataHelper dataHelper = new DataHelper(this);

	private String primaryTypeCode;
	
    private Button mapButton;
	private TextView mapText;
	private MySpinner filterSpinner;
	private ArrayAdapter<Simple> filterSpinnerAdapter;
	private MySpinner pin_mapSpinner;
	private ArrayAdapter<Simple> pin_mapSpinnerAdapter;
	
	/**
	 * Backing list owned by adapter; setListData clears and refills it in place, so the adapter
	 * keeps the same list object.
	 */
	private List<Detail> detailList = new ArrayList<Detail>();
	private DetailListAdapter adapter;
	/**
	 * Item ids, as strings, of the rows now listed, in query order; the map button sends them as
	 * an array.
	 */
	private List<String> geoMapList = new ArrayList<String>();
	/**
	 * Maps an item id string to its 19-slot row built in setListData; a tapped list entry looks up
	 * its row here. Rows are added or replaced but never removed.
	 */
	private Map<String, String[]> itemMap = new HashMap<String, String[]>(0); 
	
	private String baseTypeCode;	
	private String typeCode;
	private int locationId;
	private boolean isFavoriteSelection;
	private Language language;
	private boolean hasRecords;
	
	private LocationManager locationManager;
	private String gpsProvider;
	/**
	 * Last known fix, replaced by onLocationChanged; stays null when no provider is enabled or
	 * none has a fix yet.
	 */
	private Location location;
	
	@Override
	protected SideBarActivityConfiguration getSideBarConfiguration() {
		SideBarActivityConfiguration sideBarActivityConfiguration = new SideBarActivityConfiguration();		
		sideBarActivityConfiguration.setMainLayout(R.layout.sub2menu);
		sideBarActivityConfiguration.setDrawerLayoutId(R.id.drawer_layout);
		sideBarActivityConfiguration.setLeftDrawerId(R.id.left_drawer);
		return sideBarActivityConfiguration;
	}
		
////////////////////////////////////////
//////////// START - ON ACTIONS
	@Override
     protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);

         language = GeneralUtils.getLanguage(this);
         
 		 locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
 	     // The true flag asks for an enabled provider only, so a null result means no location
 	     // updates or last-known fix are used at all.
 	     gpsProvider = locationManager.getBestProvider(GeoUtils.getCriteria(), true);
 	     if(gpsProvider!=null) {
 	    	location = locationManager.getLastKnownLocation(gpsProvider);
 	    	locationManager.requestLocationUpdates(gpsProvider, Constants.MINIMUM_TIME_BETWEEN_UPDATES, Constants.MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, this);
 	     }
         
         Button go_to_home = (Button) findViewById(R.id.sub2menu_home_button);
 		 go_to_home.setOnClickListener(new View.OnClickListener() {
 			 public void onClick(View view) {
 		    		Intent homePageIntent = new Intent(Constants.HOMEPAGE_ACTIVITY);
 		    		startActivity(homePageIntent); 
 				}
 		 }); 
         
         Bundle extras = getIntent().getExtras();
         baseTypeCode = extras.getString("BASE_TYPE_CODE");
         primaryTypeCode = extras.getString("PRIMARY_TYPE_CODE");                
         // Computed once, before any filter is set; setListData needs it to decide whether an
         // empty result means filters are too narrow.
         hasRecords = hasRecords(); 
         setLayoutFields();
         GeneralUtils.setListingBarFields(this);
         
         // Start unfiltered on the primary type; resetListVariables below sets the same defaults
         // again.
         typeCode = primaryTypeCode;
         
         adapter = new DetailListAdapter(this, detailList);
         resetListVariables();
         setListData();
         final ListView list = (ListView) findViewById(R.id.sub1menu_listview);
         list.setClickable(true);
         list.setAdapter(adapter);
         list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	  @Override
        	  public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
        		Detail detail = (Detail) listView.getItemAtPosition(position);
    	    	Intent itemDetailsIntent = new Intent(view.getContext(), DetailItemActivity.class);
    	    	// Passes the whole cached row array for the tapped item; the key is the same id
    	    	// string used when the row was stored.
    	    	itemDetailsIntent.putExtra("ITEM", itemMap.get(Integer.toString( detail.getId())));
    	    	itemDetailsIntent.putExtra("BASE_TYPE_CODE", baseTypeCode);
    	    	itemDetailsIntent.putExtra("PRIMARY_TYPE_CODE", primaryTypeCode);
    			startActivity(itemDetailsIntent);
        	  }
  		});
         
         
         mapButton = (Button) findViewById(R.id.icon_map_b);
         mapButton.setOnClickListener(new View.OnClickListener() {
             public void onClick(View view) {
				Intent mapIntent = new Intent(Constants.DETAIL_MAP_POINTS_ACTIVITY);
				mapIntent.putExtra("ITEMS", geoMapList.toArray(new String[0]));
				mapIntent.putExtra("BASE_TYPE_CODE", baseTypeCode);
				mapIntent.putExtra("PRIMARY_TYPE_CODE", primaryTypeCode);
				startActivity(mapIntent);
             }
         });
         mapText = (TextView) findViewById(R.id.icon_map_text);
         
         Button defSelectionButton = (Button) findViewById(R.id.icon_pin_b);
         defSelectionButton.setOnClickListener(new View.OnClickListener() {
             public void onClick(View view) {
         		// Clears every filter and reloads the unfiltered list for the primary type.
         		resetListVariables();
         		setListData();
             }
             
         });
         
         Button favButton = (Button) findViewById(R.id.agapimena_b);
         favButton.setOnClickListener(new View.OnClickListener() {
             public void onClick(View view) {
         		resetListVariables();
         		// The flag is set after the reset, which cleared it, so favourites are shown for
         		// the primary type across all locations.
         		isFavoriteSelection = true;
         		setListData();
             }
         });
         
         // Spinners         
         filterSpinner = (MySpinner) findViewById( R.id.filter_b);
         filterSpinnerAdapter = new ArrayAdapter<Simple>(this, android.R.layout.simple_spinner_item);
         filterSpinnerAdapter.setDropDownViewResource(R.layout.spinner_text);         
         setFilterSpinnerAdapterData();
         filterSpinner.setAdapter(filterSpinnerAdapter);
         // The listener is attached from a posted Runnable, so it is only in place once that
         // message runs, after the adapter has been set.
         filterSpinner.post(new Runnable() {
             public void run() {
            	 filterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
             	      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
             	           Simple simple = (Simple)parent.getItemAtPosition(position);
             	           // The id -1 marks the leading "all categories" entry, which maps back
             	           // to the primary type code.
             	           if(simple.getId()!=-1) {
             	        	   typeCode = simple.getCode();
             	           } else {
             	        	   typeCode = primaryTypeCode;
             	           }
            	           // A subcategory choice keeps the chosen location but drops the
            	           // favourites filter.
            	           isFavoriteSelection = false;
            	           setListData();
             	      }
             	      public void onNothingSelected(AdapterView<?> arg0) {}               
            	 });
             }
         });
         
         
         pin_mapSpinner = (MySpinner) findViewById( R.id.pin_map_b);
         pin_mapSpinnerAdapter = new ArrayAdapter<Simple>(this, android.R.layout.simple_spinner_item);
         pin_mapSpinnerAdapter.setDropDownViewResource(R.layout.spinner_text);         
         setPin_mapSpinnerAdapterData();
         pin_mapSpinner.setAdapter(pin_mapSpinnerAdapter);
         pin_mapSpinner.post(new Runnable() {
             public void run() {
            	 pin_mapSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
             	      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
             	           Simple simple = (Simple)parent.getItemAtPosition(position);
             	           // The id -1 marks the leading "all locations" entry; setting locationId
             	           // to -1 leaves the location clause out of the query.
             	           if(simple.getId()!=-1) {
             	        	   locationId = simple.getId();
             	           } else {
             	        	  locationId = -1;
             	           }
             	           isFavoriteSelection = false;
            	           setListData();
             	      }
             	      public void onNothingSelected(AdapterView<?> arg0) {}               
            	 });
             }
         });
	}
	 
	 /**
	  * Restores the unfiltered defaults read by getListQuery; it does not reload the list or reset
	  * the spinners' selections.
	  */
	 private void resetListVariables() {
		 isFavoriteSelection = false;
		 typeCode = primaryTypeCode;
		 locationId = -1;
	 }
	 
	 /**
	  * Greys out the map entry and clears the filters; onResume calls it when the list is empty.
	  */
	 private void deactivateMapButton() {
		mapButton.setEnabled(false);
		mapText.setTextColor(Color.GRAY);
		resetListVariables();
	 }
	 
	 /**
	  * With a language other than the three handled, the message stays null and is passed to the
	  * dialog as is.
	  */
	 private void displayEmptyListMessage() {
		String message = null;
		switch (language) {
			case ENGLISH:
				message = getResources().getString(R.string.empty_list_en);
				break;
			case GREEK:
				message = getResources().getString(R.string.empty_list_gr);
				break;
			case HISPANIC:
				message = getResources().getString(R.string.empty_list_his);
				break;
		}
		GeneralUtils.displayAlertDialogWithMessage(this, message);
	}
	
////////////////////////////////////////
//// START - SET LAYOUT FIELDS 
	private void setLayoutFields() {
		TextView title = (TextView) findViewById(R.id.sub2menu_title);
		switch(language) {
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
	
////////////////////////////////////////
//// START - LIST DATA 
	private String getListQuery() {
		// The selected columns are in the order setListData reads them by index, so adding or
		// moving a column shifts every slot after it.
		String query = null;
		 switch (language) {
	 		case ENGLISH:
	 			query = "SELECT i._id, t.code, i.name_en,  i.description_en, i.information_en, i.details_en, l.name_en, i.address_en, i.latitude, i.longitude, i.supervisor_en, i.phone, i.website, i.email, i.photo, i.isFavorite" +
	 					" FROM item i, type t, type_item ti, location l " +
	 					" WHERE t._id = ti.type_id AND i._id = ti.item_id AND i.location_id = l._id";
	     		    break;
	     		 case GREEK:
	 				query = "SELECT i._id, t.code, i.name_gr,  i.description_gr, i.information_gr, i.details_gr, l.name_gr, i.address_gr, i.latitude, i.longitude, i.supervisor_gr, i.phone, i.website, i.email, i.photo, i.isFavorite" +
	 						" FROM item i, type t, type_item ti, location l " +
	 						" WHERE t._id = ti.type_id AND i._id = ti.item_id AND i.location_id = l._id";
		 			break;
	     		 case HISPANIC:
	 				query = "SELECT i._id, t.code, i.name_his,  i.description_his, i.information_his, i.details_his, l.name_his, i.address_his, i.latitude, i.longitude, i.supervisor_his, i.phone, i.website, i.email, i.photo, i.isFavorite" +
	 						" FROM item i, type t, type_item ti, location l " +
	 						" WHERE t._id = ti.type_id AND i._id = ti.item_id AND i.location_id = l._id";
		 			break;
		 }   	
		 // The clauses are appended in this order. For example typeCode "X", locationId 3 and
		 // favourites on give "... AND t.code = 'X' AND l._id=3 AND i.isFavorite=1"; with
		 // locationId -1 and favourites off only the code clause is added.
		 query+= " AND t.code = " + sqlString(typeCode);
		 
		 if(locationId!=-1) {
			 query+=" AND l._id=" + locationId;
		 }
		 if(isFavoriteSelection) {
			 query+=" AND i.isFavorite=1";
		 }
		 return query;
	}
	
	/* Executed every time the details list is changed */
	private void setListData() {
		// Both lists are cleared first so each call replaces the listing instead of appending to
		// it.
		detailList.clear();
		geoMapList.clear();
				
		Cursor cursor = dataHelper.getData(getListQuery());
		while (cursor.moveToNext()) {
			// Slots 0 to 15 mirror the query columns; 16 and 17 hold the device position and 18
			// the printed distance.
			String temp[] = new String[19];
			temp[0] = Integer.toString(cursor.getInt(0)); // id
			temp[1] = cursor.getString(1); // code
			temp[2] = cursor.getString(2); // subcategory_name | addTitle
			temp[3] = cursor.getString(3); // subcategory_description
			temp[4] = cursor.getString(4); // information
			temp[5] = cursor.getString(5); // details | addSubtitle
			temp[6] = cursor.getString(6); // location_name
			temp[7] = cursor.getString(7); // location_address | addDistance
			temp[8] = cursor.getString(8); // latitude | distance
			temp[9] = cursor.getString(9); // longitude | distance
			temp[10] = cursor.getString(10); // supervisor
			temp[11] = cursor.getString(11); // phone
			temp[12] = cursor.getString(12); // website
			temp[13] = cursor.getString(13); // email
			temp[14] = cursor.getString(14); // photo
			temp[15] = cursor.getString(15); // isFavorite
			
			// Without a fix, slots 16 and 17 stay null in the cached row.
			if(location!=null) {
				temp[16] = Double.toString(location.getLatitude()); // Current Latitude | distance - NO DEFAULT VALUES
				temp[17] = Double.toString(location.getLongitude()); // Current Longitude | distance - NO DEFAULT VALUES
			}
			
			// Latitude and longitude come from slots 8 and 9 as text and are parsed here.
			double distance = GeoUtils.calculateDistance(location, Double.parseDouble(temp[8]), Double.parseDouble(temp[9]));
			temp[18] = GeoUtils.printDistance(distance);
			
			detailList.add(new Detail(cursor.getInt(0), temp[2], distance, temp[18], temp[3], temp[6], temp[14]));
			// The id goes to the map list and the row to itemMap under the same key, so map and
			// item screens find the same item.
			geoMapList.add(temp[0]);
			itemMap.put(temp[0], temp);
		}
		cursor.close();
		if(dataHelper!=null) dataHelper.close();
		
		// Sorting happens after all rows are read, so the adapter is notified once with the final
		// order.
		Collections.sort(detailList);
		adapter.notifyDataSetChanged();
		
		
		
		// When the type has items but the filters match none, the user is told, the filters reset
		// and the list reloaded. The unfiltered query matches the rows that made hasRecords true,
		// so with unchanged data the second call finds rows and does not recurse again.
		if(hasRecords && detailList.isEmpty()) {
			displayEmptyListMessage();
			resetListVariables();
			setListData();
		}
	}
	
	
////////////////////////////////////////
//// START - FILTER DATA-SPINNER 
	private String getCategoryQuery() {
			// Selects the child types whose father_type is the primary type, in id order; these
			// become the subcategory choices.
			return "SELECT tc._id, tc.code FROM type tf, type tc " +
				  " WHERE tf.code = " + sqlString(primaryTypeCode) + " AND tf._id = tc.father_type ORDER BY tc._id ASC";
	}

	/**
	 * String.valueOf turns null into the text "null"; sqlEscapeString then wraps the value in
	 * single quotes and doubles embedded ones, so "O'Hara" becomes 'O''Hara'.
	 */
	private static String sqlString(String value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}
	
	private void setFilterSpinnerAdapterData() {
		// The "all categories" entry with id -1 is added first, so it sits at position 0 and is
		// the spinner's starting choice.
		filterSpinnerAdapter.clear();
		switch (language) {
	 		case ENGLISH:
	 			 filterSpinnerAdapter.add(new Simple(-1, Constants.ALL_CATEGORIES_EN));
	 		    break;
	 		 case GREEK:
	 			 filterSpinnerAdapter.add(new Simple(-1, Constants.ALL_CATEGORIES_GR));
		 		 break;
	 		case HISPANIC:
			     filterSpinnerAdapter.add(new Simple(-1, Constants.ALL_CATEGORIES_HIS));
	 		     break;
		 }
		
		Cursor cursor = dataHelper.getData(getCategoryQuery());
		while(cursor.moveToNext()) {
			int id = cursor.getInt(0); // type ID
			String code = cursor.getString(1); // type_code
			String name = null;
			switch (language) {
			 		case ENGLISH:
			 	         name = ActionType.getForType(code).getLowercaseEN();
			 		    break;
			 		 case GREEK:
			 	         name = ActionType.getForType(code).getLowercaseGR();
				 		break;
			 		case HISPANIC:
			 	         name = ActionType.getForType(code).getLowercaseHIS();
			 		     break;
			 }
			// Each child type shows its localized name but keeps its code, which the spinner
			// listener copies into typeCode.
			filterSpinnerAdapter.add(new Simple(id, code, name));
		}
		cursor.close();
		if(dataHelper!=null) dataHelper.close();
	}
////////////////////////////////////////
//// START - FILTER PIN/MAP SPINNER 
	private String getLocationQuery() {
		String query = null;
		switch (language) {
	 		case ENGLISH:
	 			// DISTINCT keeps one row per location even when several items of the primary type
	 			// share it; the query ignores the subcategory filter.
	 			query = "SELECT distinct l._id, l.name_en FROM item i, type t, type_item ti, location l " +
	 					" WHERE t.code = " + sqlString(primaryTypeCode) + " AND t._id = ti.type_id AND i._id = ti.item_id AND i.location_id = l._id";
	 		    break;
	     	case GREEK:
	 			query = "SELECT distinct l._id, l.name_gr FROM item i, type t, type_item ti, location l " +
		 				" WHERE t.code = " + sqlString(primaryTypeCode) + " AND t._id = ti.type_id AND i._id = ti.item_id AND i.location_id = l._id";
	     		break;
	     	case HISPANIC:
	 			query = "SELECT distinct l._id, l.name_his FROM item i, type t, type_item ti, location l " +
		 				" WHERE t.code = " + sqlString(primaryTypeCode) + " AND t._id = ti.type_id AND i._id = ti.item_id AND i.location_id = l._id";
	     		break;
		}
		return query;
	}

	private void setPin_mapSpinnerAdapterData() {
		pin_mapSpinnerAdapter.clear();
		 switch (language) {
	 		case ENGLISH:
	 			 // The "all locations" entry with id -1 comes first, matching the -1 check in the
	 			 // spinner listener.
	 			 pin_mapSpinnerAdapter.add(new Simple(-1, Constants.ALL_LOCATION_EN));
	 		    break;
	 		 case GREEK:
	 			 pin_mapSpinnerAdapter.add(new Simple(-1, Constants.ALL_LOCATION_GR));
		 		break;
	 		case HISPANIC:
		 		pin_mapSpinnerAdapter.add(new Simple(-1, Constants.ALL_LOCATION_HIS));
		 		break;
		 }
		
		Cursor cursor = dataHelper.getData(getLocationQuery());
		while(cursor.moveToNext()) {
			int _id = cursor.getInt(0); 
			String name = cursor.getString(1); 
			// Each location keeps its database id, which the spinner listener stores in
			// locationId.
			pin_mapSpinnerAdapter.add(new Simple(_id, name));
		}				
		cursor.close();
		if(dataHelper!=null) dataHelper.close();
	 }
	
///////////////////////////////////////////////
///// START - HAS RECORDS
	private String getHasItemsQuery() {
		// Only the row count matters. Like the list query, it joins location.
		return "SELECT 1 FROM item i, type t, type_item ti, location l " +
				"WHERE t._id = ti.type_id AND i._id = ti.item_id AND i.location_id = l._id AND t.code = " + sqlString(primaryTypeCode);
	}

	/**
	 * Returns true when the primary type has at least one listed item, whatever filters are set.
	 * It is computed once, in onCreate.
	 */
	private boolean hasRecords() {
		boolean hasElements = true;
		Cursor cursor = dataHelper.getData(getHasItemsQuery());
		// Only the row count is read; a count of zero means the primary type has no listed items.
		if(cursor.getCount() < 1) {
			hasElements = false;
		}
		if(dataHelper!=null) dataHelper.close();
		cursor.close();
		return hasElements;
	}
////////////////////////////////////////
//////////// START - RESTORE ACTIONS
	 @Override
     protected void onPause() {
             super.onPause();
             // Location updates stop while the screen is paused; onResume registers them again.
             locationManager.removeUpdates(this);
     }
	 
	 @Override
     protected void onDestroy() {
             super.onDestroy();
             // Closes the shared helper in case a query path left it open.
             if(dataHelper!=null) dataHelper.close();
             // Detaches drawable callbacks and removes child views through the layout tree.
             unbindDrawables(findViewById(R.id.submenu2_layout));
             System.gc();
     }
	 
	 private void unbindDrawables(View view) {
         if (view.getBackground() != null) {
                 view.getBackground().setCallback(null);
         }
         // AdapterView is skipped because it does not support removeAllViews and throws if asked.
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
             // Only re-registers when onCreate found a provider; gpsProvider is never chosen
             // again.
             if(gpsProvider!=null) {
             	locationManager.requestLocationUpdates(gpsProvider, Constants.MINIMUM_TIME_BETWEEN_UPDATES, Constants.MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, this);	
             }
             // Checks the list left by the last setListData call; an empty list disables the map
             // button.
             if(detailList.isEmpty()) {
            	deactivateMapButton();
            }
     }
     
     @Override
     public void onLocationChanged(Location loc) {
    	 // The new fix is only used the next time setListData runs; the listing shown is not
    	 // redrawn here.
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
////////////////////////////////////////
//// START - OPTIONS MENU 
 	@Override
  	public boolean onCreateOptionsMenu(Menu menu) {
  		// The shared helper fills the menu before the base class handles it.
  		return super.onCreateOptionsMenu( GeneralUtils.createOptionsMenu( this, menu));
  	}
  	  	 
  	@Override
  	public boolean onOptionsItemSelected(MenuItem item) {
  		// The shared helper acts on the item first; the base class result is what gets returned.
  		GeneralUtils.onOptionsItemSelected( this, item);
      	return super.onOptionsItemSelected(item);
  	}
    
 	@Override
	protected Dialog onCreateDialog( int id) {
		// Every dialog id gets the same about dialog.
		return GeneralUtils.createAboutUsDialog( this);
	}
 	
////////////////////////////////////////
//// START - FLURRY 
	@Override
	protected void onStart() {
		super.onStart();
		// Starts the analytics session in onStart; onStop ends it, so each visible period of the
		// screen is one session.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

}
