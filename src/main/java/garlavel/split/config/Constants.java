/*
 * Holds the app's shared settings as compile-time constants in one interface: dialog ids, map and
 * distance defaults, the database location, activity action names, UI texts in three language
 * variants, links to sibling apps, location-update and network timings, and update-server
 * endpoints. Every field is implicitly public, static and final, and each is initialised with a
 * literal. The compiler therefore inlines these values into every class that reads them, and a
 * changed value reaches those classes only when they are recompiled. There is no state and no
 * behaviour. Classes either write Constants.NAME or implement the interface and use the names
 * unqualified.
 */
package garlavel.split.config;

import android.annotation.SuppressLint;
import android.provider.BaseColumns;

/**
 * Extending BaseColumns brings its _ID and _COUNT column-name constants into this interface, so a
 * class that implements Constants can name the row-id column without importing BaseColumns itself.
 */
public interface Constants extends BaseColumns {
    
    /**
     * The dialog ids run from 0 to 4 with no duplicates, so a switch on the id selects exactly one
     * dialog. A new dialog needs a number not already used here, or two dialogs would share a
     * case.
     */
    public static final int DIALOG_ABOUT = 0;
    
    public static final int DIALOG_LANGUAGE_SELECTION = 1;
    
    public static final int DIALOG_NO_NETWORK = 2;
    
    public static final int DIALOG_NO_NETWORK_GO_BACK = 3;

    
    public static final int DIALOG_NO_ACTIVE_OFFERS = 4;
    
    
    public static final String DEFAULT_NULL_CATEGORY = "No Category";
    
    /**
     * The centre and the DEFAULT_LATITUDE and DEFAULT_LONGITUDE pair hold identical coordinates as
     * Strings, so callers must parse them before doing any math; for example,
     * Double.parseDouble("43.508071") gives 43.508071. Moving the point means editing both pairs
     * and the coordinates written into WEATHER_API_URL.
     */
    public static final String CENTER_LATITUDE = "43.508071";
    
    public static final String CENTER_LONGITUDE = "16.441553";
    
    /**
     * Being negative, -1 can never equal a zero-based list or spinner position, so it cannot be
     * mistaken for a real entry in a selection.
     */
    public static final int DEFAULT_FILTER_SELECTION = -1; 
    
    /**
     * Declared as a double, so it can be compared with double distance results without a cast.
     */
    public static final double MAX_DISTANCE = 1000000;
    
    public static final String DEFAULT_LATITUDE = "43.508071";
    
    public static final String DEFAULT_LONGITUDE = "16.441553";
    
    /**
     * This is preformatted display text with a unit suffix, not a number.
     * Double.parseDouble("0.0m") throws NumberFormatException because of the trailing m, so
     * numeric code must not read this constant.
     */
    public static final String DEFAULT_DISTANCE = "0.0m";

    
    /**
     * DATABASE_PATH ends with a slash, so DATABASE_PATH + DATABASE_NAME forms the full database
     * file path without adding a separator.
     */
    public static final String DATABASE_NAME = "splitdb";
    
    /**
     * The path spells out the package name garlavel.split.activities, so it has to change
     * whenever the package does. The annotation only silences the lint warning about a hard-coded
     * data directory path.
     */
    @SuppressLint("SdCardPath")
	public static final String DATABASE_PATH = "/data/data/garlavel.split.activities/databases/";
    
    /**
     * If this value is handed to SQLiteOpenHelper, onUpgrade runs only when it rises above the
     * version stored in the existing database, so any schema change must raise this number.
     */
    public static final int DATABASE_VERSION= 1; 
    
    /**
     * This is a key name, not a language value. Code that writes the setting and code that reads
     * it must both use this constant, or the lookup finds nothing.
     */
    public static final String LANGUAGE = "LANGUAGE";
    
    /**
     * The archive name and the folder name are kept separate, so code that unpacks images.zip
     * decides for itself where its contents land under the images folder.
     */
    public static final String IMAGES_ZIP_FILE_NAME = "images.zip";
    
    public static final String IMAGES_FOLDER = "images";
	
