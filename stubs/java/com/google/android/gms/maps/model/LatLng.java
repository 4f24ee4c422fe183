// Stand-in for the Google Maps Android API v2 LatLng, which is not available here. It keeps the
// coordinates it is given, in degrees.
package com.google.android.gms.maps.model;

public final class LatLng {

	public final double latitude;
	public final double longitude;

	public LatLng(final double latitude, final double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

}
