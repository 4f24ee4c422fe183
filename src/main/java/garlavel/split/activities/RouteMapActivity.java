/*
 * Turns a four-value LOCATION extra into a route request for a map app and closes itself, so no
 * map is drawn here; the first two values are the start coordinates and the last two the
 * destination.
 */
package garlavel.split.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.flurry.android.FlurryAgent;
import com.google.android.maps.MapActivity;

import garlavel.split.config.Constants;
import garlavel.split.util.GeneralUtils;

/**
 * Opens the route between two locations in Google Maps.
 */
public class RouteMapActivity extends MapActivity {
    
    /**
     * Whether the route is displayed.
     * 
     * @return whether the route is displayed
     */
    protected boolean isRouteDisplayed() {
        // MapActivity requires this; false since no route is drawn.
        return false;
    }
        
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        String[] location = getIntent().getExtras().getStringArray("LOCATION");       
        goToGoogleMaps(location);
    }   
    
    private void goToGoogleMaps(String[] location) {

        // For {"1", "2", "3", "4"} this yields saddr=1,2 and daddr=3,4.
        String url = "http://maps.google.com/maps?" + "&saddr=" + location[0] + "," + location[1] + "&daddr=" + location[2] + "," + location[3];

        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        // When the maps app is installed, the intent is bound to its activity; otherwise the
        // system picks any handler for the URL.
        if (GeneralUtils.isAppInstalled(this, Constants.GOOGLE_MAPS_APP)) {
            intent.setClassName(Constants.GOOGLE_MAPS_APP, "com.google.android.maps.MapsActivity");
        }

        startActivity(intent);
        // Finishing right away means Back does not return to this empty screen.
        this.finish();
    }
    
    @Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "FLURRY_API_KEY_PLACEHOLDER");	
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);	
	}
}