    /* 
     * SIDEBAR MAP ACTIVITIES
     */
    public static final  String SIDEBARMAP_ACTIVITY = "garlavel.split.activities.SIDEBARMAP";
    
    /**
     * Like the other action strings, this one starts with the ACTIVITY_PREF text followed by a
     * dot, so it follows the same naming rule as the list below.
     */
    public static final  String DETAIL_MAP_POINTS_ACTIVITY = "garlavel.split.activities.DETAIL_MAP_POINTS_ACTIVITY";
    
    
	/* 
     * RATE US
     */
    public static final int INSTALL_DAYS = 7;
    
    /**
     * These are two plain int thresholds for the rate-us logic: five launches here and
     * INSTALL_DAYS of seven just above. Nothing in this interface links the two, so the code that
     * reads them decides whether both must be met or either one is enough.
     */
    public static final int LAUNCH_TIMES = 5;
    
    
    /**
     * Each rate-us text comes in EN, GR and HIS forms. Code that switches language has to pick the
     * same suffix for every message, and adding a language means adding one constant for each
     * message.
     */
    public static final String RATE_US_EN = "Rate us";
    
    public static final String RATE_US_GR = "Rate us";
    
    public static final String RATE_US_HIS = "Rate us";
    
    public static final String RATE_US_MESSAGE_EN = "Rate us";
    
    public static final String RATE_US_MESSAGE_GR = "Rate us";
    
    public static final String RATE_US_MESSAGE_HIS = "Rate us";
    
    public static final String RATE_US_CANCEL_EN = "No thanks";
    
    public static final String RATE_US_CANCEL_GR = "No thanks";
    
    public static final String RATE_US_CANCEL_HIS = "No thanks";
    
    public static final String RATE_US_REMIND_LATER_EN = "Remind me later";
    
    public static final String RATE_US_REMIND_LATER_GR = "Remind me later";
    
    public static final String RATE_US_REMIND_LATER_HIS = "Remind me later";
    
    public static final String RATE_US_OK_EN = "OK";
    
    public static final String RATE_US_OK_GR = "OK";
    
    public static final String RATE_US_OK_HIS = "OK";

    
    /* 
     * GOOGLE MAPS STUFF 
     */
    public static final String GOOGLE_MAPS_APP = "com.google.android.apps.maps";
    
    
    /* 
     * ACTIVITIES
     */
    public static final String FAVORITES_LISTVIEW_ACTIVITY = "garlavel.split.activities.FAVORITES_LISTVIEW";
    
    /**
     * Every action string in this block is ACTIVITY_PREF plus a dot and an upper-case name.
     * Renaming the package therefore means rewriting each of them, along with DATABASE_PATH and
     * SIDEBARMAP_ACTIVITY above.
     */
    public static final String GUIDE_LISTVIEW_ACTIVITY = "garlavel.split.activities.GUIDE_LISTVIEW";
    
    public static final  String DETAIL_GUIDE_ACTIVITY = "garlavel.split.activities.DETAIL_GUIDE";
    
    public static final  String DETAIL_SERVICES_ACTIVITY = "garlavel.split.activities.DETAIL_SERVICE";
    
    public static final  String DETAIL_SERVICES_LISTVIEW_ACTIVITY = "garlavel.split.activities.DETAIL_SERVICES_LISTVIEW";
    
    public static final String DETAIL_ITEM_LISTVIEW_ACTIVITY = "garlavel.split.activities.DETAIL_ITEM_LISTVIEW";
    
    public static final String WEB_VIEW_ACTIVITY = "garlavel.split.activities.WEB_VIEW_ACTIVITY";
    
	public static final String WELCOME_ACTIVITY = "garlavel.split.activities.WELCOME";
	
	public static final  String SETTINGS_ACTIVITY = "garlavel.split.activities.SETTINGS";
	
    public static final  String LANGUAGE_ACTIVITY = "garlavel.split.activities.LANGUAGE";
    
    public static final String HOMEPAGE_ACTIVITY = "garlavel.split.activities.HOMEPAGE";
    
	public static final String TRANSPORTATION_LISTVIEW_ACTIVITY = "garlavel.split.activities.TRANSPORTATION_LISTVIEW";
    
