/*
 * Shows the useful-information menu on a side-bar screen. The title and icon come from the base
 * type code in the launching intent, and a list of fourteen entries in the user's language opens a
 * detail screen, the transportation list, the phones screen, a web page or an e-mail chooser.
 * onCreate reads the language first, then fills the layout fields, and calls setListData last so
 * that subclasses can fill the same list from other data. Location updates are requested on create
 * and resume and removed on pause. It also serves the sync interface with a progress dialog and a
 * version check.
 */
package garlavel.split.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import garlavel.split.util.geo.GeoUtils;
import garlavel.split.util.sync.CheckVersionTask;

public class UsefulInfoActivity extends SideBarActivity implements LocationListener, ISyncable {
    private LocationManager locationManager;
    /**
     * gpsProvider is null when no provider matched the criteria and was enabled at creation; each
     * later request checks it before use.
     */
    private String gpsProvider;

    /**
     * Set in onCreate before anything reads it, and read by subclasses in their own setListData. A
     * value other than the three handled ones leaves the title unset, the list empty and the
     * progress message unset.
     */
    protected Language language;
    /**
     * baseTypeCode chooses the title and the icon; both codes come from intent extras.
     */
    private String baseTypeCode;
    private String primaryTypeCode;

    // sync
    private ProgressDialog progressDialog;

