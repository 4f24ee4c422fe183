// Stand-in for the Google Maps add-on's GeoPoint (com.google.android.maps), which is not
// available here. Nothing reads the point back, so it keeps nothing.
package com.google.android.maps;

public class GeoPoint {

	public GeoPoint(final int latitudeE6, final int longitudeE6) {
	}

}