    public static final String ROUTE_MAPVIEW_ACTIVITY = "garlavel.split.activities.ROUTE_MAPVIEW";


    public static final String MAP_POI_ACTIVITY = "garlavel.split.activities.MAP_POI";
    
    public static final String DETAIL_ITEM_ACTIVITY = "garlavel.split.activities.DETAIL_ITEM";
    
    public static final String DETAIL_INFO_ACTIVITY = "garlavel.split.activities.DETAIL_INFO";
    
    public static final String PHONES_ACTIVITY = "garlavel.split.activities.PHONES";
    
    public static final  String INFO_ACTIVITY = "garlavel.split.activities.INFORMATION";
    
    public static final  String SIMPLE_ITEM_LISTVIEW_ACTIVITY = "garlavel.split.activities.SIMPLE_ITEM_LISTVIEW";
        
    public static final  String PHOTO_GALLERY_ACTIVITY = "garlavel.split.activities.PHOTO_GALLERY";
    
    public static final  String PHOTO_VIEW_ACTIVITY = "garlavel.split.activities.PHOTO_VIEW";
    
    public static final  String SINGLE_POINT_MAPVIEW_ACTIVITY = "garlavel.split.activities.SINGLE_POINT_MAPVIEW";
    
    public static final String SIDEBAR_ACTIVITY = "garlavel.split.activities.SIDEBAR";

    public static final String MORE_APPS_ACTIVITY = "garlavel.split.activities.MORE_APPS";

    public static final String WEATHER_ACTIVITY = "garlavel.split.activities.WEATHER";


    /* 
     * CONSTANTS 
     */
    public static final long MINIMUM_DISTANCE_CHANGE_FOR_UPDATES = 10L;
	
	/**
	 * Together with MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, this limits how often location updates
	 * arrive. Android's requestLocationUpdates reads the time in milliseconds, so 10000L means ten
	 * seconds when passed there.
	 */
	public static final long MINIMUM_TIME_BETWEEN_UPDATES = 10000L;
	
	/**
	 * Each message in this block has EN, GR and HIS constants under one shared base name. The GR
	 * values are Unicode escape sequences, which the Java compiler turns into characters before it
	 * parses anything else, so edit them by replacing whole sequences rather than single escapes.
	 */
	public static final String SELECT_LOCATION_EN = "Select Location";
	
	public static final String SELECT_LOCATION_GR = "\u0152\u00ef\u0153\u00c4\u0152\u03c0\u0152\u00aa\u0152\u00f8\u0152\u2265\u0152\u00c6 \u0152\u00a7\u0152\u00f8\u0153\u00c4\u0152\u00f8\u0152\u220f\u0152\u00b5\u0153\u00c9\u0152\u00d8\u0152\u00b1\u0153\u00c7";
	
	public static final String SELECT_LOCATION_HIS = "Ort W\u201d\u00echlen ";

	  
    public static final String ALL_LOCATION_EN = "All locations";
    
    public static final String ALL_LOCATION_GR = "\u0152\u00e5\u0152\u00aa\u0152\u00b5\u0153\u00c7 \u0152\u00f8\u0152\u03c0 \u0153\u00d1\u0152\u00f8\u0153\u00c4\u0152\u00f8\u0152\u220f\u0152\u00b5\u0153\u00c9\u0152\u00d8\u0152\u00b5\u0153\u00c7";
    
    public static final String ALL_LOCATION_HIS = "Alle Standorte";

    
    public static final String ALL_CATEGORIES_EN = "All Sub-Categories";
    
    public static final String ALL_CATEGORIES_GR = "\u0152\u00e5\u0152\u00aa\u0152\u00b5\u0153\u00c7 \u0152\u00f8\u0152\u03c0 \u0152\u2022\u0153\u00c4\u0152\u00f8-\u0152\u222b\u0152\u00b1\u0153\u00d1\u0152\u2211\u0152\u2265\u0152\u00f8\u0153\u00c5\u0152\u00d8\u0152\u00b5\u0153\u00c7";
    
    public static final String ALL_CATEGORIES_HIS = "Alle Unterkategorien";

    public static final String NO_FACEBOOK_EN = "No facebook profile available";
    
