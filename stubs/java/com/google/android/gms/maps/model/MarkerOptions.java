// Stand-in for the Google Maps Android API v2 MarkerOptions, which is not available here. It keeps
// the options it is given; GoogleMap.addMarker copies them into a Marker.
package com.google.android.gms.maps.model;

public final class MarkerOptions {

	private LatLng position;
	private String title;
	private String snippet;
	private BitmapDescriptor icon;
	private boolean visible = true;

	public MarkerOptions position(final LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions title(final String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions snippet(final String snippet) {
		this.snippet = snippet;
		return this;
	}

	public MarkerOptions icon(final BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions visible(final boolean visible) {
		this.visible = visible;
		return this;
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}

	public boolean isVisible() {
		return visible;
	}

}
