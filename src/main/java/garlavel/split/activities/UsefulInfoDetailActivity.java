/*
 * Shows the details of one item from the local database, with its text and its large photo, in the
 * user's language. onCreate reads the language and the type and item codes from the launching
 * intent, runs the query in getListQuery through setListData to fill item, writes the text views,
 * and then hands the photo name to SetImages. If a provider can be found, location updates keep
 * the location field current; onPause stops them and onResume starts them again. An analytics
 * session is opened in onStart and closed in onStop.
 */
package garlavel.split.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import garlavel.split.config.Constants;
import garlavel.split.enums.ActionType;
import garlavel.split.enums.Language;
import garlavel.split.util.GeneralUtils;
import garlavel.split.util.database.DataHelper;
import garlavel.split.util.image.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UsefulInfoDetailActivity extends SideBarActivity implements LocationListener{
	private String baseTypeCode;
	private String primaryTypeCode;
	private String itemid;
	private Language language;
	/**
	 * Opened for the single query in setListData and closed right after it; onDestroy closes it
	 * again.
	 */
	private DataHelper dataHelper = new DataHelper(this);
	/**
	 * onCreate adds the id of the item shown on this screen.
	 */
	private List<String> geoMapList = new  ArrayList<String>();
	private LocationManager locationManager;
	private String gpsProvider;
	/**
	 * Starts as the provider's last known fix and is replaced by each onLocationChanged call.
	 */
	private Location location;
	private ImageView mainImage;
	/**
	 * Screen width in pixels; it becomes the photo's width and the base for its height, and must
	 * be set before SetImages runs.
	 */
	private float widthPx;
	// 0 _id
	// 1 details
	// 2 latitude
	// 3 longitude
	// 4 photo
	// 5 website
	// 6 phone
	private String[] item = new String[8];

	
	@Override
	protected SideBarActivityConfiguration getSideBarConfiguration()
	{
		SideBarActivityConfiguration configuration = new SideBarActivityConfiguration();
		configuration.setMainLayout(R.layout.usefull_details);
		configuration.setDrawerLayoutId(R.id.drawer_layout);
		configuration.setLeftDrawerId(R.id.left_drawer);
		return configuration;
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		language = GeneralUtils.getLanguage(this);
		
		locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
	    criteria.setPowerRequirement(Criteria.POWER_LOW);
	    criteria.setSpeedRequired(false);
		criteria.setBearingRequired(false);
		criteria.setAltitudeRequired(false);
		// Passing true returns only an enabled provider, or null. When it is null, no location is
		// read and neither onCreate nor onResume asks for updates.
		gpsProvider = locationManager.getBestProvider(criteria, true);
		if(gpsProvider != null)
		{
			location = locationManager.getLastKnownLocation(gpsProvider);
			locationManager.requestLocationUpdates(gpsProvider, Constants.MINIMUM_TIME_BETWEEN_UPDATES, Constants.MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, this);
		}
		
		Button go_to_home = (Button) findViewById(R.id.homeButton);
	    go_to_home.setOnClickListener(new View.OnClickListener() {
	      public void onClick(View view) {
	    	  Intent homePageIntent = new Intent(Constants.HOMEPAGE_ACTIVITY);
	          startActivity(homePageIntent);
	      }
	    });
	    
		// getExtras() is dereferenced directly, so the intent must carry extras. ITEM_ID may be
		// absent; then itemid is null and the query is not narrowed to a single item.
		baseTypeCode = getIntent().getExtras().getString("BASE_TYPE_CODE");
		primaryTypeCode = getIntent().getExtras().getString("PRIMARY_TYPE_CODE");
		itemid = getIntent().getExtras().getString("ITEM_ID");
		// Must run before setTextFields and before item[0] or item[4] are read, because every
		// entry of item comes from this query.
		setListData();
		setTextFields();
		
		geoMapList.add(item[0]);

        mainImage = (ImageView) findViewById(R.id.itemdetails_imageview_mainimage);
		widthPx =  getResources().getDisplayMetrics().widthPixels;
		
		SetImages setImages = new SetImages(this);
		setImages.execute(new String[] { item[4]});
	}
	
	/**
	 * Picks the details column that matches the language. The type code and item id are quoted by
	 * sqlEscapeString. For example, code pharmacy and id 12 give "t.code = 'pharmacy' AND
	 * i._id='12'".
	 */
	private String getListQuery(){
		String sql = null;
		
		switch(language)
		{
			case ENGLISH:
				sql = "SELECT i._id, i.details_en, i.latitude, i.longitude, i.photo, i.website, i.phone FROM item i, type t, type_item ti WHERE t._id = ti.type_id AND i._id = ti.item_id AND t.code = " + DatabaseUtils.sqlEscapeString(primaryTypeCode);
				break;
			case GREEK:
				sql = "SELECT i._id, i.details_gr, i.latitude, i.longitude, i.photo, i.website, i.phone FROM item i, type t, type_item ti WHERE t._id = ti.type_id AND i._id = ti.item_id AND t.code = " + DatabaseUtils.sqlEscapeString(primaryTypeCode);
				break;
			case HISPANIC:
				sql = "SELECT i._id, i.details_his, i.latitude, i.longitude, i.photo, i.website, i.phone FROM item i, type t, type_item ti WHERE t._id = ti.type_id AND i._id = ti.item_id AND t.code = " + DatabaseUtils.sqlEscapeString(primaryTypeCode);
				break;
		}
		
		if(itemid != null)
		{
			sql = sql + " AND i._id=" + DatabaseUtils.sqlEscapeString(itemid);
		}
		
		return sql;
	}
	
	private void setListData()
    {
		Cursor c = dataHelper.getData(getListQuery());
		// Each row overwrites every entry. When several rows match (no item id given), only the
		// last row's values remain.
		while(c.moveToNext()){
			item[0] = c.getString(0);
			item[1] = c.getString(1);
			item[2] = c.getString(2);
			item[3] = c.getString(3);
			item[4] = c.getString(4);
			item[5] = c.getString(5);
			item[6] = c.getString(6);
		}
		
		c.close();
		
		if(dataHelper != null)
			dataHelper.close();
     }

	private void setTextFields()
	{
		TextView textView_SimpleHeader_Title = (TextView) findViewById(R.id.simple_custom_listview_textview_title);
        
        // The header shows the base type's label and the item name shows the primary type's label.
        // Both come from ActionType.getForType in the matching language.
        switch(language)
        {
	        case ENGLISH:
	        	textView_SimpleHeader_Title.setText(ActionType.getForType(baseTypeCode).lowercaseEN);
			  break;
	        case GREEK:
	        	textView_SimpleHeader_Title.setText(ActionType.getForType(baseTypeCode).lowercaseGR);
			  break;
	        case HISPANIC:
	        	textView_SimpleHeader_Title.setText(ActionType.getForType(baseTypeCode).lowercaseHIS);
			  break;
        }
        
		TextView textView_DetailsItem_name = (TextView) findViewById(R.id.itemdetails_textview_itemname);
        switch(language)
        {
	        case ENGLISH:
	        	textView_DetailsItem_name.setText(ActionType.getForType(primaryTypeCode).lowercaseEN);
			  break;
	        case GREEK:
	        	textView_DetailsItem_name.setText(ActionType.getForType(primaryTypeCode).lowercaseGR);
			  break;
	        case HISPANIC:
	        	textView_DetailsItem_name.setText(ActionType.getForType(primaryTypeCode).lowercaseHIS);
			  break;
        }
        
		TextView textView_DetailsItem_details = (TextView) findViewById(R.id.itemdetails_textview_itemdetails);
        textView_DetailsItem_details.setText(item[1]);
	}


	@Override
	public void onLocationChanged(Location loc) {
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
	protected void onPause() {
		super.onPause();
		// Paired with onResume, so updates only arrive while the screen is in the foreground.
		locationManager.removeUpdates(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		if(dataHelper != null)
			dataHelper.close();

		unbindDrawables(findViewById(R.id.usefull_details_main_layout));
        System.gc();
	}

	/**
	 * Walks the view tree depth-first. For each view it detaches the background drawable's
	 * callback, then empties each ViewGroup after its children have been visited.
	 */
	private void unbindDrawables(View view) {
	    if (view.getBackground() != null) {
	        view.getBackground().setCallback(null);
	    }
	    // AdapterView throws UnsupportedOperationException from removeAllViews, so its children
	    // are left alone; its own background callback is still cleared above.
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
		if(gpsProvider != null)
			locationManager.requestLocationUpdates(gpsProvider, Constants.MINIMUM_TIME_BETWEEN_UPDATES, Constants.MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, this);
	 }
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(GeneralUtils.createOptionsMenu(this, menu));
    }
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
    	GeneralUtils.onOptionsItemSelected(this, item);

        return super.onOptionsItemSelected(item);
    }
	
	@Override
    protected Dialog onCreateDialog(int id) {
		// The id is ignored, so every dialog request produces the about-us dialog.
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

     /**
      * doInBackground only returns the file name it was given. Reading bounds, sizing and decoding
      * the bitmap all happen in onPostExecute on the UI thread, where mainImage and widthPx are
      * read.
      */
     private class SetImages extends AsyncTask <String, Void, String> {
         private UsefulInfoDetailActivity usefulInfoDetailActivity;
         
         public SetImages(UsefulInfoDetailActivity usefulInfoDetailActivity){
             this.usefulInfoDetailActivity = usefulInfoDetailActivity;
         }


         @Override
         protected String doInBackground(String... params) {
        	 return params[0];
         }

         @Override
         protected void onPostExecute(String filename) {
        	 	mainImage.setVisibility(View.VISIBLE);
        	 	// These options hold the stored image's dimensions in outWidth and outHeight,
        	 	// which are used below to size the view and to choose the sample size.
        	 	BitmapFactory.Options options = ImageUtils.getOptionsFromImagesFile(usefulInfoDetailActivity, filename + "_big.jpg");
				int mainBitMapWidth = options.outWidth;
				int mainBitMapHeight = options.outHeight;
				// The view is as wide as the screen, and its height is widthPx multiplied by
				// ImageUtils.ImageRatioI of the bitmap's width and height.
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)widthPx, (int)(widthPx * ImageUtils.ImageRatioI(mainBitMapWidth, mainBitMapHeight)));
				mainImage.setLayoutParams(params);
				// The sample size is computed from the source size and the target size;
				// inJustDecodeBounds is then cleared so the decode returns pixels.
				options.inSampleSize = ImageUtils.getScale(mainBitMapWidth, mainBitMapHeight, params.width, params.height);
				options.inJustDecodeBounds = false;
				options.inPurgeable=true;
				options.inInputShareable=true;
				// The path is the app's files directory, then IMAGES_FOLDER, then the photo name
				// with _big.jpg appended. For photo abc, that gives
				// <filesDir>/<IMAGES_FOLDER>/abc_big.jpg.
				Bitmap rszMainBitMap = BitmapFactory.decodeFile(getFilesDir().getAbsolutePath() + File.separator + Constants.IMAGES_FOLDER + File.separator + filename + "_big.jpg", options);
				mainImage.setAdjustViewBounds(true);
				mainImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
				mainImage.setImageBitmap(rszMainBitMap);
         }
     }
}