    public static final String NO_FACEBOOK_GR = "\u0152\u00ee\u0152\u00b5\u0152\u03a9 \u0153\u00d6\u0153\u00c4\u0152\u00a8\u0153\u00c5\u0153\u00e1\u0152\u00b5\u0152\u03c0 \u0153\u00c4\u0153\u00c5\u0152\u00f8\u0153\u00dc\u0152\u00d8\u0152\u00aa \u0153\u00c9\u0153\u00d1\u0152\u00f8 Facebook";
    
    public static final String NO_FACEBOOK_HIS = "Facebookprofil nicht verf\u221a\u00bagbar";


    public static final String SYNC_UP_TO_DATE_EN = "You already have the latest version.";
    
    public static final String SYNC_UP_TO_DATE_GR = "\u0152\u00e0\u0153\u00e1\u0152\u00b5\u0153\u00d1\u0152\u00b5 \u0153\u00d1\u0152\u2211\u0152\u03a9 \u0153\u00d1\u0152\u00b5\u0152\u00aa\u0152\u00b5\u0153\u00d6\u0153\u00d1\u0152\u00b1\u0152\u00d8\u0152\u00b1 \u0152\u2260\u0152\u222b\u0152\u00a5\u0152\u00f8\u0153\u00c9\u0152\u2211 \u0153\u00d1\u0152\u2211\u0153\u00c7 \u0152\u00b5\u0153\u00dc\u0152\u00b1\u0153\u00c5\u0152\u00ba\u0152\u00f8\u0152\u2265\u0152\u00c6\u0153\u00c7.";
    
    public static final String SYNC_UP_TO_DATE_HIS = "";

    
    public static final String PROGRESS_DIALOG_LOADING_MESSAGE_EN = "Loading ... Please wait ... ";
    
    public static final String PROGRESS_DIALOG_LOADING_MESSAGE_GR = "Loading ... \u0152\u2020\u0152\u00b1\u0153\u00c5\u0152\u00b1\u0152\u222b\u0152\u00b1\u0152\u00aa\u0153\u00e9 \u0153\u00c4\u0152\u00b5\u0153\u00c5\u0152\u03c0\u0152\u00ba\u0152\u2260\u0152\u03a9\u0152\u00b5\u0153\u00d1\u0152\u00b5 ...";
    
    public static final String PROGRESS_DIALOG_LOADING_MESSAGE_HIS = "";


    public static final String PROGRESS_DIALOG_SYNC_MESSAGE_EN = "Syncing in progress ...";
    
    public static final String PROGRESS_DIALOG_SYNC_MESSAGE_GR = "\u0152\u2020\u0153\u00c5\u0152\u00b1\u0152\u2265\u0152\u00ba\u0152\u00b1\u0153\u00d1\u0152\u00f8\u0153\u00c4\u0152\u00f8\u0152\u03c0\u0152\u00b5\u0152\u00d8\u0153\u00d1\u0152\u00b1\u0152\u03c0 \u0153\u00c9\u0153\u00d6\u0152\u2265\u0153\u00e1\u0153\u00c5\u0152\u00f8\u0152\u03a9\u0152\u03c0\u0153\u00c9\u0152\u00ba\u0153\u00e5\u0153\u00c7 ...";
    
    public static final String PROGRESS_DIALOG_SYNC_MESSAGE_HIS = "";

    public static final String MENU_SYNC_LABEL_EN = "Update your app";
    
    public static final String MENU_SYNC_LABEL_GR = "\u0152\u00eb\u0152\u03a9\u0152\u00b1\u0152\u2264\u0152\u00a8\u0152\u220f\u0152\u00ba\u0152\u03c0\u0153\u00c9\u0152\u2211 \u0152\u00b5\u0153\u00dc\u0152\u00b1\u0153\u00c5\u0152\u00ba\u0152\u00f8\u0152\u2265\u0152\u00c6\u0153\u00c7";
    
    public static final String MENU_SYNC_LABEL_HIS = "";
      
    public static final String MY_LOCATION_EN = "My Location";
    
    public static final String MY_LOCATION_GR = "\u0152\u00f3 \u0152\u00a7\u0152\u00f8\u0153\u00c4\u0152\u00f8\u0152\u220f\u0152\u00b5\u0153\u00c9\u0152\u00d8\u0152\u00b1 \u0152\u00ba\u0152\u00f8\u0153\u00d6";
    
