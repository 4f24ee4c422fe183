// Stand-in for the Google Maps Android API v2 CameraUpdate, which is not available here. It keeps
// the target and the zoom (NaN: keep the current zoom) that GoogleMap.moveCamera applies.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

	final LatLng target;
	final float zoom;

	CameraUpdate(final LatLng target, final float zoom) {
		this.target = target;
		this.zoom = zoom;
	}

}
