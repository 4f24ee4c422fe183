// Stand-in for the Google Maps add-on's MapActivity (com.google.android.maps), which is not
// available here. A plain Activity; nothing is rendered.
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {

	protected abstract boolean isRouteDisplayed();

}
