// Stand-in for the Google Maps Android API v2 Projection, which is not available here. With no
// rendered map it uses a flat projection centred on the camera target: screen (0, 0) is the
// target and one degree is 256 * 2^zoom / 360 pixels, y growing southwards. The two methods are
// inverse to each other.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;

public final class Projection {

	private final LatLng target;
	private final double pixelsPerDegree;

	Projection(final LatLng target, final float zoom) {
		this.target = target;
		this.pixelsPerDegree = 256 * Math.pow(2, zoom) / 360;
	}

	public Point toScreenLocation(final LatLng location) {
		return new Point((int) Math.round((location.longitude - target.longitude) * pixelsPerDegree),
				(int) Math.round((target.latitude - location.latitude) * pixelsPerDegree));
	}

	public LatLng fromScreenLocation(final Point point) {
		return new LatLng(target.latitude - point.y / pixelsPerDegree,
				target.longitude + point.x / pixelsPerDegree);
	}

}
