// Stand-in for the Google Maps Android API v2 GoogleMap, which is not available here. No map is
// rendered: it keeps what it is given (the markers, the camera target and zoom, the listeners and
// the info-window adapter) so the app's code runs and tests can read it back.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	private final List<Marker> markers = new ArrayList<Marker>();
	// As on the real map, ids keep counting after clear().
	private int nextMarkerId = 0;
	private LatLng cameraTarget = new LatLng(0, 0);
	private float cameraZoom = 2;
	private OnMarkerClickListener onMarkerClickListener;
	private OnInfoWindowClickListener onInfoWindowClickListener;
	private InfoWindowAdapter infoWindowAdapter;

	GoogleMap() {
	}

	public Marker addMarker(final MarkerOptions options) {
		final Marker marker = new Marker("m" + nextMarkerId++, options);
		markers.add(marker);
		return marker;
	}

	/**
	 * Removes every marker.
	 */
	public void clear() {
		markers.clear();
	}

	public void moveCamera(final CameraUpdate update) {
		cameraTarget = update.target;
		if (!Float.isNaN(update.zoom)) {
			cameraZoom = update.zoom;
		}
	}

	public Projection getProjection() {
		return new Projection(cameraTarget, cameraZoom);
	}

	public void setOnMarkerClickListener(final OnMarkerClickListener listener) {
		this.onMarkerClickListener = listener;
	}

	public void setOnInfoWindowClickListener(final OnInfoWindowClickListener listener) {
		this.onInfoWindowClickListener = listener;
	}

	public void setInfoWindowAdapter(final InfoWindowAdapter adapter) {
		this.infoWindowAdapter = adapter;
	}

	/**
	 * No traffic layer is drawn here.
	 */
	public void setTrafficEnabled(final boolean enabled) {
	}

	/**
	 * No my-location layer is drawn here.
	 */
	public void setMyLocationEnabled(final boolean enabled) {
	}

	// Read-back for tests.

	/**
	 * @return the markers added since the last clear(), in the order they were added
	 */
	public List<Marker> getMarkers() {
		return markers;
	}

	public LatLng getCameraTarget() {
		return cameraTarget;
	}

	public OnInfoWindowClickListener getOnInfoWindowClickListener() {
		return onInfoWindowClickListener;
	}

	public InfoWindowAdapter getInfoWindowAdapter() {
		return infoWindowAdapter;
	}

}
