/*
 * Shows the home screen as a sidebar activity: a grid of category buttons, each of which opens
 * another screen by intent action and passes the category code as both BASE_TYPE_CODE and
 * PRIMARY_TYPE_CODE. onCreate reads the stored language once into the language field. Both
 * setTextFields and showProgress choose their ENGLISH, GREEK or HISPANIC strings from that field.
 * Location updates are registered with the best enabled provider in onCreate and onResume and
 * removed in onPause, and a version check task starts at the end of onCreate. As an ISyncable it
 * builds the progress dialog that getProgressDialog later hands out, and onStart and onStop
 * bracket a Flurry analytics session.
 */
package garlavel.split.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import garlavel.split.config.Constants;
import garlavel.split.enums.ActionType;
import garlavel.split.enums.Language;
import garlavel.split.util.GeneralUtils;
import garlavel.split.util.RateThisApp;
import garlavel.split.util.sync.CheckVersionTask;

/**
 * Serves as its own focus listener for every button, its own location listener and its own
 * ISyncable, so this one instance is passed to each registration and to CheckVersionTask.
 */
public class HomepageActivity extends SideBarActivity implements View.OnFocusChangeListener,LocationListener, ISyncable {
	/**
	 * Loaded once in onCreate and shared by every button's focus handler; it is null until then.
	 */
	private Animation anim = null;
	private LocationManager locationManager;
	private String gpsProvider;
	/**
	 * Null until showProgress first runs; each call to showProgress replaces it with a new dialog,
	 * and onDestroy dismisses whichever dialog is current.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Read once in onCreate, so labels and dialog messages follow the language stored at that
	 * moment; a later change shows only after the activity is created again.
	 */
	private Language language;

	
    /**
     * Hands the base class the homepage layout and the ids of the drawer and its left pane; the
     * buttons and labels looked up in onCreate and setTextFields belong to this layout.
     */
    @Override
    protected SideBarActivityConfiguration getSideBarConfiguration(){
        SideBarActivityConfiguration sideBarActivityConfiguration=new SideBarActivityConfiguration();
        sideBarActivityConfiguration.setMainLayout(R.layout.homepage);
        sideBarActivityConfiguration.setDrawerLayoutId(R.id.drawer_layout);
        sideBarActivityConfiguration.setLeftDrawerId(R.id.left_drawer);
        return sideBarActivityConfiguration;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		language = GeneralUtils.getLanguage(this);

		anim = AnimationUtils.loadAnimation(this, R.anim.magnify);

		// Acquire a reference to the system Location Manager
		locationManager = (LocationManager) this
				.getSystemService(Context.LOCATION_SERVICE);
		// Asks for fine accuracy at low power with no speed, bearing or altitude. Passing true to
		// getBestProvider considers only enabled providers, and it returns null if none fits,
		// which the null checks here and in onResume guard against.
		Criteria criteria = new Criteria();

		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		criteria.setSpeedRequired(false);
		criteria.setBearingRequired(false);
		criteria.setAltitudeRequired(false);
		gpsProvider = locationManager.getBestProvider(criteria, true);
		if (gpsProvider != null) {
			locationManager.requestLocationUpdates(gpsProvider,
					Constants.MINIMUM_TIME_BETWEEN_UPDATES, Constants.MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, this);
		}

		// Each of the fourteen buttons gets the shared focus handler and its own click handler;
		// the click handlers differ only in the intent action and the ActionType code.
		Button homepageWelcomeButton = (Button) findViewById(R.id.homepage_button_welcome);
		Button homepageAccommodationButton = (Button) findViewById(R.id.homepage_button_accommodation);
		Button homepageFoodButton = (Button) findViewById(R.id.homepage_button_food);
		Button homepageCafeButton = (Button) findViewById(R.id.homepage_button_cafe);
		Button homepageActivitiesButton = (Button) findViewById(R.id.homepage_button_activities);
		Button homepageServicesButton = (Button) findViewById(R.id.homepage_button_services);
		Button homepageHealthandbeautyButton = (Button) findViewById(R.id.homepage_button_healthandbeauty);
		Button homepageShopsButton = (Button) findViewById(R.id.homepage_button_shops);
		Button homepageBeachesButton = (Button) findViewById(R.id.homepage_button_beaches);
		Button homepageMuseumsButton = (Button) findViewById(R.id.homepage_button_museums);
		Button homepageSightsButton = (Button) findViewById(R.id.homepage_button_sights);
		Button homepageExcursionsButton = (Button) findViewById(R.id.homepage_button_excursions);
		Button homepageUsefulButton = (Button) findViewById(R.id.homepage_button_useful);
		Button homepageSettingsButton = (Button) findViewById(R.id.homepage_button_settings);

		homepageWelcomeButton.setOnFocusChangeListener(this);
		homepageAccommodationButton.setOnFocusChangeListener(this);
		homepageFoodButton.setOnFocusChangeListener(this);
		homepageCafeButton.setOnFocusChangeListener(this);
		homepageActivitiesButton.setOnFocusChangeListener(this);
		homepageServicesButton.setOnFocusChangeListener(this);
		homepageHealthandbeautyButton.setOnFocusChangeListener(this);
		homepageShopsButton.setOnFocusChangeListener(this);
		homepageBeachesButton.setOnFocusChangeListener(this);
		homepageMuseumsButton.setOnFocusChangeListener(this);
		homepageSightsButton.setOnFocusChangeListener(this);
		homepageExcursionsButton.setOnFocusChangeListener(this);
		homepageUsefulButton.setOnFocusChangeListener(this);
		homepageSettingsButton.setOnFocusChangeListener(this);
		// Welcome opens WELCOME_ACTIVITY, and both extras carry the same value,
		// ActionType.WELCOME.getCode(), as they do for every button below with its own code.
		homepageWelcomeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent detailListing = new Intent(
						Constants.WELCOME_ACTIVITY);
				detailListing.putExtra("BASE_TYPE_CODE",
						ActionType.WELCOME.getCode());
				detailListing.putExtra("PRIMARY_TYPE_CODE",
						ActionType.WELCOME.getCode());
				startActivity(detailListing);
			}
		});
		// Accommodation, food, cafe, activities, services, health and beauty and shops all open
		// DETAIL_ITEM_LISTVIEW_ACTIVITY, so the receiving screen tells them apart only by the code
		// in the extras.
		homepageAccommodationButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent detailListing = new Intent(
						Constants.DETAIL_ITEM_LISTVIEW_ACTIVITY);
				detailListing.putExtra("BASE_TYPE_CODE",
						ActionType.ACCOMMODATION.getCode());
				detailListing.putExtra("PRIMARY_TYPE_CODE",
						ActionType.ACCOMMODATION.getCode());
				startActivity(detailListing);
			}
		});
		homepageFoodButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent detailListing = new Intent(
						Constants.DETAIL_ITEM_LISTVIEW_ACTIVITY);
				detailListing.putExtra("BASE_TYPE_CODE",
						ActionType.FOOD.getCode());
				detailListing.putExtra("PRIMARY_TYPE_CODE",
						ActionType.FOOD.getCode());
				startActivity(detailListing);
			}
		});
		homepageCafeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent detailListing = new Intent(
						Constants.DETAIL_ITEM_LISTVIEW_ACTIVITY);
				detailListing.putExtra("BASE_TYPE_CODE",
						ActionType.CAFE.getCode());
				detailListing.putExtra("PRIMARY_TYPE_CODE",
						ActionType.CAFE.getCode());
				startActivity(detailListing);
			}
		});
		homepageActivitiesButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent detailListing = new Intent(
						Constants.DETAIL_ITEM_LISTVIEW_ACTIVITY);
				detailListing.putExtra("BASE_TYPE_CODE",
						ActionType.ACTIVITIES.getCode());
				detailListing.putExtra("PRIMARY_TYPE_CODE",
						ActionType.ACTIVITIES.getCode());
				startActivity(detailListing);
			}
		});
		homepageServicesButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent detailListing = new Intent(
						Constants.DETAIL_ITEM_LISTVIEW_ACTIVITY);
				detailListing.putExtra("BASE_TYPE_CODE",
						ActionType.SERVICES.getCode());
				detailListing.putExtra("PRIMARY_TYPE_CODE",
						ActionType.SERVICES.getCode());
				startActivity(detailListing);
			}
		});
		homepageHealthandbeautyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent detailListing = new Intent(
						Constants.DETAIL_ITEM_LISTVIEW_ACTIVITY);
				detailListing.putExtra("BASE_TYPE_CODE",
						ActionType.HEALTHANDBEAUTY.getCode());
				detailListing.putExtra("PRIMARY_TYPE_CODE",
						ActionType.HEALTHANDBEAUTY.getCode());
				startActivity(detailListing);
			}
		});
		homepageShopsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent detailListing = new Intent(
						Constants.DETAIL_ITEM_LISTVIEW_ACTIVITY);
				detailListing.putExtra("BASE_TYPE_CODE",
						ActionType.SHOPS.getCode());
				detailListing.putExtra("PRIMARY_TYPE_CODE",
						ActionType.SHOPS.getCode());
				startActivity(detailListing);
			}
		});
		// Beaches, sights, museums and excursions open DETAIL_SERVICES_LISTVIEW_ACTIVITY instead
		// of the item list view.
		homepageBeachesButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent detailListing = new Intent(
						Constants.DETAIL_SERVICES_LISTVIEW_ACTIVITY);
				detailListing.putExtra("BASE_TYPE_CODE",
						ActionType.BEACHES.getCode());
				detailListing.putExtra("PRIMARY_TYPE_CODE",
						ActionType.BEACHES.getCode());
				startActivity(detailListing);
			}
		});

		homepageSightsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent detailListing = new Intent(
						Constants.DETAIL_SERVICES_LISTVIEW_ACTIVITY);
				detailListing.putExtra("BASE_TYPE_CODE",
						ActionType.SIGHTS.getCode());
				detailListing.putExtra("PRIMARY_TYPE_CODE",
						ActionType.SIGHTS.getCode());
				startActivity(detailListing);
			}
		});
		homepageMuseumsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent detailListing = new Intent(
						Constants.DETAIL_SERVICES_LISTVIEW_ACTIVITY);
				detailListing.putExtra("BASE_TYPE_CODE",
						ActionType.MUSEUMS.getCode());
				detailListing.putExtra("PRIMARY_TYPE_CODE",
						ActionType.MUSEUMS.getCode());
				startActivity(detailListing);
			}
		});
		homepageExcursionsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent detailListing = new Intent(
						Constants.DETAIL_SERVICES_LISTVIEW_ACTIVITY);
				detailListing.putExtra("BASE_TYPE_CODE",
						ActionType.EXCURSIONS.getCode());
				detailListing.putExtra("PRIMARY_TYPE_CODE",
						ActionType.EXCURSIONS.getCode());
				startActivity(detailListing);
			}
		});
		// Useful opens INFO_ACTIVITY and settings opens SETTINGS_ACTIVITY, and each is still given
		// both extras.
		homepageUsefulButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent detailListing = new Intent(
						Constants.INFO_ACTIVITY);
				detailListing.putExtra("BASE_TYPE_CODE",
						ActionType.USEFUL.getCode());
				detailListing.putExtra("PRIMARY_TYPE_CODE",
						ActionType.USEFUL.getCode());
				startActivity(detailListing);
			}
		});
		homepageSettingsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent detailListing = new Intent(
						Constants.SETTINGS_ACTIVITY);
				detailListing.putExtra("BASE_TYPE_CODE",
						ActionType.SETTINGS.getCode());
				detailListing.putExtra("PRIMARY_TYPE_CODE",
						ActionType.SETTINGS.getCode());
				startActivity(detailListing);
			}
		});

		// Runs after the buttons are wired and needs language to be set already at the top of
		// onCreate, since switching on a null enum throws.
		setTextFields();

        // Starts the version check last, once the screen is built; the task receives this
        // activity.
        runVersionBackgroundCheck();

	}

    @Override
	public ProgressDialog getProgressDialog() {
		return progressDialog;
	}

    @Override
	public void showProgress(){
		// Builds a fresh horizontal bar running from 0 to 100 that cannot be cancelled, so the
		// user cannot back out of it; any code that advances the bar reaches it through
		// getProgressDialog.
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setProgress(0);
		progressDialog.setMax(100);
		// Picks the sync message by language; the default branch leaves the dialog without a
		// message.
		switch (language) {
		case ENGLISH:
			progressDialog.setMessage(Constants.PROGRESS_DIALOG_SYNC_MESSAGE_EN);
			break;
		case GREEK:
			progressDialog.setMessage(Constants.PROGRESS_DIALOG_SYNC_MESSAGE_GR);
			break;
		case HISPANIC:
			progressDialog.setMessage(Constants.PROGRESS_DIALOG_SYNC_MESSAGE_HIS);
			break;
		default:
			break;
		}
		progressDialog.show();

	}
    
    @Override
	public void displaySyncUnsuccessfulMessage(){
		  GeneralUtils.displaySyncUnsuccessfulMessage(this);
	}


    @Override
	public void runVersionBackgroundCheck() {

        CheckVersionTask checkVersion= new CheckVersionTask(this);

    	checkVersion.execute();
	}

	/**
	 * Looks up the label under each homepage button and fills it with that category's capitalEN,
	 * capitalGR or capitalHIS value; for any other language the layout's own text stays.
	 */
	private void setTextFields() {
		TextView homepageTextViewWelcome = (TextView) findViewById(R.id.homepage_textview_welcome);
		TextView homepageTextViewAccommodation = (TextView) findViewById(R.id.homepage_textview_accommodation);
		TextView homepageTextViewFood = (TextView) findViewById(R.id.homepage_textview_food);
		TextView homepageTextViewCafe = (TextView) findViewById(R.id.homepage_textview_cafe);
		TextView homepageTextViewActivities = (TextView) findViewById(R.id.homepage_textview_activities);
		TextView homepageTextViewServices = (TextView) findViewById(R.id.homepage_textview_services);
		TextView homepageTextViewHealthandbeauty = (TextView) findViewById(R.id.homepage_textview_healthandbeauty);
		TextView homepageTextViewShops = (TextView) findViewById(R.id.homepage_textview_shops);
		TextView homepageTextViewBeaches = (TextView) findViewById(R.id.homepage_textview_beaches);
		TextView homepageTextViewSights = (TextView) findViewById(R.id.homepage_textview_sights);
		TextView homepageTextViewMuseums = (TextView) findViewById(R.id.homepage_textview_museums);
		TextView homepageTextViewExcursions = (TextView) findViewById(R.id.homepage_textview_excursions);
		TextView homepageTextViewUseful = (TextView) findViewById(R.id.homepage_textview_useful);
		TextView homepageTextViewSettings = (TextView) findViewById(R.id.homepage_textview_settings);
		switch (language) {
		case ENGLISH:
			homepageTextViewWelcome.setText(ActionType.WELCOME.capitalEN);
			homepageTextViewAccommodation
					.setText(ActionType.ACCOMMODATION.capitalEN);
			homepageTextViewFood.setText(ActionType.FOOD.capitalEN);
			homepageTextViewCafe.setText(ActionType.CAFE.capitalEN);
			homepageTextViewActivities.setText(ActionType.ACTIVITIES.capitalEN);
			homepageTextViewServices.setText(ActionType.SERVICES.capitalEN);
			homepageTextViewHealthandbeauty
					.setText(ActionType.HEALTHANDBEAUTY.capitalEN);
			homepageTextViewShops.setText(ActionType.SHOPS.capitalEN);
			homepageTextViewBeaches.setText(ActionType.BEACHES.capitalEN);
			homepageTextViewSights.setText(ActionType.SIGHTS.capitalEN);
			homepageTextViewMuseums.setText(ActionType.MUSEUMS.capitalEN);
			homepageTextViewExcursions.setText(ActionType.EXCURSIONS.capitalEN);
			homepageTextViewUseful.setText(ActionType.USEFUL.capitalEN);
			homepageTextViewSettings.setText(ActionType.SETTINGS.capitalEN);
			break;

		case GREEK:
			homepageTextViewWelcome.setText(ActionType.WELCOME.capitalGR);
			homepageTextViewAccommodation
					.setText(ActionType.ACCOMMODATION.capitalGR);
			homepageTextViewFood.setText(ActionType.FOOD.capitalGR);
			homepageTextViewCafe.setText(ActionType.CAFE.capitalGR);
			homepageTextViewActivities.setText(ActionType.ACTIVITIES.capitalGR);
			homepageTextViewServices.setText(ActionType.SERVICES.capitalGR);
			homepageTextViewHealthandbeauty
					.setText(ActionType.HEALTHANDBEAUTY.capitalGR);
			homepageTextViewShops.setText(ActionType.SHOPS.capitalGR);
			homepageTextViewBeaches.setText(ActionType.BEACHES.capitalGR);
			homepageTextViewSights.setText(ActionType.SIGHTS.capitalGR);
			homepageTextViewMuseums.setText(ActionType.MUSEUMS.capitalGR);
			homepageTextViewExcursions.setText(ActionType.EXCURSIONS.capitalGR);
			homepageTextViewUseful.setText(ActionType.USEFUL.capitalGR);
			homepageTextViewSettings.setText(ActionType.SETTINGS.capitalGR);
			break;

		case HISPANIC:
			homepageTextViewWelcome.setText(ActionType.WELCOME.capitalHIS);
			homepageTextViewAccommodation
					.setText(ActionType.ACCOMMODATION.capitalHIS);
			homepageTextViewFood.setText(ActionType.FOOD.capitalHIS);
			homepageTextViewCafe.setText(ActionType.CAFE.capitalHIS);
			homepageTextViewActivities.setText(ActionType.ACTIVITIES.capitalHIS);
			homepageTextViewServices.setText(ActionType.SERVICES.capitalHIS);
			homepageTextViewHealthandbeauty
					.setText(ActionType.HEALTHANDBEAUTY.capitalHIS);
			homepageTextViewShops.setText(ActionType.SHOPS.capitalHIS);
			homepageTextViewBeaches.setText(ActionType.BEACHES.capitalHIS);
			homepageTextViewSights.setText(ActionType.SIGHTS.capitalHIS);
			homepageTextViewMuseums.setText(ActionType.MUSEUMS.capitalHIS);
			homepageTextViewExcursions.setText(ActionType.EXCURSIONS.capitalHIS);
			homepageTextViewUseful.setText(ActionType.USEFUL.capitalHIS);
			homepageTextViewSettings.setText(ActionType.SETTINGS.capitalHIS);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(gpsProvider != null){
			locationManager.requestLocationUpdates(gpsProvider,
					Constants.MINIMUM_TIME_BETWEEN_UPDATES, Constants.MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, this);
		}
	}

	@Override
	public void onLocationChanged(Location loc) {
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
		locationManager.removeUpdates(this);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Dismisses any dialog still on screen so it does not outlive the activity's window; if
		// showProgress never ran, there is nothing to dismiss.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}

		// Starts the teardown from the scroll view that holds the homepage content.
		unbindDrawables(findViewById(R.id.homepage_scrollview1));
		System.gc();
	}

	/**
	 * Walks the view tree depth first: each view's background drawable drops its callback to the
	 * view, and each ViewGroup is emptied only after its children have been handled.
	 */
	private void unbindDrawables(View view) {

		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		// AdapterView is skipped because it does not support removeAllViews and throws if asked;
		// its children are not visited either.
		if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));

			}
			((ViewGroup) view).removeAllViews();
		}
		Log.i("Message", "Unbind");
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {

		if (hasFocus) {
			view.startAnimation(anim);
		}
	}

	private boolean lowDPI() {

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		boolean dpi = false;

		switch (metrics.densityDpi) {
		case DisplayMetrics.DENSITY_LOW:
			dpi = true;
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			dpi = true;
		case DisplayMetrics.DENSITY_HIGH:
			break;
		case DisplayMetrics.DENSITY_XHIGH:
			break;

		}

		return dpi;

	}

	private boolean smallRes() {
		boolean small = false;

		WindowManager wm = getWindowManager();
		Display display = wm.getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();

		if ((width < 400) && (height < 712)) {
			small = true;
		}
		return small;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// GeneralUtils fills the menu first and returns it for the base class to finish.
		return super.onCreateOptionsMenu(GeneralUtils
				.createOptionsMenu(this, menu));

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// GeneralUtils acts on the item, but the return value comes from the base class whatever
		// GeneralUtils did.
		GeneralUtils.onOptionsItemSelected(this, item);
		return super.onOptionsItemSelected(item);

	}

	@Override
	protected Dialog onCreateDialog(int id) {

        // Ignores the id and builds the about-us dialog for every request.
        return GeneralUtils.createAboutUsDialog(this);

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Starts a Flurry session that onStop ends, then lets RateThisApp decide whether to show
		// its rating prompt on this start.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
        RateThisApp.showRateDialogIfNeeded(this);

	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
}