    /**
     * Tells the side-bar base class which layout holds the screen and which ids are the drawer and
     * its left pane; the views this class later finds by id are expected in that layout.
     */
    @Override
    protected SideBarActivityConfiguration getSideBarConfiguration() {
        SideBarActivityConfiguration sideBarActivityConfiguration = new SideBarActivityConfiguration();
        sideBarActivityConfiguration.setMainLayout(R.layout.sub1menu);
        sideBarActivityConfiguration.setDrawerLayoutId(R.id.drawer_layout);
        sideBarActivityConfiguration.setLeftDrawerId(R.id.left_drawer);
        return sideBarActivityConfiguration;
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read first because setLayoutFields, setListData and showProgress all switch on it.
        language = GeneralUtils.getLanguage(this);

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // With enabledOnly true, getBestProvider returns null when no matching provider is
        // enabled, so updates are requested only when one was found.
        gpsProvider = locationManager.getBestProvider(GeoUtils.getCriteria(), true);
        if (gpsProvider != null) {
            locationManager.requestLocationUpdates(gpsProvider, Constants.MINIMUM_TIME_BETWEEN_UPDATES, Constants.MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, this);
        }

        Button go_to_home = (Button) findViewById(R.id.sub1menu_home_button);
        go_to_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent homePageIntent = new Intent(Constants.HOMEPAGE_ACTIVITY);
                startActivity(homePageIntent);
            }
        });

        // get useful info type
        baseTypeCode = getIntent().getExtras().getString("BASE_TYPE_CODE");
        primaryTypeCode = getIntent().getExtras().getString("PRIMARY_TYPE_CODE");

        // Order matters: the title and icon need baseTypeCode, and setListData runs last so an
        // override finds the language and both codes already set.
        setLayoutFields();
        setListData();
    }

    /**
     * Fills the header. The title is the lowercase name, in the current language, of the
     * ActionType found for baseTypeCode. The icon is the drawable named baseTypeCode +
     * "_map_view", looked up by name in the Constants.ACTIVITY_PREF package.
     */
    protected void setLayoutFields() {
        // title
        TextView title = (TextView)findViewById(R.id.sub1menu_title);
        switch (language) {
            case ENGLISH:
                title.setText(ActionType.getForType(baseTypeCode).getLowercaseEN()); break;
            case GREEK:
                title.setText(ActionType.getForType(baseTypeCode).getLowercaseGR()); break;
            case HISPANIC:
                title.setText(ActionType.getForType(baseTypeCode).getLowercaseHIS()); break;
        }

        // icon
        ImageView image = (ImageView)findViewById(R.id.sub1menu_icon);
        // getIdentifier returns 0 when no drawable has that name, and getDrawable(0) throws
        // Resources.NotFoundException, so each base code used to start this screen needs a
        // matching drawable.
        Drawable icon = getResources().getDrawable(getResources().getIdentifier(
                baseTypeCode + "_" + "map_view", "drawable", Constants.ACTIVITY_PREF));
        image.setImageDrawable(icon);
    }

    /** Methods used to construct the list that contains actions as items **/
    protected void setListData() {
        SimpleListAdapter adapter = new SimpleListAdapter(this);

        // A language outside the three cases adds no entries and leaves the list empty.
        switch (language) {
            case ENGLISH:
                adapter.addItem(new Simple(0, ActionType.TOURIST_INFO.getLowercaseEN()));
                adapter.addItem(new Simple(1, ActionType.TRAVEL_DOCS.getLowercaseEN()));
                adapter.addItem(new Simple(2, ActionType.REGULATIONS.getLowercaseEN()));
                adapter.addItem(new Simple(3, ActionType.CURRENCY.getLowercaseEN()));
                adapter.addItem(new Simple(4, ActionType.EXCHANGE.getLowercaseEN()));
                adapter.addItem(new Simple(5, ActionType.TRANSPORTATION.getLowercaseEN()));
                adapter.addItem(new Simple(6, ActionType.EMERGENCY.getLowercaseEN()));
                adapter.addItem(new Simple(7, ActionType.HEALTH.getLowercaseEN()));
                adapter.addItem(new Simple(8, ActionType.USEFUL_PHONES.getLowercaseEN()));
                adapter.addItem(new Simple(9, ActionType.CONSULATES.getLowercaseEN()));
                adapter.addItem(new Simple(10, ActionType.HOLIDAYS.getLowercaseEN()));
                adapter.addItem(new Simple(11, ActionType.POWER_WATER.getLowercaseEN()));
                adapter.addItem(new Simple(12, ActionType.RADIO.getLowercaseEN()));
                adapter.addItem(new Simple(13, ActionType.ASSISTANCE.getLowercaseEN()));
                break;
            case GREEK:
                adapter.addItem(new Simple(0, ActionType.TOURIST_INFO.getLowercaseGR()));
                adapter.addItem(new Simple(1, ActionType.TRAVEL_DOCS.getLowercaseGR()));
                adapter.addItem(new Simple(2, ActionType.REGULATIONS.getLowercaseGR()));
                adapter.addItem(new Simple(3, ActionType.CURRENCY.getLowercaseGR()));
                adapter.addItem(new Simple(4, ActionType.EXCHANGE.getLowercaseGR()));
                adapter.addItem(new Simple(5, ActionType.TRANSPORTATION.getLowercaseGR()));
                adapter.addItem(new Simple(6, ActionType.EMERGENCY.getLowercaseGR()));
                adapter.addItem(new Simple(7, ActionType.HEALTH.getLowercaseGR()));
                adapter.addItem(new Simple(8, ActionType.USEFUL_PHONES.getLowercaseGR()));
                adapter.addItem(new Simple(9, ActionType.CONSULATES.getLowercaseGR()));
                adapter.addItem(new Simple(10, ActionType.HOLIDAYS.getLowercaseGR()));
                adapter.addItem(new Simple(11, ActionType.POWER_WATER.getLowercaseGR()));
                adapter.addItem(new Simple(12, ActionType.RADIO.getLowercaseGR()));
                adapter.addItem(new Simple(13, ActionType.ASSISTANCE.getLowercaseGR()));
                break;
            case HISPANIC:
                adapter.addItem(new Simple(0, ActionType.TOURIST_INFO.getLowercaseHIS()));
                adapter.addItem(new Simple(1, ActionType.TRAVEL_DOCS.getLowercaseHIS()));
                adapter.addItem(new Simple(2, ActionType.REGULATIONS.getLowercaseHIS()));
                adapter.addItem(new Simple(3, ActionType.CURRENCY.getLowercaseHIS()));
                adapter.addItem(new Simple(4, ActionType.EXCHANGE.getLowercaseHIS()));
                adapter.addItem(new Simple(5, ActionType.TRANSPORTATION.getLowercaseHIS()));
                adapter.addItem(new Simple(6, ActionType.EMERGENCY.getLowercaseHIS()));
                adapter.addItem(new Simple(7, ActionType.HEALTH.getLowercaseHIS()));
                adapter.addItem(new Simple(8, ActionType.USEFUL_PHONES.getLowercaseHIS()));
                adapter.addItem(new Simple(9, ActionType.CONSULATES.getLowercaseHIS()));
                adapter.addItem(new Simple(10, ActionType.HOLIDAYS.getLowercaseHIS()));
                adapter.addItem(new Simple(11, ActionType.POWER_WATER.getLowercaseHIS()));
                adapter.addItem(new Simple(12, ActionType.RADIO.getLowercaseHIS()));
                adapter.addItem(new Simple(13, ActionType.ASSISTANCE.getLowercaseHIS()));
                break;
        }

        ListView list = (ListView) findViewById(R.id.sub1menu_listview);
        list.setClickable(true);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long index) {
                Simple simple = (Simple) adapterView.getItemAtPosition(position);
                // Switches on the entry id set above, and an id without a case does nothing. Most
                // cases start the detail screen with USEFUL as the base code and the chosen type
                // as the primary code.
                switch (simple.getId()) {
                    case 0:
                        Intent touristinfo = new Intent(Constants.DETAIL_INFO_ACTIVITY);
                        touristinfo.putExtra("BASE_TYPE_CODE", ActionType.USEFUL.getCode());
                        touristinfo.putExtra("PRIMARY_TYPE_CODE", ActionType.TOURIST_INFO.getCode());
                        startActivity(touristinfo);
                        break;
                    case 1:
                        Intent traveldocs = new Intent(Constants.DETAIL_INFO_ACTIVITY);
                        traveldocs.putExtra("BASE_TYPE_CODE", ActionType.USEFUL.getCode());
                        traveldocs.putExtra("PRIMARY_TYPE_CODE", ActionType.TRAVEL_DOCS.getCode());
                        startActivity(traveldocs);
                        break;
                    case 2:
                        Intent regulations = new Intent(Constants.DETAIL_INFO_ACTIVITY);
                        regulations.putExtra("BASE_TYPE_CODE", ActionType.USEFUL.getCode());
                        regulations.putExtra("PRIMARY_TYPE_CODE", ActionType.REGULATIONS.getCode());
                        startActivity(regulations);
                        break;
                    case 3:
                        Intent currency = new Intent(Constants.DETAIL_INFO_ACTIVITY);
                        currency.putExtra("BASE_TYPE_CODE", ActionType.USEFUL.getCode());
                        currency.putExtra("PRIMARY_TYPE_CODE", ActionType.CURRENCY.getCode());
                        startActivity(currency);
                        break;
                    case 4:
                        // Hands the Constants.CURRENCY_SITE address to GeneralUtils.openWebPage
                        // instead of starting a screen.
                        GeneralUtils.openWebPage(UsefulInfoActivity.this, Constants.CURRENCY_SITE);
                        break;
                    case 5:
                        // Transportation goes to a separate list screen rather than straight to a
                        // detail screen, and passes the same two codes.
                        Intent transportation = new Intent(Constants.TRANSPORTATION_LISTVIEW_ACTIVITY);
                        transportation.putExtra("BASE_TYPE_CODE", ActionType.USEFUL.getCode());
                        transportation.putExtra("PRIMARY_TYPE_CODE", ActionType.TRANSPORTATION.getCode());
                        startActivity(transportation);
                        break;
                    case 6:
                        Intent emergency = new Intent(Constants.DETAIL_INFO_ACTIVITY);
                        emergency.putExtra("BASE_TYPE_CODE", ActionType.USEFUL.getCode());
                        emergency.putExtra("PRIMARY_TYPE_CODE", ActionType.EMERGENCY.getCode());
                        startActivity(emergency);
                        break;
                    case 7:
                        Intent health = new Intent(Constants.DETAIL_INFO_ACTIVITY);
                        health.putExtra("BASE_TYPE_CODE", ActionType.USEFUL.getCode());
                        health.putExtra("PRIMARY_TYPE_CODE", ActionType.HEALTH.getCode());
                        startActivity(health);
                        break;
                    case 8:
                        // Phones use their own screen and pass USEFUL_PHONES as both the base and
                        // the primary code.
                        Intent phones = new Intent(Constants.PHONES_ACTIVITY);
                        phones.putExtra("BASE_TYPE_CODE", ActionType.USEFUL_PHONES.getCode());
                        phones.putExtra("PRIMARY_TYPE_CODE", ActionType.USEFUL_PHONES.getCode());
                        startActivity(phones);
                        break;
                    case 9:
                        Intent consulates = new Intent(Constants.DETAIL_INFO_ACTIVITY);
                        consulates.putExtra("BASE_TYPE_CODE", ActionType.USEFUL.getCode());
                        consulates.putExtra("PRIMARY_TYPE_CODE", ActionType.CONSULATES.getCode());
                        startActivity(consulates);
                        break;
                    case 10:
                        Intent holidays = new Intent(Constants.DETAIL_INFO_ACTIVITY);
                        holidays.putExtra("BASE_TYPE_CODE", ActionType.USEFUL.getCode());
                        holidays.putExtra("PRIMARY_TYPE_CODE", ActionType.HOLIDAYS.getCode());
                        startActivity(holidays);
                        break;
                    case 11:
                        Intent powerwater = new Intent(Constants.DETAIL_INFO_ACTIVITY);
                        powerwater.putExtra("BASE_TYPE_CODE", ActionType.USEFUL.getCode());
                        powerwater.putExtra("PRIMARY_TYPE_CODE", ActionType.POWER_WATER.getCode());
                        startActivity(powerwater);
                        break;
                    case 12:
                        Intent radio = new Intent(Constants.DETAIL_INFO_ACTIVITY);
                        radio.putExtra("BASE_TYPE_CODE", ActionType.USEFUL.getCode());
                        radio.putExtra("PRIMARY_TYPE_CODE", ActionType.RADIO.getCode());
                        startActivity(radio);
                        break;
                    case 13:
                        // ACTION_SEND with type message/rfc822 asks for apps that accept that
                        // type, which e-mail clients usually do; createChooser lets the user pick
                        // one each time.
                        Intent emailIntent = new Intent(Intent.ACTION_SEND);
                        emailIntent.setType("message/rfc822");
                        String[] emailAddresses = new String[] { "contact@mail.example" };
                        emailIntent.putExtra(Intent.EXTRA_EMAIL, emailAddresses);
                        startActivity(Intent.createChooser(emailIntent, "Complete action using"));
                        break;
                }
            }
        });
    }

    @Override
    public void runVersionBackgroundCheck() {
        CheckVersionTask checkVersion = new CheckVersionTask(this);
        checkVersion.setSettings(true);
        checkVersion.execute();
    }

    /**
     * Null until showProgress has run once; after that, the most recent dialog.
     */
    @Override
    public ProgressDialog getProgressDialog() {
        return progressDialog;
    }

    @Override
    public void showProgress() {
        // Each call builds a new dialog and overwrites the field, so callers must fetch it through
        // getProgressDialog after this runs.
        progressDialog = new ProgressDialog(this);
        // Not cancelable, so the user cannot dismiss it with back. The horizontal bar runs from 0
        // to 100, so progress set on it is read as a percentage.
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setProgress(0);
        progressDialog.setMax(100);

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
        }

        progressDialog.show();
    }

    @Override
    public void displaySyncUnsuccessfulMessage() {
        GeneralUtils.displaySyncUnsuccessfulMessage(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops location updates while the screen is in the background; onResume requests them
        // again, so the two calls must stay paired.
        locationManager.removeUpdates(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbind
        unbindDrawables(findViewById(R.id.sub1_linearlayout1));
        System.gc();
    }

    /**
     * Walks the view tree depth first. Clearing a background's callback detaches the drawable from
     * its view, and each group's children are handled before the group removes them. AdapterView
     * is left intact because its removeAllViews throws UnsupportedOperationException.
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup)view).getChildAt(i));
            }
            ((ViewGroup)view).removeAllViews();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Same null guard as onCreate: if no provider was found at creation, no updates are
        // requested here either, and the provider is not looked up again.
        if (gpsProvider != null)
            locationManager.requestLocationUpdates(gpsProvider, Constants.MINIMUM_TIME_BETWEEN_UPDATES, Constants.MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, this);
    }

    /**
     * Empty callbacks that satisfy LocationListener; this screen does not use the location
     * readings.
     */
    @Override public void onLocationChanged(Location loc) {}
    @Override public void onProviderDisabled(String provider){}
    @Override public void onProviderEnabled(String provider){}
    @Override public void onStatusChanged(String provider, int status, Bundle extras) {}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // GeneralUtils fills the menu, which is then passed to the base class.
        return super.onCreateOptionsMenu(GeneralUtils.createOptionsMenu(this, menu));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item is handled by GeneralUtils, and the result always comes from the base class.
        GeneralUtils.onOptionsItemSelected(this, item);
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // The id is ignored: every dialog requested through showDialog is the about-us dialog.
        return GeneralUtils.createAboutUsDialog(this);
    }

    @Override
    protected void onStart() {
        // The analytics session spans the visible period between onStart and onStop.
        super.onStart();
        FlurryAgent.onStartSession(this, "FLURRY_API_KEY");
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }
}
