package garlavel.split.activities;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.maps.GeoPoint;

import garlavel.split.config.Constants;
import garlavel.split.enums.ActionType;
import garlavel.split.enums.Language;
import garlavel.split.util.GeneralUtils;
import garlavel.split.util.database.DataHelper;
import garlavel.split.util.geo.GeoUtils;
import garlavel.split.util.geo.PoiMapHelper;
import garlavel.split.util.image.ImageUtils;

import java.io.File;
import java.util.Hashtable;

/**
 * Map screen that draws POIs from the database as markers grouped by category, with one toggle
 * button per category to filter them. It also listens for location fixes so the details pane can
 * show the distance to a POI.
 */
public class MapPOIActivity extends SideBarActivityMap implements LocationListener {

  /**
   * Shared by onCreate and the info-window click handler; each one closes it after reading its
   * cursor.
   */
  private DataHelper dataHelper = new DataHelper(this);
  private GoogleMap map;
  // Ids of the items passed in the intent, if any.
  private String[] items = null;
  private PoiMapHelper BigMap;
  // Will be displayed on the map.
  FrameLayout mapContainer;
  private ToggleButton[] buttons;
  /* True to show all the POIs; false to show only the items passed in the intent.
   */
  private boolean POImap = true;
  // Info window adapter of the markers.
  public MapInfo mapInfoWindow = null;

  /**
   * Latest fix; stays null when no provider is enabled or no fix has arrived yet.
   */
  private Location location;
  private LocationManager locationManager;
  private String gpsProvider;
  private Language language;
  private Hashtable<String, String> marker_images;