    public static final String MY_LOCATION_HIS = "Mein Standort";

    public static final String CLOSEST_BUTTON_EN = "Close to me";
    
    public static final String CLOSEST_BUTTON_GR = "\u0152\u00f6\u0152\u00f8\u0152\u03a9\u0153\u00d1\u0152\u00a8 \u0152\u00ba\u0152\u00f8\u0153\u00d6";
    
    public static final String CLOSEST_BUTTON_HIS = "In meiner N\u201d\u00eche";

    
    public static final String USEFUL_PHONES_TITLE_EN = "Usefull Phone Numbers";
    
    public static final String USEFUL_PHONES_TITLE_GR = "\u0152\u00df\u0153\u00c5\u0152\u00c6\u0153\u00c9\u0152\u03c0\u0152\u00ba\u0152\u00b1 \u0152\u00a7\u0152\u2211\u0152\u00aa\u0152\u2260\u0153\u00dc\u0153\u00e2\u0152\u03a9\u0152\u00b1";
    
    public static final String USEFUL_PHONES_TITLE_HIS = "N\u221a\u00batzliche Telefonnummern";

    public static final String GUIDE_TITLE_EN = "Split from 1 to 5 days";
    
    public static final String GUIDE_TITLE_GR = "\u0152\u00f3 \u0152\u00f9\u0152\u00a8\u0152\u00e6\u0152\u00f8\u0153\u00c7 \u0153\u00c9\u0152\u00b5 1 \u0152\u2260\u0153\u00e2\u0153\u00c7 7 \u0152\u2211\u0152\u00ba\u0152\u2260\u0153\u00c5\u0152\u00b5\u0153\u00c7";
    
    public static final String GUIDE_TITLE_HIS = "Split from 1 to 5 days";


    public static final String APP_NAME = "Split Guide";

    /**
     * This is the package prefix shared by this app's activities, and the same text begins each
     * action string above and DATABASE_PATH.
     */
    public static final String ACTIVITY_PREF = "garlavel.split.activities";

    /**
     * These are the package prefixes of the sibling guide apps. Each one matches the id parameter
     * at the end of the store link for the same app below, so renaming one package means changing
     * both constants.
     */
    public static final String ACTIVITY_PREF_BERLINTOPTEN = "garlavel.berlintop10.activities";

    public static final String ACTIVITY_PREF_CYPRUS = "garlavel.cyprusapp.activities";

    public static final String ACTIVITY_PREF_DUBROVNIK = "garlavel.dubrovnik.activities";

    public static final String ACTIVITY_PREF_GREEKLONDON = "garlavel.greeklondon.activities";

    public static final String ACTIVITY_PREF_LACONIA = "garlavel.lakonia.activities";

    public static final String ACTIVITY_PREF_NAFPAKTOS = "garlavel.nafpaktosapp.activities";

    public static final String ACTIVITY_PREF_NAXOS = "garlavel.naxosapp.activities";
    
    public static final String APP_GOOGLE_PLAY_WEB = "https://play.google.com/store/apps/details?id=garlavel.naxosapp.activities";
    
    public static final String APP_GOOGLE_PLAY_NAXOS_WEB = "https://play.google.com/store/apps/details?id=garlavel.naxosapp.activities";
    
    public static final String APP_GOOGLE_PLAY_LACONIA_WEB = "https://play.google.com/store/apps/details?id=garlavel.lakonia.activities";
    
    public static final String APP_GOOGLE_PLAY_CYPRUS_WEB = "https://play.google.com/store/apps/details?id=garlavel.cyprusapp.activities";
    
    public static final String APP_GOOGLE_PLAY_NAFPAKTOS_WEB = "https://play.google.com/store/apps/details?id=garlavel.nafpaktosapp.activities";
    
    public static final String APP_GOOGLE_PLAY_DUBROVNIK_WEB = "https://play.google.com/store/apps/details?id=garlavel.dubrovnik.activities";

