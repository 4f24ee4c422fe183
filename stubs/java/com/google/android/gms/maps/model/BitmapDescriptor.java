// Stand-in for the Google Maps Android API v2 BitmapDescriptor, which is not available here. No
// bitmap is loaded; it keeps the drawable resource id it was made from.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

	private final int resourceId;

	BitmapDescriptor(final int resourceId) {
		this.resourceId = resourceId;
	}

	/**
	 * @return the drawable resource id given to BitmapDescriptorFactory.fromResource
	 */
	public int getResourceId() {
		return resourceId;
	}

}
