// Stand-in for the Google Maps Android API v2 BitmapDescriptorFactory, which is not available
// here. It only wraps the resource id; nothing is decoded.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

	private BitmapDescriptorFactory() {
	}

	public static BitmapDescriptor fromResource(final int resourceId) {
		return new BitmapDescriptor(resourceId);
	}

}
