/*
 * Shows one service record passed in the intent as a string array under "ITEM", and lets the user
 * mark it as a favorite, open it on a map, ask for a route, and view its stored images. onCreate
 * reads the array and fills the text views, then loads the favorite flag from the item table
 * through DataHelper. It also wires the buttons and starts SetImages, whose onPostExecute decodes
 * the big image and up to three small ones on the UI thread. The isFavorite field is shared:
 * manageFavorite loads it, and the dialog in showFavDialog flips it and writes it back. A
 * registered LocationListener keeps the location field current, and routeMap uses that fix, or
 * falls back to the item's coordinates or to defaults.
 */
package garlavel.split.activities;

import android.app.AlertDialog;
import android.app.Dialog;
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
import java.util.List;

/**
 * Activity displaying the details of a service on the database. The item is
 * constructed from an array created from an external intent.
 * 
 */
public class DetailServiceActivity extends SideBarActivity implements
		LocationListener {

	private static final int MAX_IMAGES_PER_ITEM = 3;

	/**
	 * One helper serves the read in manageFavorite and the write in the favorite dialog; each
	 * opens it and closes it right after, and onDestroy closes it once more.
	 */
	private DataHelper dataHelper = new DataHelper(this);

	/**
	 * Set in onCreate from both screen dimensions, then replaced in onPostExecute by the
	 * width-only value before the thumbnails are sized.
	 */
	private float deviceRatio;
	private float widthPx;
	private float heightPx;
	private Language language;
	private LinearLayout scrollViewLayout;
	private ImageView mainImage;
	/**
	 * Loaded by manageFavorite and switched between 0 and 1 by the dialog's accept button, which
	 * then stores it in the item row.
	 */
	private int isFavorite;
	ImageButton buttonFav;
	/**
	 * Raw record from the intent; index 0 is the row _id used by both database statements and by
	 * the map list.
	 */
	String[] item;
	/**
	 * Holds the cached last-known fix or the latest update from onLocationChanged; it can stay
	 * null, and routeMap then falls back.
	 */
	private Location location;
	private LocationManager locationManager;
	/**
	 * Null when no enabled provider matches; every location request in this class is skipped in
	 * that case.
	 */
	private String gpsProvider;

	/**
	 * Read from the intent and passed on unchanged to the map activity.
	 */
	private String primaryTypeCode;

	private String baseTypeCode;

	// Ids of the items shown on the map
	private List<String> geoMapList = new ArrayList<String>();

	/**
	 * Tells the sidebar base class which layout to inflate and which views are the drawer and its
	 * left panel.
	 */
	@Override
	protected SideBarActivityConfiguration getSideBarConfiguration() {
		SideBarActivityConfiguration sideBarActivityConfiguration = new SideBarActivityConfiguration();
		sideBarActivityConfiguration.setMainLayout(R.layout.site_details);
		sideBarActivityConfiguration.setDrawerLayoutId(R.id.drawer_layout);
		sideBarActivityConfiguration.setLeftDrawerId(R.id.left_drawer);
		return sideBarActivityConfiguration;
	}

	/**
	 * Reads the item from the intent and sets up the display
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read once here; the language switches below set no text for any value outside the three
		// handled cases.
		this.language = GeneralUtils.getLanguage(this);

		// GPS
		this.locationManager = (LocationManager) this
				.getSystemService(LOCATION_SERVICE);
		// Asks for fine accuracy at low power with no speed, bearing or altitude; with enabledOnly
		// true, getBestProvider picks only among enabled providers.
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		criteria.setSpeedRequired(false);
		criteria.setBearingRequired(false);
		criteria.setAltitudeRequired(false);
		// get the best provider (GPS or Network)
		this.gpsProvider = locationManager.getBestProvider(criteria, true);
		if (gpsProvider != null) {
			// Seeds the fix so routeMap has a position before any update arrives; the call may
			// return null.
			this.location = locationManager.getLastKnownLocation(gpsProvider);
			// onLocationChanged is called
			locationManager.requestLocationUpdates(gpsProvider, Constants.MINIMUM_TIME_BETWEEN_UPDATES, Constants.MINIMUM_DISTANCE_CHANGE_FOR_UPDATES,
					this);
		}

		Button go_to_home = (Button) findViewById(R.id.homeButton);
		go_to_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(
						Constants.HOMEPAGE_ACTIVITY);

				startActivity(intent);

			}
		});

		final ScrollView detailsScroll = new ScrollView(this);
		detailsScroll.setFadingEdgeLength(0);
		detailsScroll.setVerticalFadingEdgeEnabled(false);

		// Extras must be present with an ITEM array of at least 19 entries, since indices up to 18
		// are read.
		Bundle bundle = getIntent().getExtras();

		// Get the intent information
		final String[] item = bundle.getStringArray("ITEM");
		// A final local copy is kept as well, because the route listener below captures it.
		this.item = item;

		this.baseTypeCode = bundle.getString("BASE_TYPE_CODE");

		this.primaryTypeCode = bundle.getString("PRIMARY_TYPE_CODE");

		// The map list starts with only this item's id, so the map button shows a single point.
		this.geoMapList.add(item[0]);

		// Both calls need item set first, and manageFavorite looks up the favorite button in the
		// layout that super.onCreate inflated.
		setTextFields(item);

		manageFavorite();

		Button singleMapPointButton = (Button) findViewById(R.id.itemdetails_button_map);
		singleMapPointButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						Constants.DETAIL_MAP_POINTS_ACTIVITY);
				// The list is copied into a new array at click time.
				intent.putExtra("ITEMS",
						geoMapList.toArray(new String[] {}));
				intent.putExtra("BASE_TYPE_CODE", baseTypeCode);
				intent.putExtra("PRIMARY_TYPE_CODE", primaryTypeCode);
				startActivity(intent);
			}
		});

		Button routeMapButton = (Button) findViewById(R.id.itemdetails_button_directions);
		routeMapButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				routeMap(item);
			}
		});

		mainImage = (ImageView) findViewById(R.id.itemdetails_imageview_mainimage);

		scrollViewLayout = (LinearLayout) findViewById(R.id.itemdetails_horizontalscrollview_linearlayout);

		// Get the screen dimensions
		widthPx = getResources().getDisplayMetrics().widthPixels;

		heightPx = getResources().getDisplayMetrics().heightPixels;

		// Determine the device height/width ratio
		deviceRatio = ImageUtils.screenDeviceRatio(widthPx, heightPx);

		SetImages setImages = new SetImages(this);
		// Index 14 is the image base name; the file names are built from it by adding _big or
		// _smlN suffixes.
		setImages.execute(item[14]); // TODO MAGIC NUMBER

	}

	/**
	 * Set the fields of the display
	 * 
	 * @param item
	 *            the properties of the item
	 */
	private void setTextFields(String[] item) {
		TextView itemType = (TextView) findViewById(R.id.simple_custom_listview_textview_title);
		// The type code at index 1 is mapped through ActionType.getForType; in the default case
		// the title keeps its layout text.
		switch (language) {
		case ENGLISH:
			itemType.setText(ActionType.getForType(item[1]).lowercaseEN);
			break;
		case GREEK:
			itemType.setText(ActionType.getForType(item[1]).lowercaseGR);
			break;
		case HISPANIC:
			itemType.setText(ActionType.getForType(item[1]).lowercaseHIS);
			break;
		default:
			break;
		}

		TextView itemName = (TextView) findViewById(R.id.itemdetails_textview_itemname);
		itemName.setText(item[2]);

		TextView itemDetails = (TextView) findViewById(R.id.itemdetails_textview_itemdetails);
		itemDetails.setText(item[5]);

		TextView itemDistance = (TextView) findViewById(R.id.itemdetails_textview_itemdistance);
		// The distance at index 18 is shown only when it differs from DEFAULT_DISTANCE, and equals
		// needs that entry to be non-null.
		if (!item[18].equals(Constants.DEFAULT_DISTANCE)) {
			itemDistance.setText(item[18]);
		}
	}

	/**
	 * Pops up a dialog which asks for confirmation when action to add a service
	 * to the favorite list is performed and then it saves the state of the
	 * service (favorite or not) to the database.
	 * 
	 */

	private void showFavDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		String accept = null;
		String close = null;
		String message = null;

		// The message depends on the current flag: 0 asks to add, anything else asks to remove. A
		// language outside the three cases leaves all three strings null.
		switch (language) {
		case ENGLISH:

			accept = getString(R.string.accept_en);
			close = getString(R.string.deny_en);
			if (isFavorite==0){
			message = getString(R.string.add_to_favorites_en);}
			else
			{
			message = getString(R.string.remove_from_favorites_en);}
			break;

		case GREEK:

			accept = getString(R.string.accept_gr);
			close = getString(R.string.deny_gr);
			if (isFavorite==0){
			message = getString(R.string.add_to_favorites_gr);}
			else
			{
			message = getString(R.string.remove_from_favorites_gr);}
			
			break;
		case HISPANIC:

			accept = getString(R.string.accept_his);
			close = getString(R.string.deny_his);
			if (isFavorite==0){
			message = getString(R.string.add_to_favorites_his);}
			else
			{
			message = getString(R.string.remove_from_favorites_his);}
			
			break;

		default:
			break;
		}

		builder.setMessage(message);

		builder.setNegativeButton(close,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						dialog.cancel();

					}
				});

		// On accept the flag and icon change first and the new value is then written. For example,
		// a flag of 0 becomes 1, the icon becomes agapimena_selection, and the row is updated to
		// isFavorite=1.
		builder.setPositiveButton(accept,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						
						if(isFavorite==0){

							isFavorite=1;
							buttonFav.setImageResource(R.drawable.agapimena_selection);
						
						
						}else if(isFavorite==1){
						
							isFavorite=0;
							buttonFav.setImageResource(R.drawable.agapimena);
							
							
						}

						// The database is opened just for this update and closed straight after,
						// as in manageFavorite.
						dataHelper
								.openDatabase(true);
						SQLiteDatabase mydb = dataHelper
								.getDataBase();

						// Bound parameters carry the values; item[0] is bound as text and matched
						// against _id.
						SQLiteStatement stmt = mydb
								.compileStatement("UPDATE item SET isFavorite=? WHERE _id=?");
						stmt.bindLong(1, isFavorite);
						stmt.bindString(2, item[0]);

						stmt.execute();
						stmt.close();
						
						if (dataHelper != null) {
							dataHelper.close();
						}
						

					}

				});

		AlertDialog dialog = builder.create();

		dialog.show();

	}

	/**
	 * Checks if the service is in favorite list. In case that it is,
	 * manageFavorite sets the appropriate image to indicate this.
	 * 
	 */

	private void manageFavorite() {

		this.buttonFav = (ImageButton) this
				.findViewById(R.id.button_fav);

		
		// A parameterized query, so the id from the intent is never spliced into the SQL.
		String query = "SELECT isFavorite from item WHERE _id=?";

		dataHelper.openDatabase(true);
		Cursor cursor = dataHelper.getDataBase().rawQuery(query,
				new String[] { item[0] });

		
		// With no matching row, isFavorite keeps its default of 0 and the button keeps its
		// layout image.
		if (cursor.moveToNext()) {
			
			// Column 0 is the only selected column, isFavorite.
			isFavorite = cursor.getInt(0);

			if (isFavorite == 0) {

				
				buttonFav.setImageResource(R.drawable.agapimena);

			} else {

				buttonFav.setImageResource(R.drawable.agapimena_selection);

			}
		}
		
		cursor.close();

		if (dataHelper != null) {
			dataHelper.close();
		}

		

		

		// The listener is set after the flag is loaded, so the dialog's first message matches the
		// stored state.
		buttonFav.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				showFavDialog();

			}
		});

	}

	/**
	 * Creates an intent to launch the route map activity which will
	 * display the map and the way to the destination accordingly
	 * 
	 * @param item
	 */
	private void routeMap(String[] item) {
		// Builds a four-entry array: start latitude and longitude, then the item's coordinates
		// from indices 8 and 9.
		final Intent routeMapIntent = new Intent(
				Constants.ROUTE_MAPVIEW_ACTIVITY);
		String[] location = new String[4];
		if (this.location != null) {
			location[0] = Double.toString(this.location.getLatitude());
			location[1] = Double.toString(this.location.getLongitude());
		} else {

			// Both item coordinates must be non-empty to serve as the start. For example, with no
			// fix, item[8]="40.6" and item[9]="" gives a start of DEFAULT_LATITUDE and
			// DEFAULT_LONGITUDE.
			if (item[8] != null && item[8].length() > 0) {
				if (item[9] != null && item[9].length() > 0) {

					location[0] = item[8];
					location[1] = item[9];

				}else{
					location[0] = Constants.DEFAULT_LATITUDE;
					location[1] = Constants.DEFAULT_LONGITUDE;
				}
			}else{
				location[0] = Constants.DEFAULT_LATITUDE;
				location[1] = Constants.DEFAULT_LONGITUDE;
			}
		}
		// The destination entries are copied as they are, even when empty or null.
		location[2] = item[8];
		location[3] = item[9];
		
		

		routeMapIntent.putExtra("LOCATION", location);
		startActivity(routeMapIntent);
	}

	@Override
	public void onLocationChanged(Location loc) {
		// Only the latest fix is kept; routeMap reads it when the directions button is pressed.
		this.location = loc;
	}

	/**
	 * The LocationListener interface requires these provider callbacks, and here they do nothing.
	 */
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
		// Stops updates while the activity is not in front; onResume registers again.
		locationManager.removeUpdates(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (this.dataHelper != null) {
			this.dataHelper.close();
		}

		// Starts from the root of the details layout so every child view is released.
		unbindDrawables(findViewById(R.id.sitedetails_main_layout));
		System.gc();
	}

	/**
	 * Walks the tree depth first, clearing each background's callback and then removing children.
	 * AdapterView is skipped because its removeAllViews throws UnsupportedOperationException.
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

	/**
	 * On resume the application will register a listener for the GPS
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Registers again only when onCreate found a provider.
		if (gpsProvider != null) {
			locationManager.requestLocationUpdates(this.gpsProvider, Constants.MINIMUM_TIME_BETWEEN_UPDATES,
					Constants.MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, this);
		}
	}

	/**
	 * Displayes the button for the options menu
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// GeneralUtils fills the menu, and the filled menu is handed to the base class.
		return super.onCreateOptionsMenu(GeneralUtils.createOptionsMenu(this,
				menu));
	}

	/**
	 * Handles item selections in the options menu
	 */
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

	/**
	 * This class loads the images of a site using the ImageUtils class for all
	 * the manipulations
	 * 
	 * 
	 */

	private class SetImages extends AsyncTask<String, Void, String> {
		/**
		 * doInBackground only passes the name through; all file access and decoding happen in
		 * onPostExecute on the UI thread.
		 */
		private DetailServiceActivity detailServiceActivity;

		public SetImages(DetailServiceActivity detailServiceActivity) {

			this.detailServiceActivity = detailServiceActivity;

		}

		@Override
		protected String doInBackground(String... imagesToDisplay) {
			return imagesToDisplay[0];
		}

		@Override
		protected void onPostExecute(String result) {

			mainImage.setVisibility(View.VISIBLE);
			scrollViewLayout.setVisibility(View.VISIBLE);

			BitmapFactory.Options options = ImageUtils
					.getOptionsFromImagesFile(detailServiceActivity, result + "_big.jpg");
			int mainBitMapWidth = options.outWidth;
			int mainBitMapHeight = options.outHeight;

			// Retrieve the main image and set its bounds
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) widthPx,
					(int) (widthPx * ImageUtils.ImageRatioI(mainBitMapWidth,
							mainBitMapHeight)));

			// The main image fills the screen width, and its height is widthPx scaled by
			// ImageRatioI of the image's own dimensions.
			mainImage.setLayoutParams(layoutParams);
			// The sample size from getScale decodes the image reduced to fit the target box;
			// clearing inJustDecodeBounds makes the next decode return pixels.
			options.inSampleSize = ImageUtils.getScale(mainBitMapWidth,
					mainBitMapHeight, layoutParams.width, layoutParams.height);
			options.inJustDecodeBounds = false;
			// These flags let the system reclaim the pixel memory and re-decode it when it is
			// needed.
			options.inPurgeable = true;
			options.inInputShareable = true;
			Bitmap mainBitMap = BitmapFactory.decodeFile(getFilesDir()
					.getAbsolutePath()
					+ File.separator
					+ Constants.IMAGES_FOLDER
					+ File.separator + result + "_big.jpg", options);
			mainImage.setAdjustViewBounds(true);
			mainImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
			mainImage.setImageBitmap(mainBitMap);

			ImageUtils.aspectRatio(deviceRatio,
					mainBitMapWidth, mainBitMapHeight);

			// Recompute the device ratio from the screen width
			deviceRatio = ImageUtils.screenDeviceRatio(widthPx);

			LinearLayout scrollViewLayout = (LinearLayout) findViewById(R.id.itemdetails_horizontalscrollview_linearlayout);

			// Add the small images that exist to the horizontal scroll view
			for (int i = 1; i <= 3; i++) {
				File scrollImageFile = new File(getFilesDir()
						.getAbsolutePath()
						+ File.separator
						+ Constants.IMAGES_FOLDER
						+ File.separator + result + "_sml" + i + ".jpg");

				ImageView scrollImage = new ImageView(detailServiceActivity);

				if (scrollImageFile.exists()) {

					options = ImageUtils.getOptionsFromImagesFile(
							detailServiceActivity,
							result + "_sml" + i + ".jpg");

					// Get the original image height and width
					float bitmapheight = options.outHeight;
					
					float bitmapwidth = options.outWidth;

					// The width scale from aspectRatio uses the width-only deviceRatio set above.
					float layoutWidthScale = ImageUtils.aspectRatio(
							deviceRatio, bitmapwidth, bitmapheight);

					// The box is in pixels: 150 times the width scale wide and 150 times
					// deviceRatio high. For example, a deviceRatio of 1.5 gives a height of 225
					// and a padding of (int) 7.5 = 7.
					layoutParams = new FrameLayout.LayoutParams(
							(int) (150 * layoutWidthScale),
							(int) (150 * deviceRatio));

					scrollImage.setLayoutParams(layoutParams);
					options.inSampleSize = ImageUtils.getScale(
							options.outWidth, options.outHeight,
							layoutParams.width, layoutParams.height);
					options.inJustDecodeBounds = false;
					options.inPurgeable = true;
					options.inInputShareable = true;
					scrollImage.setAdjustViewBounds(true);
					scrollImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
					scrollImage.setLayoutParams(layoutParams);
					scrollImage.setPadding((int) (5 * deviceRatio),
							(int) (5 * deviceRatio),
							(int) (5 * deviceRatio),
							(int) (5 * deviceRatio));
					Bitmap baseBitmap = BitmapFactory.decodeFile(getFilesDir()
							.getAbsolutePath()
							+ File.separator
							+ Constants.IMAGES_FOLDER
							+ File.separator + result + "_sml" + i + ".jpg",
							options);

					// Set the image of the ImageView
					scrollImage.setImageBitmap(baseBitmap);

					// Add the ImageView to the LayoutView
					scrollViewLayout.addView(scrollImage);
				}
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Starts the analytics session, which is paired with onEndSession in onStop.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
}
