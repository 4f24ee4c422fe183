/*
 * Shows one photo at a time from a list passed in the launching intent, lets the user swipe
 * between photos, and opens a detail screen for the shown photo's item. onCreate parses the extras
 * into photoList, shows the starting photo and wires a swipe listener whose callbacks call
 * changeImage. listPosition is the shared state: changeImage moves it, the info button uses it to
 * query the database, and onBackPressed returns it to the caller. Location updates are requested
 * in onCreate and removed in onDestroy.
 */
package garlavel.split.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.flurry.android.FlurryAgent;

import garlavel.split.adapters.GalleryAdapterBig;
import garlavel.split.adapters.GalleryImage;
import garlavel.split.config.Constants;
import garlavel.split.enums.Language;
import garlavel.split.util.GeneralUtils;
import garlavel.split.util.database.DataHelper;
import garlavel.split.util.geo.GeoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The ImageSwitcher gets its own anonymous ViewFactory in onCreate, so the makeView implemented
 * here is not the one that factory calls.
 */
public class PhotoViewActivity extends Activity implements ViewSwitcher.ViewFactory, LocationListener {
	
	/**
	 * Filled once in onCreate from the PHOTO_LIST extra; indexes into it are the same values held
	 * in listPosition.
	 */
	private List<GalleryImage> photoList = new ArrayList<GalleryImage>();
	private String photo_name = null;
	private String[] items = null; 
	private int listSize = 0;
	/**
	 * Index of the photo on screen. It starts from the LIST_POSITION extra, is changed only by
	 * changeImage, and is handed back to the caller in onBackPressed.
	 */
	private int listPosition = 0;
	/**
	 * Assigned only in onCreate from the last known fix, since onLocationChanged is empty; it
	 * stays null when no provider is found or no fix exists.
	 */
	private Location location;
	private ImageSwitcher imageSwitcher = null;
	private Animation picture_L_to_R = null;
	private Animation picture_R_to_L = null;
	private FrameLayout frame = null;
	private TextView photo_cnt = null;
	private TextView photo_descr = null;
	private GalleryAdapterBig small_adapter = null;
	/**
	 * Used by the info button, which closes it after reading each item's details.
	 */
	private DataHelper dataHelper = new DataHelper(this);
	private Language language;
	private LocationManager locationManager;
	private String gpsProvider;
	
	
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_view);
        
    	language = GeneralUtils.getLanguage(this);
        
    	//Search the location provider
    	locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
  		// With enabledOnly set to true, getBestProvider returns null when no enabled provider fits
  		// the criteria; then no updates are requested and location stays null.
  		gpsProvider = locationManager.getBestProvider(GeoUtils.getCriteria(), true);
  		if( gpsProvider != null ){
  			location = locationManager.getLastKnownLocation(gpsProvider);
  			// Registers this activity as the listener; the matching removeUpdates call is in
  			// onDestroy.
  			locationManager.requestLocationUpdates(gpsProvider, Constants.MINIMUM_TIME_BETWEEN_UPDATES, Constants.MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, this);
  		}
        
        // The launching intent must carry PHOTO_NAME, LIST_SIZE, PHOTO_LIST and LIST_POSITION
        // extras, and PHOTO_LIST must hold at least LIST_SIZE entries.
        photo_name = this.getIntent().getExtras().getString("PHOTO_NAME");
        listSize = this.getIntent().getExtras().getInt("LIST_SIZE");
        items = new String[listSize];
        items = this.getIntent().getExtras().getStringArray("PHOTO_LIST");
        
        String[] parts;
        // Each entry is split on "-" and needs at least three parts: "a-b-c" gives
        // GalleryImage("a", "b", "c"), "a-b-c-d" drops "d", and an entry with fewer than two
        // dashes throws ArrayIndexOutOfBoundsException.
        for(int i = 0; i < listSize; i++){
        	parts = items[i].split("-");
        	photoList.add(new GalleryImage(parts[0], parts[1], parts[2]));
        }
        
        listPosition = this.getIntent().getExtras().getInt("LIST_POSITION");
        
        // Looked up now because the inflated root is later passed again to setContentView after
        // the switcher is added to the frame.
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.parentLayout);
        frame = (FrameLayout) findViewById(R.id.photo_frame); 
        photo_cnt = (TextView) findViewById(R.id.photo_counter);
        photo_descr = (TextView) findViewById(R.id.photo_name);
    
        picture_L_to_R = AnimationUtils.loadAnimation(this, R.anim.pic_l_to_r);
        picture_R_to_L = AnimationUtils.loadAnimation(this, R.anim.pic_r_to_l);
        picture_L_to_R.reset();
        picture_R_to_L.reset();
    
        // Create the ImageSwitcher component which handles the animation of the change of thumbnails
    	imageSwitcher = new ImageSwitcher(this);
    	// Supplies each ImageView the switcher alternates between; FIT_CENTER scales the whole
    	// photo to fit inside the frame without cropping.
    	imageSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
    		public View makeView() {
	    		ImageView imageView = new ImageView(getApplicationContext());
	    		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
	    		imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT, Gravity.CENTER));
	    		return imageView;
    		}
    	});
    	
        //Animation in- out
    	imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
    	imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
        // Reads <filesDir>/<IMAGES_FOLDER>/<PHOTO_NAME>_big.jpg; the first photo uses the
        // PHOTO_NAME extra, while changeImage builds the name from the list entry. decodeFile
        // returns null when the file is missing or cannot be decoded.
        Bitmap mainBitMap = BitmapFactory.decodeFile(getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + Constants.IMAGES_FOLDER + File.separator + photo_name + "_big.jpg", null);

    	imageSwitcher.setImageDrawable(new BitmapDrawable(getResources(), mainBitMap));
    	// The counter is one-based: position 0 in a list of 5 shows "1/5".
    	photo_cnt.setText((listPosition + 1) + "/" + listSize);
    	photo_descr.setText(photoList.get(listPosition).getName());
    	
    	Button btn = (Button) findViewById(R.id.info_button);
    	btn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {

				// Slots 0 to 15 take the 16 columns of the detail query, 16 and 17 the device
				// latitude and longitude, and 18 the formatted distance to the item.
				String[] item = new String[19];
				//Get the details of the item selected
				Cursor cursor = dataHelper.getData(getDetails(photoList.get(listPosition).getId())); 
				// Moves to the first row; the query joins through type_item, so an item linked to
				// several types returns several rows and only the first row's type code is used.
				cursor.moveToNext();
				item[0] = Integer.toString(cursor.getInt(0));
				item[1] = cursor.getString(1);
				item[2] = cursor.getString(2);
				item[3] = cursor.getString(3);
				item[4] = cursor.getString(4);
				item[5] = cursor.getString(5);
				item[6] = cursor.getString(6);
				item[7] = cursor.getString(7);
				item[8] = cursor.getString(8);
				item[9] = cursor.getString(9);
				item[10] = cursor.getString(10);
				item[11] = cursor.getString(11);
				item[12] = cursor.getString(12);
				item[13] = cursor.getString(13);
				item[14] = cursor.getString(14);
				item[15] = cursor.getString(15);
				// Without a fix, slots 16 and 17 stay null.
				if( location != null ){
					item[16] = Double.toString(location.getLatitude());
					item[17] = Double.toString(location.getLongitude());
				}
				// Slots 8 and 9 are the item's latitude and longitude columns, parsed to doubles
				// for the distance.
				item[18] = GeoUtils.printDistance(GeoUtils.calculateDistance(location, Double.parseDouble(item[8]), Double.parseDouble(item[9])));
				
				cursor.close();
				if (dataHelper != null) {
					dataHelper.close();
				}
				
				Intent intent;
				
				//Construct a new intent to display the details of the active item or service
				if(!GeneralUtils.isService(item[1])){
					intent = new Intent(getBaseContext(),                    
					          DetailItemActivity.class);
					intent.putExtra("ITEM", item);																																	
					intent.putExtra("BASE_TYPE_CODE", item[1]);
					intent.putExtra("PRIMARY_TYPE_CODE", item[1]);
					startActivity(intent);	
				
				}
				else{
					intent = new Intent(getBaseContext(),                    
					          DetailServiceActivity.class);
					intent.putExtra("ITEM", item);
					intent.putExtra("BASE_TYPE_CODE", item[1]);
					intent.putExtra("PRIMARY_TYPE_CODE", item[1]);
					startActivity(intent);
				}
				
				
			}
		});
    	  	
    	imageSwitcher.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
			}
		});
    	// The frame must receive the switcher before the layout is set as content again.
    	frame.addView(imageSwitcher);									// Add the ImageSwitcher to the frame
      	
    	 // Set the linear layout as the root layout
        setContentView(linearLayout);
        
    	/** Put all the photos to the adapter */
        small_adapter = new GalleryAdapterBig(this, photoList);
    	
        //OnFling listener
        imageSwitcher.setOnTouchListener(new OnFlingGestureListener() {

        	// A right-to-left swipe moves forward and wraps from the last photo to the first: with
        	// 5 photos, position 4 goes to 0.
        	public void onRightToLeft() 
        	{
        		int position;
        		if(listPosition != (listSize - 1)){
        			position = listPosition + 1;
        		}
        		else{
        			position = 0;
        		}
        		changeImage(position, small_adapter.getItemId(position));
 				imageSwitcher.clearAnimation(); 	
 				// Clearing first lets a quick second swipe restart the slide instead of waiting
 				// for the previous one; the slide plays on top of the switcher's fade.
 				imageSwitcher.startAnimation(picture_R_to_L);
        	}

        	// A left-to-right swipe moves back and wraps from the first photo to the last: with 5
        	// photos, position 0 goes to 4.
        	public void onLeftToRight()
        	{
        		int position;
        		if(listPosition != 0){
        			position = listPosition - 1;
        		}
        		else{
        			position = listSize - 1;
        		}
        		changeImage(position, small_adapter.getItemId(position));
 				imageSwitcher.clearAnimation(); 	
 				imageSwitcher.startAnimation(picture_L_to_R);
        	}
        });
    }
    
    
    
    
    /** 
     * An abstract class that can be used as an OnTouchListener for any view. 
     * This class handles basic gesture detection for touches, such as left to right or right to left
     * 
     */
    public abstract class OnFlingGestureListener implements View.OnTouchListener {
    	
		/**
		 * Each listener owns one detector, fed every touch event by onTouch.
		 */
		private final GestureDetector gdt = new GestureDetector(new GestureListener());

		public boolean onTouch(View v, MotionEvent event) 
		{
			return gdt.onTouchEvent(event);
		}

		public abstract void onRightToLeft();
		public abstract void onLeftToRight();

		private final class GestureListener extends GestureDetector.SimpleOnGestureListener 
		{
		    private static final int SWIPE_MIN_DISTANCE = 60;
		    private static final int SWIPE_THRESHOLD_VELOCITY = 100;
		
		    @Override
		    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) 
		    {
			    boolean result = false;
	
			    // e1 is where the fling started and e2 where it ended, in pixels. Starting at x
			    // 300 and ending at x 200 gives 100 > 60, which counts as right-to-left if
			    // horizontal speed is above 100 pixels per second.
			    if (((e1.getX() - e2.getX()) > SWIPE_MIN_DISTANCE) && 
			    		(Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY))  // Right-to-left motion
			    {
			    	onRightToLeft();	
			    	result = true;
			    }
			    else if (((e2.getX() - e1.getX()) > SWIPE_MIN_DISTANCE) && 
			    		(Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY))  // Left-to-right motion
			    {
			    	onLeftToRight();
			    	result = true;
			    }
			  
			    // True only when one of the two swipe callbacks ran, so other flings are reported
			    // as not handled.
			    return result;
		    }
		}
}

	public void onNothingSelected(AdapterView<?> parent) 
	{
	       // Do nothing.
	}

	/**
	 * Loads the big image named by the entry at position, then updates listPosition, the one-based
	 * counter and the caption, so later clicks and the back result use the new photo.
	 */
	public void changeImage(int position, long id)
	{ 
    	Bitmap mainBitMap = BitmapFactory.decodeFile(getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + Constants.IMAGES_FOLDER + File.separator + photoList.get(position).getImage() + "_big.jpg", null);
    	imageSwitcher.setImageDrawable(new BitmapDrawable(getResources(), mainBitMap));   
    	listPosition = position;
    	photo_cnt.setText((position + 1) + "/" + listSize);
    	photo_descr.setText(photoList.get(position).getName());
	 }



	/**
	 * Chooses the column set for the current language; all three queries return the same 16
	 * columns in the same order, which the info button reads by index. The id is concatenated into
	 * the SQL, and a language outside the three cases leaves the query null.
	 */
	private String getDetails (String id) {	
		String query = null;

		//Open the appropriate query from the database
		switch (language) {
			case ENGLISH:
				query = "SELECT i._id,t.code, i.name_en,  i.description_en, i.information_en, i.details_en, l.name_en, i.address_en, i.latitude, i.longitude, i.supervisor_en, i.phone, i.website, i.email, i.photo, i.isFavorite " +
						"FROM item i, location l, type t, type_item ti " + 
						" WHERE i.location_id = l._id" +
				  		" AND t._id = ti.type_id" +
				  		" AND i._id = ti.item_id" +
				  		" AND i._id = " + id;
				break;
			
			case GREEK:	
				query = "SELECT i._id,t.code, i.name_gr,  i.description_gr, i.information_gr, i.details_gr, l.name_gr, i.address_gr, i.latitude, i.longitude, i.supervisor_gr, i.phone, i.website, i.email, i.photo, i.isFavorite " +
				"FROM item i, location l, type t, type_item ti " + 
				" WHERE i.location_id = l._id" +
		  		" AND t._id = ti.type_id" +
		  		" AND i._id = ti.item_id" +
		  		" AND i._id = " + id;
				break;
			
			case HISPANIC: 	
				query = "SELECT i._id,t.code, i.name_his,  i.description_his, i.information_his, i.details_his, l.name_his, i.address_his, i.latitude, i.longitude, i.supervisor_his, i.phone, i.website, i.email, i.photo, i.isFavorite " +
						"FROM item i, location l, type t, type_item ti " + 
						" WHERE i.location_id = l._id" +
				  		" AND t._id = ti.type_id" +
				  		" AND i._id = ti.item_id" +
				  		" AND i._id = " + id;
				break;
		}
		return query;
	}
	
	/*
	*  (non-Javadoc)
	* @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	*/                            
	@Override                                                            
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu entries are added by GeneralUtils before the default handling runs.
		return super.onCreateOptionsMenu(GeneralUtils.createOptionsMenu(this, menu));

	}
																																														
	/*
	* (non-Javadoc)                                                             
	* @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)     
	*/                                                                           
	@Override                                                                     
	public boolean onOptionsItemSelected(MenuItem item) {                                                    
		
		GeneralUtils.onOptionsItemSelected(this, item);
		
		return super.onOptionsItemSelected(item);                                  
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// Every dialog id yields the about-us dialog.
		return GeneralUtils.createAboutUsDialog(this);                                                         
	}
	
	public View makeView() {											// For the ViewFactory interface (where to view the selected item) 
		return null;
	}
	
	@Override
	public void onBackPressed() {
	  	 // Returns the last viewed position so the calling screen can follow it.
	  	 Intent resultIntent = new Intent();
         resultIntent.putExtra("LIST_POSITION", listPosition);
	  	 setResult(Activity.RESULT_OK, resultIntent);
	  	 finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the location updates requested in onCreate.
		locationManager.removeUpdates(this);
		// Detaches background callbacks and removes child views recursively from the root layout.
		unbindDrawables(findViewById(R.id.parentLayout));
		System.gc();
	}
	
	
	private void unbindDrawables(View view) {
		if(view.getBackground() != null){
			view.getBackground().setCallback(null);
		}
		
		// AdapterView subclasses are skipped because removeAllViews is not supported on them and
		// throws UnsupportedOperationException.
		if((view instanceof ViewGroup) && !(view instanceof AdapterView)) {	// No need doing with AdapterViews
		    for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
		        unbindDrawables(((ViewGroup) view).getChildAt(i));
		    }
		    ((ViewGroup) view).removeAllViews();
		}		
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Starts an analytics session that onStop ends.
		FlurryAgent.onStartSession(this, "FLURRY_API_KEY_PLACEHOLDER");	
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);	
	}

	/**
	 * The listener callbacks do nothing, so location keeps the value read in onCreate.
	 */
	public void onLocationChanged(Location location) {}
	public void onProviderDisabled(String provider) {}
	public void onProviderEnabled(String provider) {}
	public void onStatusChanged(String provider, int status, Bundle extras) {}
}
