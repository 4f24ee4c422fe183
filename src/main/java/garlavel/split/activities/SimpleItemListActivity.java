/*
 * Shows the child types of the type code passed in the launching intent, reading them from the
 * local database and labeling each in the device language. Tapping a row first checks that the
 * chosen type has at least one linked item; if so it opens the detail list with both codes,
 * otherwise it shows an empty-list message. Location updates from the best enabled provider are
 * requested while the screen is in front and removed on pause, though the callbacks ignore them.
 */
package garlavel.split.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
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
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import garlavel.split.adapters.Simple;
import garlavel.split.adapters.SimpleListAdapter;
import garlavel.split.config.Constants;
import garlavel.split.enums.ActionType;
import garlavel.split.enums.Language;
import garlavel.split.util.GeneralUtils;
import garlavel.split.util.database.DataHelper;
import garlavel.split.util.geo.GeoUtils;

public class SimpleItemListActivity extends Activity implements LocationListener {
	/**
	 * Created with the activity as context; it is closed after the list is loaded, after each
	 * hasItems check and again in onDestroy.
	 */
	private DataHelper dataHelper = new DataHelper(this);
	private Language language;
	private LocationManager locationManager;
	private String gpsProvider; 
	private String baseTypeCode;
	private String primaryTypeCode;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sub1menu);

		language = GeneralUtils.getLanguage(this);
		
		locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
		// enabledOnly is true, so this is null when no matching provider is turned on, and the
		// update requests here and in onResume are then skipped.
		gpsProvider = locationManager.getBestProvider(GeoUtils.getCriteria(), true);

		if (gpsProvider != null) {
			locationManager.requestLocationUpdates(gpsProvider, Constants.MINIMUM_TIME_BETWEEN_UPDATES, Constants.MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, this);
		}
		
        // handle click on home button
		final Button go_to_home = (Button) findViewById(R.id.sub1menu_home_button);

        go_to_home.setOnClickListener(new View.OnClickListener() {
        	public void onClick(final View v) {
          		final Intent homePageIntent = new Intent(Constants.HOMEPAGE_ACTIVITY);
        	    startActivity(homePageIntent);
             }
        });
		
		// Requires the launching intent to carry extras; getExtras returns null otherwise and this
		// line throws.
		baseTypeCode = getIntent().getExtras().getString("BASE_TYPE_CODE");
		primaryTypeCode = getIntent().getExtras().getString("PRIMARY_TYPE_CODE");
		
		// Must run after baseTypeCode is read, since both the title and the icon are derived from
		// it.
		setLayoutFields();

		final Cursor cursor = dataHelper.getData(getListQuery(baseTypeCode));
		final SimpleListAdapter adapter = new SimpleListAdapter(this);
		// The cursor starts before the first row, so moving next once per counted row visits each
		// row; column 0 is the child id and column 1 its code, following the select order in
		// getListQuery.
		for (int i=0; i < cursor.getCount(); i++) {
			cursor.moveToNext();
			final int id = cursor.getInt(0);
			final String code = cursor.getString(1);
			
			// Stays empty if the language is none of the three handled cases.
			String name = "";
			switch (language) {
				case HISPANIC:
					name = ActionType.getForType(code).getLowercaseHIS(); 
					break;
				case GREEK:
					name = ActionType.getForType(code).getLowercaseGR(); 
					break;
				case ENGLISH:
					name = ActionType.getForType(code).getLowercaseEN(); 
					break;
			}
			
			adapter.addItem(new Simple(id, code, name));
		}
		cursor.close(); 
		
		if (dataHelper != null) {
			dataHelper.close();
		}
			

		final ListView list = (ListView) findViewById(R.id.sub1menu_listview);
		list.setClickable(true);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long index) {
				// Reads the code from the adapter row at the tapped position; this local shadows
				// the field of the same name.
				final String primaryTypeCode = ((Simple) adapter.getItem(position)).getCode();
				if (hasItems(primaryTypeCode)) {
					final Simple s = (Simple)adapterView.getItemAtPosition(position);
					
					final Intent itemListIntent = new Intent(view.getContext(), DetailServicesListActivity.class);
					itemListIntent.putExtra("PRIMARY_TYPE_CODE", primaryTypeCode);
					itemListIntent.putExtra("BASE_TYPE_CODE", baseTypeCode);
					startActivity(itemListIntent);
				} else {
					GeneralUtils.displayEmptyListMessage(SimpleItemListActivity.this);
				}
			}

		});

	}
	
	private void setLayoutFields() {
		final TextView title = (TextView) findViewById(R.id.sub1menu_title);
		switch (language) {
			case HISPANIC:
				title.setText(ActionType.getForType(baseTypeCode).getLowercaseHIS());
				break;
			case GREEK: 
				title.setText(ActionType.getForType(baseTypeCode).getLowercaseGR());
				break;	
			case ENGLISH: 
				title.setText(ActionType.getForType(baseTypeCode).getLowercaseEN());
				break;	
		}

		final ImageView image = (ImageView) findViewById(R.id.sub1menu_icon); 
		// Resolves a drawable named after the base code, so code beach gives beach_map_view, in
		// the package named by ACTIVITY_PREF; with no such drawable getIdentifier returns 0 and
		// getDrawable throws.
		final Drawable icon = getResources().getDrawable(
				getResources().getIdentifier(
						new StringBuilder(String.valueOf(baseTypeCode)).append("_map_view").toString(), 
						"drawable", Constants.ACTIVITY_PREF)
				);
		image.setImageDrawable(icon);
	}
	
	/**
	 * Self-joins type: tf is the row whose code equals the base code and tc are the rows whose
	 * father_type is its id, returned in id order. Single quotes are doubled, so O'X becomes the
	 * literal 'O''X'.
	 */
	private String getListQuery(final String baseTypeCode) {
		return new StringBuilder(
			"SELECT tc._id, tc.code FROM type tf, type tc ")
			.append(" WHERE tf.code = '")
			.append(String.valueOf(baseTypeCode).replace("'", "''"))
			.append("' AND tf._id = tc.father_type ORDER BY tc._id ASC")
			.toString();
	}
	
	/**
	 * Yields one row per item linked to the type through type_item, so any row at all means the
	 * type is not empty.
	 */
	private String getHasItemsQuery(final String primaryTypeCode) {	
		return new StringBuilder(
		"SELECT 1 FROM item i, type t, type_item ti ")
		.append("WHERE t._id = ti.type_id AND i._id = ti.item_id AND t.code = '")
		.append(String.valueOf(primaryTypeCode).replace("'", "''"))
		.append("'")
		.toString();
	}
	
	/**
	 * Starts as true and turns false only when the query returns no rows.
	 */
	private boolean hasItems(final String primaryTypeCode) {
		boolean hasItems = true;
		final Cursor cursor = dataHelper.getData(getHasItemsQuery(primaryTypeCode));
		
		if (cursor.getCount() < 1) {
			hasItems = false;
		}
		cursor.close(); 
		if (dataHelper != null) {
			dataHelper.close();
		}
		return hasItems;
	}
		
	@Override
	protected void onPause() {
		super.onPause();
		locationManager.removeUpdates(this);	
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (dataHelper != null) {
			dataHelper.close();
		}
		
		// Walks down from the root layout so views and their drawables no longer hold each other.
		unbindDrawables(findViewById(R.id.sub1_linearlayout1));
		
		System.gc();
	}
	
	private void unbindDrawables(final View view) {
		if (view.getBackground() != null)
	    {
	        view.getBackground().setCallback(null);
	    }
	    // AdapterView is left intact because it does not support removeAllViews; other groups are
	    // recursed into before their children are removed.
	    if (view instanceof ViewGroup && !(view instanceof AdapterView))
	    {
	        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
	        {
	            unbindDrawables(((ViewGroup) view).getChildAt(i));
	        }
	        ((ViewGroup) view).removeAllViews();
	    }
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (gpsProvider != null) {
			// Re-registers on each return to the front, matching the removal in onPause.
			locationManager.requestLocationUpdates(gpsProvider, Constants.MINIMUM_TIME_BETWEEN_UPDATES, Constants.MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, this);
		}
	}
	
	public void onLocationChanged(final Location loc) {
		// noop
	}

	public void onProviderDisabled(final String provider) {
		// noop
	}

	public void onProviderEnabled(final String provider) {
		// noop
	}

	public void onStatusChanged(final String provider, final int status, final Bundle extras) {
		// noop
	}
	
	@Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        return super.onCreateOptionsMenu(GeneralUtils.createOptionsMenu(this, menu));
    }
	
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		GeneralUtils.onOptionsItemSelected(this, item);
		return super.onOptionsItemSelected(item);
	}

    @Override
	protected Dialog onCreateDialog(final int id) {
		// Every dialog id gets the about dialog.
		return GeneralUtils.createAboutUsDialog(this);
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