  /**
   * Tells the sidebar base class which layout and drawer views this screen uses.
   */
  @Override
  protected SideBarActivityConfiguration getSideBarConfiguration() {
    SideBarActivityConfiguration sideBarActivityConfiguration =
        new SideBarActivityConfiguration();
    sideBarActivityConfiguration.setMainLayout(R.layout.poi_map);
    sideBarActivityConfiguration.setDrawerLayoutId(R.id.drawer_layout);
    sideBarActivityConfiguration.setLeftDrawerId(R.id.left_drawer);
    return sideBarActivityConfiguration;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Must run before the findViewById calls below, because this class never sets a content view
    // itself.
    super.onCreate(savedInstanceState);

    // The adapter must exist before the helper, which receives it.
    mapInfoWindow = new MapInfo();
    BigMap = new PoiMapHelper(mapInfoWindow);
    // Check the language in order to put the POIs name.
    language = GeneralUtils.getLanguage(this);
    /* Layout holding the filter buttons.
     */
    mapContainer = (FrameLayout) findViewById(R.id.map_container);
    LinearLayout scrollbuttons = (LinearLayout) findViewById(R.id.buttonFilters);

    // Location manager and provider (gps).
    locationManager = (LocationManager) this.getSystemService(LOCATION_SERVICE);
    // With enabledOnly set to true, this is null when no matching provider is enabled; location
    // tracking is then skipped entirely.
    gpsProvider = locationManager.getBestProvider(GeoUtils.getCriteria(), true);
    if (gpsProvider != null) {
      // Last known location and location updates.
      location = locationManager.getLastKnownLocation(gpsProvider);
      // Updates come at most every 10000 ms or every 10 m of movement. They are removed in onPause
      // and requested again in onResume.
      locationManager.requestLocationUpdates(gpsProvider, Constants.MINIMUM_TIME_BETWEEN_UPDATES, Constants.MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, this);
    }
    // Home button
    Button go_to_home = (Button) findViewById(R.id.sub1menu_home_button);
    go_to_home.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        Intent homePageIntent = new Intent(Constants.HOMEPAGE_ACTIVITY);
        startActivity(homePageIntent);
      }
    });
    // get the ids of the POIs from the intent.
    items = getIntent().getExtras().getStringArray("ITEMS");
    /* If item ids were passed, only those items are shown on the map.
     */
    if (items != null) {
      POImap = false;
    }
    // Get map object
    map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.simple_map_mapview)).getMap();
    // getMap returns null when the map cannot be created; then nothing is queried or drawn.
    if (map != null) {
      map.clear();
      map.setInfoWindowAdapter(mapInfoWindow);
      // After the loop these hold the last row's coordinates, which the final camera move centers
      // on.
      String latitude = null, longitude = null;

      Cursor c;

      // Get all the POIs from the database.
      if (POImap) {
        c = dataHelper.getData(getAllPoi());
        // Get only the requested POIs from the database.
      } else {
        c = dataHelper.getData(getFavorites());
      }

      // Column order follows the SELECT of getAllPoi/getFavorites: 0 name, 1 latitude, 2
      // longitude, 3 type code, 4 father_type, 5 information, 6 photo, 7 item _id.
      while (c.moveToNext()) {
        // c.getString(0) the item name, c.getString(1)-(2) the latitude and longitude,
        // c.getString(3) the type, c.getString(5) the information.
        String name = c.getString(0);
        latitude = c.getString(1);
        longitude = c.getString(2);
        // Check if the button is already created.
        if (!BigMap.isCategory(c.getString(3))) {
          // Create and place the button to the filter area.
          ToggleButton temp = (ToggleButton) getLayoutInflater().inflate(
              R.layout.custom_toggle_button, scrollbuttons, false);
          // The state is set before the listener is attached, so this does not trigger a redraw.
          // In favorites mode, checked matches the visibility forced in addPointToBigMap.
          if (POImap == true) {
            temp.setChecked(false);
          } else {
            temp.setChecked(true);
          }

          // For any other language the button keeps the text from its layout.
          switch (language) {
          case ENGLISH:
            temp.setText(ActionType.getForType(c.getString(3).toString()).capitalEN);
            temp.setTextOff(ActionType.getForType(c.getString(3).toString()).capitalEN);
            temp.setTextOn(ActionType.getForType(c.getString(3).toString()).capitalEN);
            break;

          case GREEK:
            temp.setText(ActionType.getForType(c.getString(3).toString()).capitalGR);
            temp.setTextOff(ActionType.getForType(c.getString(3).toString()).capitalGR);
            temp.setTextOn(ActionType.getForType(c.getString(3).toString()).capitalGR);
            break;

          case HISPANIC:
            temp.setText(ActionType.getForType(c.getString(3).toString()).capitalHIS);
            temp.setTextOff(ActionType.getForType(c.getString(3).toString()).capitalHIS);
            temp.setTextOn(ActionType.getForType(c.getString(3).toString()).capitalHIS);
            break;

          default:
            break;
          }

          // Set the button to belong to the corresponding filter.
          final String filterCode = c.getString(3).toString();

          // Add the view to the layout.
          scrollbuttons.addView(temp);
          /* Set the corresponding image to the button, based on the POI category.
           */
          temp.setCompoundDrawables(null, getDrawableButton(filterCode), null, null);
          // Handle the button checked state.
          temp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Clear first so markers of a category that was just hidden do not stay on the map.
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
              // First clear the map.
              map.clear();
              BigMap.changeVisibility(filterCode, isChecked);
              // Redraw the visible POIs.
              updateMap();
            }
          });
        }
        // An item joined to several top-level types yields one row, and so one marker, per type.
        addPointToBigMap(c.getString(3), c.getString(7), GeoUtils.getLatLng(latitude, longitude), name, c.getString(5), false);
        // Thumbnails are keyed by display name, so POIs with the same name share the last stored
        // photo.
        mapInfoWindow.storeImages(name, c.getString(6));
      }
      c.close();
      // Close database connection
      if (dataHelper != null) {
        dataHelper.close();
      }
      // Update the map for the first time.
      updateMap();
      // The my-location layer needs location permission at runtime.
      map.setTrafficEnabled(true);
      map.setMyLocationEnabled(true);

      // Zoom level 10 around the last POI read.
      map.moveCamera(CameraUpdateFactory.newLatLngZoom(GeoUtils.getLatLng(latitude, longitude), 10));
    }
  }

  /**
   * Inform the user that an error occurred while fetching data to be displayed on the map.
   */
  private void displayCannotFetchMapDataMessage() {
    String errorMessage = null;
    switch (language) {
    case ENGLISH:
      errorMessage = getResources().getString(R.string.cannot_display_item_on_map_en);
      break;
    case GREEK:
      errorMessage = getResources().getString(R.string.cannot_display_item_on_map_gr);
      break;
    case HISPANIC:
      errorMessage = getResources().getString(R.string.cannot_display_item_on_map_his);
      break;
    default:
      break;
    }
    GeneralUtils.displayAlertDialogWithMessage(this, errorMessage);
  }

  /**
   * Query for POIs of top-level types (father_type = -1) in the current language. Its column order
   * must match the reads in onCreate. Returns null for any other language.
   */
  private String getAllPoi() {
    String query = null;
    switch (language) {
    case ENGLISH:
      query = "SELECT i.name_en, i.latitude, i.longitude, t.code, t.father_type, i.information_en, "
          +
          "i.photo, i._id " +
          "FROM item i, type t, type_item ti " +
          "WHERE t._id = ti.type_id AND i._id = ti.item_id AND t.father_type = -1";
      break;
    case GREEK:
      query = "SELECT i.name_gr, i.latitude, i.longitude, t.code, t.father_type, i.information_gr, "
          +
          "i.photo, i._id " +
          "FROM item i, type t, type_item ti " +
          "WHERE t._id = ti.type_id AND i._id = ti.item_id AND t.father_type = -1";
      break;
    case HISPANIC:
      query = "SELECT i.name_his, i.latitude, i.longitude, t.code, t.father_type, "
          + "i.information_his, i.photo, i._id " +
          "FROM item i, type t, type_item ti " +
          "WHERE t._id = ti.type_id AND i._id = ti.item_id AND t.father_type = -1";
      break;
    default:
      break;
    }
    return query;
  }

  /**
   * @param markerId The id of the item shown by the map marker.
   * @return The details of a POI corresponding to the marker.
   */
  private String getDetails(String markerId) {
    String query = null;
    switch (language) {
    case ENGLISH:
      query = "SELECT i._id,'type_code', i.name_en,  i.description_en, i.information_en, " +
          "i.details_en, l.name_en, i.address_en, i.latitude, i.longitude, i.supervisor_en, " +
          "i.phone, i.website, i.email, i.photo, i.isFavorite " +
          "FROM item i, location l " +
          " WHERE i.location_id = l._id AND i._id = " + markerId;
      break;
    case GREEK:
      query = "SELECT i._id,'type_code', i.name_gr,  i.description_gr, i.information_gr, " +
          "i.details_gr, l.name_gr, i.address_gr, i.latitude, i.longitude, i.supervisor_gr, " +
          "i.phone, i.website, i.email, i.photo, i.isFavorite " +
          "FROM item i, location l " +
          " WHERE i.location_id = l._id AND i._id = " + markerId;
      break;
    case HISPANIC:
      query = "SELECT i._id,'type_code', i.name_his,  i.description_his, i.information_his, " +
          "i.details_his, l.name_his, i.address_his, i.latitude, i.longitude, i.supervisor_his, " +
          "i.phone, i.website, i.email, i.photo, i.isFavorite " +
          "FROM item i, location l " +
          " WHERE i.location_id = l._id AND i._id = " + markerId;
      break;
    default:
      break;
    }
    return query;
  }

  /**
   * Return a query that fetches the requested favorite POIs.
   */
  private String getFavorites() {
    String query = null;
    switch (language) {
    case ENGLISH:
      query = "SELECT DISTINCT i.name_en, i.latitude, i.longitude, t.code, t.father_type, "
          +
          "i.information_en, i.photo, i._id " +
          "FROM item i, type t, type_item ti WHERE i._id = ti.item_id AND t._id = ti.type_id AND "
          +
          "i.isFavorite = 1 AND t.father_type = -1 AND (";
      break;
    case GREEK:
      query = "SELECT DISTINCT i.name_gr, i.latitude, i.longitude, t.code, t.father_type, "
          +
          "i.information_gr, i.photo, i._id " +
          "FROM item i, type t, type_item ti WHERE i._id = ti.item_id AND t._id = ti.type_id AND "
          +
          "i.isFavorite = 1 AND t.father_type = -1 AND (";
      break;
    case HISPANIC:
      query = "SELECT DISTINCT i.name_his, i.latitude, i.longitude, t.code, t.father_type, " +
          "i.information_his, i.photo, i._id " +
          "FROM item i, type t, type_item ti WHERE i._id = ti.item_id AND t._id = ti.type_id AND "
          +
          "i.isFavorite = 1 AND t.father_type = -1 AND (";
      break;
    default:
      break;
    }

    // Empty for the first id, so the group does not start with OR.
    String orOperator = "";
    // Restrict the query to the requested item ids.
    for (String itemId : items) {
      query += orOperator + "i._id = " + DatabaseUtils.sqlEscapeString(itemId);
      orOperator = " OR ";
    }
    return query + ")";
  }

  /**
   * Add a POI to the map.
   */
  private void addPointToBigMap(final String categoryCode, String itemId, LatLng pos, String title,
      String description, boolean self) {
    final MarkerOptions marker = new MarkerOptions()
        .position(pos)
        .icon(BitmapDescriptorFactory
            .fromResource(getMapIcon(self, categoryCode)));

    // The map keeps a single info-window click listener, so each call replaces the previous one.
    // All of them behave the same.
    map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

      // when the user clicks the info window, the pane with the POI details appears.
      @Override
      public void onInfoWindowClick(Marker pinSelected) {
        // For showing the details of the POI at the info window and at the details pane.
        String[] temp_strings = new String[19];
        // Query to the database.
        Cursor c = dataHelper.getData(getDetails(mapInfoWindow
            .getItemID(pinSelected.getId())));

        c.moveToNext();
        temp_strings[0] = Integer.toString(c.getInt(0));
        temp_strings[1] = BigMap.getCategory(temp_strings[0]);
        temp_strings[2] = c.getString(2);
        temp_strings[3] = c.getString(3);
        temp_strings[4] = c.getString(4);
        temp_strings[5] = c.getString(5);
        temp_strings[6] = c.getString(6);
        temp_strings[7] = c.getString(7);
        temp_strings[8] = c.getString(8);
        temp_strings[9] = c.getString(9);
        temp_strings[10] = c.getString(10);
        temp_strings[11] = c.getString(11);
        temp_strings[12] = c.getString(12);
        temp_strings[13] = c.getString(13);
        temp_strings[14] = c.getString(14);
        temp_strings[15] = c.getString(15);

        if (location != null) {
          temp_strings[16] = Double.toString(location.getLatitude());
          temp_strings[17] = Double.toString(location.getLongitude());
        }
        temp_strings[18] =
            GeoUtils.printDistance(GeoUtils.calculateDistance(location,
                Double.parseDouble(temp_strings[8]), Double.parseDouble(temp_strings[9])));

        // Close database connection.
        c.close();
        if (dataHelper != null) {
          dataHelper.close();
        }

        // Service categories open the service screen, others the item screen. Both pass the
        // category as the base and the primary type code.
        if (GeneralUtils.isService(temp_strings[1])) {
          Intent i = new Intent(getBaseContext(), DetailServiceActivity.class);
          i.putExtra("ITEM", temp_strings);
          i.putExtra("BASE_TYPE_CODE", temp_strings[1]);
          i.putExtra("PRIMARY_TYPE_CODE", temp_strings[1]);
          startActivity(i);
        } else {
          // User clicks on POI - details are displayed.
          Intent i = new Intent(getBaseContext(), DetailItemActivity.class);
          i.putExtra("ITEM", temp_strings);
          i.putExtra("BASE_TYPE_CODE", temp_strings[1]);
          i.putExtra("PRIMARY_TYPE_CODE", temp_strings[1]);
          startActivity(i);
        }

      }
    });

    if (title != null) {
      marker.title(title);
      marker.snippet(description);
    }

    BigMap.addPoint(categoryCode, marker, itemId);

    // Show all the POIs on the map.
    if (POImap == false) {
      BigMap.changeVisibility(categoryCode, true);
    }
  }

  private void updateMap() {
    // Render the map with the pins.
    BigMap.pinNodes(map);
    // Define map height.
    if (mapContainer.getHeight() > 0) {
      BigMap.setHeight(mapContainer.getHeight());
    }
  }

  /**
   * getIdentifier returns 0 when "<typeCode>_map_pin" does not exist, so a generic pin is used
   * instead.
   */
  private int getMapIcon(boolean self, String typeCode) {
    int image_path;
    if (self == true) {
      // Show user current location.
      image_path =
          getResources().getIdentifier("my_location_map_pin", "drawable",
              Constants.ACTIVITY_PREF);
    } else {
      // Show POI appropriate icon based on its type.
      image_path =
          getResources().getIdentifier(typeCode + "_map_pin", "drawable",
              Constants.ACTIVITY_PREF);
      // Use generic icon if not found.
      if (image_path == 0) {
        image_path =
            getResources().getIdentifier(Constants.GENERIC_MAP_PIN, "drawable",
                Constants.ACTIVITY_PREF);
      }
    }
    return image_path;
  }

  private void pointToLocation(GeoPoint point) {
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Pairs with the request in onResume, so no updates arrive while paused.
    locationManager.removeUpdates(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Detaches drawable callbacks and child views so the view tree does not keep this activity
    // reachable.
    unbindDrawables(findViewById(R.id.poi_linearlayout1));
    System.gc();
  }

  private void unbindDrawables(View view) {
    if (view.getBackground() != null) {
      view.getBackground().setCallback(null);
    }
    if (view instanceof ViewGroup) {
      // AdapterView does not support removeAllViews and throws if it is called, so its children
      // are left alone.
      if (view instanceof AdapterView) {
        return;
      }
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        unbindDrawables(((ViewGroup) view).getChildAt(i));
      }
      ((ViewGroup) view).removeAllViews();
    }
  }

  /**
   * A poi_<code>_selector drawable must exist for every category. With id 0, getDrawable throws
   * Resources.NotFoundException. Bounds must be set because setCompoundDrawables draws with the
   * bounds as given; a 480 px wide device gets 96x80.
   */
  private Drawable getDrawableButton(String typeCode) {
    int buttonImg =
        getResources().getIdentifier("poi_" + typeCode + "_selector", "drawable",
            Constants.ACTIVITY_PREF);
    Drawable img = getBaseContext().getResources().getDrawable(buttonImg);
    // Get the devise width from the Utils class.
    int dw = ImageUtils.getDeviceWidth(this);

    // Set the size of the image.
    if (dw <= 260) {
      img.setBounds(0, 0, 48, 40);
    } else if (dw > 260 && dw <= 520) {
      img.setBounds(0, 0, 96, 80);
    } else if (dw > 520 && dw <= 800) {
      img.setBounds(0, 0, 120, 100);
    } else if (dw > 800) {
      img.setBounds(0, 0, 168, 140);
    }
    return img;
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (gpsProvider != null) {
      // Requesting again for the same listener replaces the earlier request, so the call in
      // onCreate is not doubled.
      locationManager.requestLocationUpdates(gpsProvider, Constants.MINIMUM_TIME_BETWEEN_UPDATES, Constants.MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, this);
    }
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
    // Every dialog id yields the About dialog.
    return GeneralUtils.createAboutUsDialog(this);
  }

  @Override
  protected void onStart() {
    super.onStart();
    // The session opened here is ended in onStop.
    FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
  }

  @Override
  protected void onStop() {
    super.onStop();
    FlurryAgent.onEndSession(this);
  }

  // Holds markers, icons and information.
  public class MapInfo implements GoogleMap.InfoWindowAdapter {
    private Hashtable<String, String> marker_images = new Hashtable<String, String>();
    // Unique POI marker IDs.
    private Hashtable<String, String> marker_ids = new Hashtable<String, String>();
    private View pinInfo;

    public MapInfo() {
      pinInfo = getLayoutInflater().inflate(R.layout.map_info, null);
    }

    public void storeImages(String name, String image) {
      marker_images.put(name, image);
    }

    public void storeMarkerID(String markerId, String itemId) {
      marker_ids.put(markerId, itemId);
    }

    public String getItemID(String marker_id) {
      return marker_ids.get(marker_id);
    }

    @Override
    public View getInfoContents(Marker pinSelected) {
      TextView info_title = (TextView) pinInfo.findViewById(R.id.map_info_title);
      TextView info_details = (TextView) pinInfo.findViewById(R.id.map_info_details);

      // The thumbnail is looked up by marker title, the same key used by storeImages.
      setIcon(marker_images.get(pinSelected.getTitle()));
      info_title.setText(pinSelected.getTitle());
      info_details.setText(pinSelected.getSnippet());

      return pinInfo;
    }

    @Override
    public View getInfoWindow(Marker pinSelected) {
      // Not implemented, we use getInfoContents instead.
      return null;
    }

    /**
     * Sizes the image view to a fraction of the screen width, keeping the photo's aspect ratio,
     * then decodes the thumbnail downsampled to that size. For a 720 px screen with the "normal"
     * tag: 720 * 0.29 = 208.8, truncated to 208 px wide.
     */
    private void setIcon(String photo) {
      // ImageView for icons
      ImageView info_image = (ImageView) pinInfo.findViewById(R.id.map_info_image);

      // Getting the measures of the selected map pin image.
      BitmapFactory.Options options =
          ImageUtils.getOptionsFromImagesFile(getBaseContext(), photo + "_thumb.jpg");
      // Scale the bitmap in order to not cause problems to the heap memory.
      int mainBitMapWidth = options.outWidth;
      int mainBitMapHeight = options.outHeight;

      // Getting the device width in order to make it ok to all devices.
      float widthPx = getBaseContext().getResources().getDisplayMetrics().widthPixels;
      double layout_modifier = 0.25;

      // Set the image layout according to screen size.
      String layout = (String) info_image.getTag();
      // The tag comes from the layout; any unlisted value keeps 0.25.
      if (layout.equalsIgnoreCase("small")) {
        layout_modifier = 0.25;
      } else if (layout.equalsIgnoreCase("normal")) {
        layout_modifier = 0.29;
      } else if (layout.equalsIgnoreCase("large")) {
        layout_modifier = 0.27;
      } else if (layout.equalsIgnoreCase("xlarge")) {
        layout_modifier = 0.23;
      }

      FrameLayout.LayoutParams layoutparams =
          new FrameLayout.LayoutParams((int) (widthPx * layout_modifier), (int) ((int)
              (widthPx * layout_modifier) * ImageUtils
              .ImageRatioI(mainBitMapWidth, mainBitMapHeight)));
      info_image.setLayoutParams(layoutparams);
      // Downsampling factor chosen from the source size and the target view size, so the full-size
      // photo is never decoded.
      options.inSampleSize =
          ImageUtils.getScale(mainBitMapWidth, mainBitMapHeight, layoutparams.width,
              layoutparams.height);
      // the systems uses these parameters in order to control the garbage collector in android OS.
      options.inJustDecodeBounds = false;
      options.inPurgeable = true;
      options.inInputShareable = true;
      // decodeFile returns null when the file is missing or undecodable; the view is then cleared.
      Bitmap mainBitMap =
          BitmapFactory.decodeFile(getBaseContext().getFilesDir().getAbsolutePath()
              + File.separator + Constants.IMAGES_FOLDER + File.separator + photo + "_thumb.jpg",
              options);

      info_image.setAdjustViewBounds(true);
      info_image.setScaleType(ImageView.ScaleType.FIT_XY);
      info_image.setImageBitmap(mainBitMap);
    }
  }
}