    public static final String APP_GOOGLE_PLAY_BERLINTOPTEN_WEB = "https://play.google.com/store/apps/details?id=garlavel.berlintop10.activities";

    public static final String APP_GOOGLE_PLAY_GREEKLONDON_WEB = "https://play.google.com/store/apps/details?id=garlavel.greeklondon.activities";

    
    /**
     * One store page per sibling app in a second store, kept apart from the store links above.
     * Code that opens a sibling app chooses between the two sets.
     */
    public static final String APP_SLIDEME_NAXOS_WEB = "http://slideme.org/application/naxosguide";
    
    public static final String APP_SLIDEME_LACONIA_WEB = "http://slideme.org/application/lakoniaguide";
    
    public static final String APP_SLIDEME_NAFPAKTOS_WEB = "http://slideme.org/application/nafpaktosguide";
    
    public static final String APP_SLIDEME_DUBROVNIK_WEB = "http://slideme.org/application/dubrovnikguide";
    
    public static final String APP_SLIDEME_CYPRUS_WEB = "http://slideme.org/application/cyprusguide";
    
    public static final String APP_SLIDEME_LONDONGREEK_WEB = "http://slideme.org/application/londongreekguide";
    

    public static final String NAXOS_SLIDEME_APPID = "123456789";
    
    public static final String LACONIA_SLIDEME_APPID = "123456789";
    
    public static final String DUBROVNIK_SLIDEME_APPID = "123456789";
    
    public static final String NAFPAKTOS_SLIDEME_APPID = "123456789";
    
    public static final String CYPRUS_SLIDEME_APPID = "123456789";
    
    public static final String LONDONGREEK_SLIDEME_APPID = "123456789";
    


    /**
     * These two constants hold key names, not version numbers. Because the key texts differ, the
     * app's own version and the downloaded content version are stored and looked up separately.
     */
    public static final String APPLICATION_VERSION_NAME =  "appVersionName";

	public static final String CONTENT_VERSION_NAME =  "versionName";
	
    /**
     * The value already includes the mailto: scheme, so it can be parsed as a URI as it is. Adding
     * the scheme again would produce an invalid address.
     */
    public static final String ASSISTANCE_EMAIL = "mailto:info@citytrips.example";
    
    /**
     * Written in lower case with underscores, the form Android resource names take, so it fits a
     * lookup of a drawable by name.
     */
    public static final String GENERIC_MAP_PIN = "generic_map_pin";
    
    public static final String DEFAULT_URL = "http://www.islandtrips.example";
    
    public static final String APP_STORE_CONTENT_VERSION = "20140612";

    
    /* 
     * WEATHER APPS
     */
    public static final String WEATHER_API_URL = "https://api.forecast.io/forecast/YOUR_API_KEY/43.508071,16.441553";

    public static final String CURRENCY_SITE = "http://www.xe.com";
 
     /* 
     * TIMEOUTS
     */
  	public static final int CONNECTION_TIMEOUT = 20000;
  
  	/**
  	 * Both timeouts are 20000. Java and Android HTTP clients take these in milliseconds, giving 20
  	 * seconds each. A request that uses almost the whole connect timeout and then stalls on a read
  	 * can therefore wait about 40 seconds before failing.
  	 */
  	public static final int SOCKET_TIMEOUT = 20000;

  	/* 
     * UPDATE SERVICE
     */
    public static final String CHECK_VERSION_URL = "https://203.0.113.10:8080/splitsync/version";
    
    public static final String FILE_URL = "https://203.0.113.10:8080/splitsync/files";
    
    public static final String VIEW_FILE_URL = "https://203.0.113.10:8080/splitsync/file";


    /**
     * CHECK_VERSION_URL, FILE_URL and VIEW_FILE_URL each repeat the host and port held here rather
     * than being built from it. Moving the update server means editing all four constants
     * together.
     */
    public static final String SERVER_IP = "203.0.113.10:8080";

    
      
    /**
     * These are plain int limits of six images per item and 85 locations. Nothing here ties them
     * to the stored data, so arrays or loops sized by them must be checked whenever the content
     * grows past these counts.
     */
    public static final int MAX_IMAGES_PER_ITEM = 6;
    
    public static final int MAX_LOCATIONS = 85;
}
