/*
 * Shows one catalogue item handed over in the launching intent as a string array: it fills text
 * views, a favourite toggle, a large picture with up to six thumbnails, and buttons for map,
 * directions, call, share, website and email or booking. onCreate drives everything once the
 * extras are read. It looks up the English name for analytics, reads the favourite flag through
 * the shared DataHelper and starts SetImages, whose onPostExecute decodes the pictures from app
 * storage. As a LocationListener, the activity keeps the field location current from onCreate or
 * onResume until onPause, so routeMap can start from the device's position. onStart and onStop
 * open and close the analytics session, and onDestroy detaches drawables from the view tree.
 */
package garlavel.split.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DetailItemActivity extends SideBarActivity implements LocationListener{

	private Location location; // the last known device location
	private LocationManager locationManager;
	/**
	 * Chosen once in onCreate; when it is null, neither onCreate nor onResume registers for
	 * updates, and location stays null unless set elsewhere.
	 */
	private String gpsProvider;
	private ImageView mainImage;
    /**
     * Screen size in pixels, filled in onCreate before SetImages runs, which sizes the main image
     * to the full width.
     */
    private float widthPx;
    private float heightPx;
    /**
     * First computed from width and height, then replaced in onPostExecute by a width-only value
     * that scales thumbnail height and padding.
     */
    private float deviceRatio;
    private LinearLayout scrollViewLayout;
    private String baseTypeCode;
    private String primaryTypeCode;
    /**
     * Holds only this item's id and goes to the map screen as the ITEMS extra.
     */
    private List<String> geoMapList = new ArrayList<String>();
    ImageButton buttonFav;
    /**
     * Mirror of the item's isFavorite column, 0 or 1; it is read in manageFavorite and flipped
     * when the dialog is accepted.
     */
    private int isFavorite;
    /**
     * Positions read by this class: 0 id, 1 type code, 2 name, 4 description, 5 details, 7
     * location text, 8 and 9 route destination, 10 supervisor, 11 phone, 12 website or share text,
     * 13 email or booking link, 14 image file prefix, 16 and 17 fallback start coordinates, 18
     * distance.
     */
    String item[];
    private Language language;
    /**
     * Thumbnails are looked up as numbers 1 through this value.
     */
    private static final int MAX_IMAGES_PER_ITEM=6;
    /**
     * One helper serves every query here; each use closes it when done.
     */
    private DataHelper dataHelper = new DataHelper(this);
	private String name_for_flurry;

    /**
     * Hands the item_details layout and drawer ids to the superclass, which receives them during
     * super.onCreate, before any findViewById call here.
     */
    @Override
    protected SideBarActivityConfiguration getSideBarConfiguration() {
        SideBarActivityConfiguration toReturn = new SideBarActivityConfiguration();

        toReturn.setMainLayout(R.layout.item_details);
        toReturn.setDrawerLayoutId(R.id.drawer_layout);
        toReturn.setLeftDrawerId(R.id.left_drawer);

        return toReturn;
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
	    super.onCreate(savedInstanceState);
		language = GeneralUtils.getLanguage(this);
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
       
	       Criteria locCriteria = new Criteria();
	       locCriteria.setAccuracy(Criteria.ACCURACY_FINE);
	       locCriteria.setPowerRequirement(Criteria.POWER_LOW);
	       locCriteria.setSpeedRequired(false);
	       locCriteria.setBearingRequired(false);
	       locCriteria.setAltitudeRequired(false);
	       // Passing true makes getBestProvider consider only enabled providers, so it returns
	       // null when none qualifies.
	       gpsProvider = locationManager.getBestProvider(locCriteria, true);
	       if (gpsProvider != null) {
	    	    // Seeding with the last known fix lets directions use a position before the first
	    	    // update arrives.
	    	    location = locationManager.getLastKnownLocation(gpsProvider);
	    	    locationManager.requestLocationUpdates(gpsProvider, Constants.MINIMUM_TIME_BETWEEN_UPDATES, Constants.MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, this);
	       }
	    Button go_to_home=(Button)findViewById(R.id.homeButton);
	 	  go_to_home.setOnClickListener(new View.OnClickListener() {

			
			public void onClick(View v) {
				Intent homePageIntent = new Intent(Constants.HOMEPAGE_ACTIVITY); 
		      	startActivity(homePageIntent);
				
			}
        });

	    ScrollView detailsScroll = new ScrollView(this);
    	detailsScroll.setFadingEdgeLength(0);
		detailsScroll.setVerticalFadingEdgeEnabled(false);
    	    	 
  	// Pull the passed item(String) out of the extras of the intent
    item = getIntent().getExtras().getStringArray("ITEM");
    // The two type codes are forwarded unchanged to the single-point map screen.
    baseTypeCode = getIntent().getExtras().getString("BASE_TYPE_CODE");
    primaryTypeCode = getIntent().getExtras().getString("PRIMARY_TYPE_CODE");
    // Must run in onCreate, because onStart, which follows it, puts name_for_flurry into the visit
    // event.
    name_for_flurry=getNamequery();
	
    geoMapList.add(item[0]);
    
      //TextViews
    setTextFields(item);
    manageFavorite();

    //Map Itemdetails button
	Button singleMapPointButton = (Button) findViewById(R.id.itemdetails_button_map);
	singleMapPointButton.setOnClickListener(new View.OnClickListener() {     
		public void onClick(View v) {  
		Intent mapIntent = new Intent(Constants.DETAIL_MAP_POINTS_ACTIVITY);
		// toArray with an empty array allocates a String array of the list's size, here one
		// element.
		mapIntent.putExtra("ITEMS", geoMapList.toArray(new String[]{}));
        mapIntent.putExtra("BASE_TYPE_CODE", baseTypeCode);
        mapIntent.putExtra("PRIMARY_TYPE_CODE", primaryTypeCode);
        startActivity(mapIntent);
    	}  
		});
	
	//Directions Itemdetails button
	Button routeMapButton = (Button) findViewById(R.id.itemdetails_button_directions);
	routeMapButton.setOnClickListener(new View.OnClickListener() {
		
	public void onClick(View v) {  
	routeMap(item);
	}  
	}); 
		
	//Call Itemdetails button
	Button callButton = (Button) findViewById(R.id.itemdetails_button_call);
	callButton.setOnClickListener(new View.OnClickListener() {
		
	public void onClick(View v) {
	// Dials item[11]; the call is then logged with the item's English name.
	GeneralUtils.dialNumber(DetailItemActivity.this, item[11]); //phone
	
	Map<String, String> parameters = new HashMap<String, String>() ;
	parameters.put("Called", name_for_flurry);
	FlurryAgent.logEvent("DetailItemActivity_Call", parameters, true);
	
	}  
	});

	//Share Itemdetails button
	Button shareButton = (Button) findViewById(R.id.itemdetails_button_share);
	shareButton.setOnClickListener(new View.OnClickListener() {     
	public void onClick(View v) {
	
	// Shares item[12], the same string the website button opens; share substitutes a fixed text
	// when it is blank.
	share(item[12]);
	}  
	});
	  
	//Web Itemdetails button
	Button webSiteButton = (Button) findViewById(R.id.itemdetails_button_website);
	webSiteButton.setOnClickListener(new View.OnClickListener() {     
	
		public void onClick(View v) {  
		GeneralUtils.openWebPageWithNoSiteMessage(DetailItemActivity.this, item[12]);
        	Map<String, String> parameters = new HashMap<String, String>() ;
        	parameters.put("Visited", name_for_flurry);
    		FlurryAgent.logEvent("DetailItemActivity_WebViews", parameters, true);
    	 
    	 }  
	});

	//Contact Itemdetails button
	Button contactButton = (Button) findViewById(R.id.itemdetails_button_contact);
	
	// a non-email contact is a booking link, so show the booking image
	if( item[13].length() > 0 && !item[13].contains("@"))
	{
		int idContactButtonImage = 0;
		// getIdentifier looks the drawable up by name in the package given by
		// Constants.ACTIVITY_PREF and returns 0 when no such resource exists.
		idContactButtonImage = getResources().getIdentifier("itemdetails_custombutton_booking", "drawable", Constants.ACTIVITY_PREF);
		contactButton.setBackgroundResource(idContactButtonImage);
	}
	
	contactButton.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
		
		// An empty contact makes the button do nothing; otherwise "@" decides between an email
		// chooser and opening the link as a booking page.
		if( item[13].length() > 0 ) // contact
		{
		if( item[13].contains("@"))
		{	
		sendEmail(item[13]);
		}
		else
		{
		GeneralUtils.openWebPage(DetailItemActivity.this, item[13]);
    	Map<String, String> parameters = new HashMap<String, String>() ;
    	parameters.put("Booked", name_for_flurry);
		FlurryAgent.logEvent("DetailItemActivity_Booking", parameters, true);
		
		}
		}
		
	}
	});

    //Image buttons
	mainImage = (ImageView) findViewById(R.id.itemdetails_imageview_mainimage);
	scrollViewLayout = (LinearLayout) findViewById(R.id.itemdetails_horizontalscrollview_linearlayout);
	
    // Pixel sizes come from the resources' display metrics; SetImages reads these fields later, so
    // they are set before the task starts.
    DisplayMetrics dm = getResources().getDisplayMetrics();
    widthPx = dm.widthPixels;
    heightPx = dm.heightPixels;

	deviceRatio = ImageUtils.screenDeviceRatio(widthPx, heightPx);
	SetImages setImages = new SetImages(this); 
    // item[14] is the file-name prefix; for prefix "p" the task loads p_big.jpg and p_sml1.jpg to
    // p_sml6.jpg.
    setImages.execute(item[14]);
	
	} // end of onCreate()
	
    /**
     * Title, supervisor and favourites label depend on the language setting; the remaining fields
     * are copied directly from the array positions.
     */
    private void setTextFields(String[] str){
    TextView text;
    
    text = (TextView) findViewById(R.id.simple_custom_listview_textview_title);
    switch (language) {
    case ENGLISH:
    	// ActionType.getForType maps the item's type code in str[1] to the localized title shown
    	// in the header.
    	text.setText(ActionType.getForType(str[1]).lowercaseEN);
    	text = (TextView) findViewById(R.id.itemdetails_textview_itemsupervisor);
        text.setText(str[10]);
        text = (TextView) findViewById(R.id.add_to_favs);
        text.setText(R.string.favorites_text_en);
    	break;
    case GREEK:
    	text.setText(ActionType.getForType(str[1]).lowercaseGR);
    	text = (TextView) findViewById(R.id.itemdetails_textview_itemsupervisor);
        text.setText(str[10]);
        text = (TextView) findViewById(R.id.add_to_favs);
        text.setText(R.string.favorites_text_gr);
    	break;
    case HISPANIC:
    	text.setText(ActionType.getForType(str[1]).lowercaseHIS);
    	text = (TextView) findViewById(R.id.itemdetails_textview_itemsupervisor);
        text.setText(str[10]);
        text = (TextView) findViewById(R.id.add_to_favs);
        text.setText(R.string.favorites_text_his);
    	break;
    }
    
    text = (TextView) findViewById(R.id.itemdetails_textview_itemname);
    text.setText(str[2]);
   
    text = (TextView) findViewById(R.id.itemdetails_textview_itemdescription);
    text.setText(str[4]);
	
    text = (TextView) findViewById(R.id.itemdetails_textview_itemdetails);
    text.setText(str[5]);
	
    text = (TextView) findViewById(R.id.itemdetails_textview_itemlocation);
    text.setText(str[7]);
    
    text = (TextView) findViewById(R.id.itemdetails_textview_itemdistance);
    // When str[18] equals Constants.DEFAULT_DISTANCE, the distance view keeps its layout text
    // instead.
    if(!str[18].equals(Constants.DEFAULT_DISTANCE))
    text.setText(str[18]);
	
    } // end of setTextFields()
    
    /**
     * Returns the English name of the row whose _id is item[0], read from column 0 of the cursor's
     * first row, then closes the cursor and the helper.
     */
    private String getNamequery(){
		  String query="SELECT i.name_en  FROM item i WHERE i._id = '"+item[0]+"'";
		  Cursor cr= dataHelper.getData(query);
		  cr.moveToNext();
		  String str= cr.getString(0);
	      cr.close(); 
		  if (dataHelper != null) { dataHelper.close(); }
		  return str;
	  }
    
    //Favorites
    private void showFavDialog(){
    
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	// Button labels and the message are chosen per language; the message offers adding when
	// isFavorite is 0 and removing otherwise.
	String toBeat=null, toClose=null, toShow = null;

		  switch (language) {
		  case ENGLISH:
			    toBeat=getString(R.string.accept_en);
			    toClose=getString(R.string.deny_en);
			    	if(isFavorite==0){
			    		toShow=getString(R.string.add_to_favorites_en);
			    	}else{
			    		toShow=getString(R.string.remove_from_favorites_en);
			    	}
				break;
		 case GREEK:
			    toBeat=getString(R.string.accept_gr);
			    toClose=getString(R.string.deny_gr);
			    	if(isFavorite==0){
			    		toShow=getString(R.string.add_to_favorites_gr);
			    	}else{
			    		toShow=getString(R.string.remove_from_favorites_gr);
			    	}
				break;
		 case HISPANIC:
			    toBeat=getString(R.string.accept_his);
			    toClose=getString(R.string.deny_his);
			    	if(isFavorite==0){
			    		toShow=getString(R.string.add_to_favorites_his);
			    	}else{
			    		toShow=getString(R.string.remove_from_favorites_his);
			    	}
				break;
		  }
	builder.setMessage(toShow);	
	builder.setNegativeButton(toClose, new DialogInterface.OnClickListener() {
		
		public void onClick(DialogInterface dialog, int which) {
			dialog.cancel();
		}
	});
	builder.setPositiveButton(toBeat, new DialogInterface.OnClickListener() {
		
		public void onClick(DialogInterface dialog, int which) {
		   // Toggles the in-memory flag and the heart image first; the same value is then written
		   // to the row, so screen and database agree.
		   if(isFavorite==0){
		    	isFavorite=1;
		    	buttonFav.setImageResource(R.drawable.agapimena_selection);
		    }else if(isFavorite==1){
		    	isFavorite=0;
		    	buttonFav.setImageResource(R.drawable.agapimena);
		    }
		    dataHelper.openDatabase(true);
		    SQLiteDatabase db=dataHelper.getDataBase();
			// A compiled statement with bound values writes the new flag without building SQL
			// text.
			SQLiteStatement stmt=db.compileStatement("UPDATE item SET isFavorite=? WHERE _id=?");
			stmt.bindLong(1, isFavorite);
			// A null id binds NULL, and since "_id = NULL" is never true in SQL, no row is
			// updated.
			if (item[0] == null) {
				stmt.bindNull(2);
			} else {
				stmt.bindString(2, item[0]);
			}
			stmt.execute();
			stmt.close();
			if (dataHelper != null) { dataHelper.close(); } 
		}
	});
	AlertDialog dialog = builder.create();
	dialog.show();
    }
    /**
     * Loads the stored flag, sets the matching image and wires the button to open the confirmation
     * dialog; it runs from onCreate after setTextFields.
     */
    private void manageFavorite(){
    	buttonFav=(ImageButton) findViewById(R.id.button_fav);
    	String query="SELECT isFavorite from item WHERE _id="+item[0];
        Cursor cr= dataHelper.getData(query);
        
    	// With no matching row, isFavorite stays 0 and the button keeps its layout image.
    	if(cr.moveToNext()){
        	isFavorite=cr.getInt(0);
        	if (isFavorite==0){
    	    	   buttonFav.setImageResource(R.drawable.agapimena);
    	    	}else{
    	    	 buttonFav.setImageResource(R.drawable.agapimena_selection);
    	    }
        }
        cr.close(); 
    	if (dataHelper != null) { dataHelper.close(); } 
    	buttonFav.setOnClickListener(new View.OnClickListener() {
    	
    	public void onClick(View v) {
    	showFavDialog();
        }
    	});
    }
        
    private void sendEmail(String email) {
		 Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);	                                                          
	         // The message/rfc822 type steers the chooser toward email apps; only the recipient is
	         // filled in.
	         emailIntent.setType("message/rfc822");                                                              
	         String [] aEmailList = {email};
	         emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, aEmailList);    
	                                                                    
	         startActivity(Intent.createChooser(emailIntent, "Complete action using"));

	}
    
	/**
	 * A null or whitespace-only body is replaced by a fixed default before the share chooser
	 * opens.
	 */
	private void share(String shareBody) {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		if(shareBody == null || shareBody.trim().length() <= 0) {
			shareBody = "http://www.islandtour.example";	
		}
		sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Naxos Guide Suggetsts...");
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
		startActivity(Intent.createChooser(sharingIntent, "Share via"));
	
	}
	
	/**
	 * Builds a four-element array: start latitude, start longitude, destination latitude,
	 * destination longitude.
	 */
	private void routeMap(String item[]) {  
	// Pull the data I want out of the item info and  
	// use it to create an intent to display it on a map
	String detailString[];
	Intent routeMapIntent = new Intent(Constants.ROUTE_MAPVIEW_ACTIVITY);
	
	detailString = new String[4];

	// Start point priority: the latest device fix, then item[16] and item[17] when both are
	// non-empty, then the default constants.
	if ( null != location )
	{
	detailString[0] = Double.toString(location.getLatitude());
	detailString[1] = Double.toString(location.getLongitude());
	}
	else
	{
		
			if(item[16] != null && item[16].length() > 0 
				&& item[17] != null && item[17].length() > 0)
			{
		detailString[0] = item[16];
		detailString[1] = item[17];
			}
	else
	{
	// default start location
	
			detailString[0] = Constants.DEFAULT_LATITUDE; //lat
			detailString[1] = Constants.DEFAULT_LONGITUDE; //lng
	}
	}
	
	// The destination is always item[8] and item[9], whichever start point was chosen.
	detailString[2] = item[8];
	detailString[3] = item[9];
		
	routeMapIntent.putExtra("LOCATION", detailString);
	startActivity(routeMapIntent);
	}  
	
	/**
	 * Each update overwrites the single stored fix; nothing else reacts until routeMap reads it.
	 */
	public void onLocationChanged(Location loc) {
		location = loc;
	}
	@Override
	public void onProviderDisabled(String provider) {}
	
	@Override
	public void onProviderEnabled(String provider) {}
	
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {}
	
	@Override
	protected void onPause() {
	    super.onPause();

	    // Stops updates while the screen is hidden; onResume registers again when gpsProvider is
	    // non-null.
	    locationManager.removeUpdates(this);
	}
	
	@Override
	protected void onDestroy() {
		
    super.onDestroy();
    // The null check cannot fail, because the field is assigned at construction.
    if (dataHelper != null){ dataHelper.close(); }
    // Detaches drawables under the root layout so they stop referencing the views being destroyed.
    unbindDrawables(this.findViewById(R.id.itemdetails_main_layout));
    System.gc();
	}
	
	/**
	 * Recurses depth-first, clearing each background's callback before emptying the group;
	 * AdapterView is excluded because it does not support removeAllViews.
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
	    if(gpsProvider != null)
	    	locationManager.requestLocationUpdates(gpsProvider, Constants.MINIMUM_TIME_BETWEEN_UPDATES, Constants.MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, this);
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // GeneralUtils fills the menu, and the superclass result is returned.
        return super.onCreateOptionsMenu(GeneralUtils.createOptionsMenu(this, menu));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        GeneralUtils.onOptionsItemSelected(this, item);
        return super.onOptionsItemSelected(item);
    }
    
    /**
     * Every dialog id yields the about-us dialog.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
            return GeneralUtils.createAboutUsDialog(this);
    }
    
	/**
	 * Keeps its own reference to the activity for decoding options and creating views, and reads
	 * the outer fields for sizes.
	 */
	private class SetImages extends AsyncTask<String, Void, String> {
		
		private DetailItemActivity detailItemActivity;
		
		public SetImages(DetailItemActivity activity) {
			detailItemActivity = activity;
		}
		
		@Override
     	protected String doInBackground(String... params) {
 			// Returns the prefix unchanged, so all file reading and decoding happens in
 			// onPostExecute on the main thread.
 			return params[0];
		}
		
		protected void onPostExecute(final String params) {
		    mainImage.setVisibility(View.VISIBLE);
		    scrollViewLayout.setVisibility(View.VISIBLE);
		    // The returned options carry the big image's pixel dimensions, used below for sizing
		    // before the real decode.
		    BitmapFactory.Options options = ImageUtils.getOptionsFromImagesFile(detailItemActivity, params+"_big.jpg");
			int mainBitMapWidth = options.outWidth;
			int mainBitMapHeight = options.outHeight;
			// Width is the screen width and height is scaled by the image ratio; for example, a
			// 1080 px screen and a ratio of 0.75 give a 1080 by 810 frame.
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int)widthPx, (int)(widthPx * ImageUtils.ImageRatioI(mainBitMapWidth, mainBitMapHeight)));
			mainImage.setLayoutParams(layoutParams);
			// inSampleSize makes BitmapFactory subsample; a value of 4 decodes at a quarter of the
			// width and height, which saves memory for large files.
			options.inSampleSize = ImageUtils.getScale(mainBitMapWidth, mainBitMapHeight,layoutParams.width, layoutParams.height);
			options.inJustDecodeBounds = false;
			options.inPurgeable = true;
			options.inInputShareable = true;
			Bitmap mainBitMap = BitmapFactory.decodeFile(getFilesDir().getAbsolutePath() + File.separator + Constants.IMAGES_FOLDER + File.separator + params+"_big.jpg",options);
			mainImage.setAdjustViewBounds(true);
			mainImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
			mainImage.setImageBitmap(mainBitMap);
			ImageUtils.aspectRatio(deviceRatio, mainBitMapWidth, mainBitMapHeight);
			deviceRatio = ImageUtils.screenDeviceRatio(widthPx);
			ImageView scrollImage;
			LinearLayout scrollViewLayout = (LinearLayout) findViewById(R.id.itemdetails_horizontalscrollview_linearlayout);
			// Numbers 1 to 6 are tried independently, so gaps such as a missing p_sml3.jpg are
			// skipped without stopping the loop.
			for (int count = 1; count <= MAX_IMAGES_PER_ITEM; count++) {
				File scrollImageFile = new File(getFilesDir().getAbsolutePath() + File.separator + Constants.IMAGES_FOLDER + File.separator + params+"_sml"+count+".jpg");
				scrollImage = new ImageView(detailItemActivity);
				if(scrollImageFile.exists()){
					BitmapFactory.Options optionsWH = ImageUtils.getOptionsFromImagesFile(detailItemActivity, params+"_sml"+count+".jpg");
					float bitmapheight = optionsWH.outHeight;
					float bitmapwidth = optionsWH.outWidth;
					float layoutWidthScale = ImageUtils.aspectRatio(deviceRatio, bitmapwidth, bitmapheight);
					// Thumbnail height is 150 times deviceRatio and width also scales with the
					// image's aspect; for example, deviceRatio 2 gives a height of 300 and padding
					// of 10 on each side.
					FrameLayout.LayoutParams scrollLayoutParams = new FrameLayout.LayoutParams((int)(150*layoutWidthScale), (int)(150*deviceRatio));
                    scrollImage.setLayoutParams(scrollLayoutParams);
                    optionsWH.inSampleSize = ImageUtils.getScale(optionsWH.outWidth, optionsWH.outHeight, scrollLayoutParams.width, scrollLayoutParams.height);
                    optionsWH.inJustDecodeBounds = false;
                    optionsWH.inPurgeable = true;
                    optionsWH.inInputShareable = true;
                    scrollImage.setAdjustViewBounds(true);
                    scrollImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    scrollImage.setLayoutParams(scrollLayoutParams);
                    scrollImage.setPadding((int)(5*deviceRatio),(int)(5*deviceRatio),(int)(5*deviceRatio),(int)(5*deviceRatio));
                    
                	// Decodes with the subsampled options and appends the view, so thumbnails
                	// appear in number order.
                	Bitmap baseBitmap = BitmapFactory.decodeFile(getFilesDir().getAbsolutePath() + File.separator + Constants.IMAGES_FOLDER + File.separator + params+"_sml"+count+".jpg",optionsWH);
                	scrollImage.setImageBitmap(baseBitmap);
					scrollViewLayout.addView(scrollImage);
				}
					
			}
		}
		
	}
 
    @Override
    protected void onStart() {
        super.onStart();
   	    // The session opened here is closed in onStop, which pairs each start with an end.
   	    FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
   	    
    	Map<String, String> parameters = new HashMap<String, String>() ;
    	// item and name_for_flurry were set in onCreate, which always runs before the first
    	// onStart.
    	parameters.put("ID", item[0]);
    	parameters.put("Name", name_for_flurry);
		FlurryAgent.logEvent("DetailItemActivity_\u0152\u00a7imesCompanyVisited", parameters, true);
    }
    
    @Override
    protected void onStop() {
    super.onStop();
    FlurryAgent.onEndSession(this);
    }
 
}
