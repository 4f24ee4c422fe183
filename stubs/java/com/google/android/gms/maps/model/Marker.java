// Stand-in for the Google Maps Android API v2 Marker, which is not available here. Nothing is
// drawn: it keeps the MarkerOptions it was added with.
package com.google.android.gms.maps.model;

public final class Marker {

	private final String id;
	private final MarkerOptions options;

	/**
	 * Made by GoogleMap.addMarker.
	 */
	public Marker(final String id, final MarkerOptions options) {
		this.id = id;
		this.options = options;
	}

	/**
	 * @return "m0", "m1", ... in the order the map added its markers
	 */
	public String getId() {
		return id;
	}

	public LatLng getPosition() {
		return options.getPosition();
	}

	public String getTitle() {
		return options.getTitle();
	}

	public String getSnippet() {
		return options.getSnippet();
	}

	public BitmapDescriptor getIcon() {
		return options.getIcon();
	}

	public boolean isVisible() {
		return options.isVisible();
	}

	/**
	 * No window is drawn.
	 */
	public void showInfoWindow() {
	}

}
