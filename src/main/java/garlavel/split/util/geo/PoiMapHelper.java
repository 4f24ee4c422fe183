/*
 * Groups marker options by category code, each paired with an item id, keeps every new marker
 * hidden until its category is made viewable, then places all of them on a GoogleMap. Visibility
 * is set on the options, so addPoint and changeVisibility take effect on markers that pinNodes
 * creates afterwards. pinNodes also hands each created marker's id and item id to the MapInfo
 * window and installs a click handler that depends on the height given through setHeight.
 */
package garlavel.split.util.geo;

import android.graphics.Point;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import garlavel.split.activities.MapPOIActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class PoiMapHelper 
{
	private int container_height 		= 0;
	

	MapPOIActivity.MapInfo mapInfoWindow = null;

	private HashMap<String, MapCategory> categories;

	public PoiMapHelper(MapPOIActivity.MapInfo mapInfo) 
	{
		this.mapInfoWindow = mapInfo;
		categories 	= new HashMap<String, MapCategory>();		
	}


	/**
	 * Creates the category on first use; the same options object added twice is listed twice but
	 * keeps only the last id.
	 */
	public void addPoint(String cat_code,MarkerOptions marker , String i_id)
	{
		if (categories.containsKey(cat_code) )
		{
			categories.get(cat_code).addPointToCategory(marker);
			categories.get(cat_code).marker_ids.put(marker, i_id);
		}
		else
		{
			categories.put(cat_code, new MapCategory(cat_code));
			categories.get(cat_code).addPointToCategory(marker);
			categories.get(cat_code).marker_ids.put(marker, i_id);
		}		
	}


	/**
	 * Unknown category codes are ignored.
	 */
	public void changeVisibility(String cat_code, boolean viewable) 
	{
		if (categories.containsKey(cat_code))
		{
			categories.get(cat_code).setViewable(viewable);
		}
	}


	public void pinNodes(final GoogleMap map)
	{		
		for(MapCategory category : categories.values())
		{
			
			for (final MarkerOptions mark_opt : category.points)
			{
				final Marker marker = map.addMarker(mark_opt);
						
				// A map holds one click listener, so each pass replaces the last; all behave alike
				// because they act on the clicked marker passed in.
				map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() 
				{				
					@Override
					public boolean onMarkerClick(Marker marker) 
					{
						boolean result = false;
						
						// While no height has been set this returns false and the map's default
						// click handling runs.
						if (container_height > 0) 
						{

							Projection projection = map.getProjection();
							
							LatLng markerLatLng = new LatLng(marker.getPosition().latitude, marker.getPosition().longitude);
							Point markerScreenPosition = projection.toScreenLocation(markerLatLng);
							// Moves the target 40% of the container height above the marker: for a
							// height of 1000 px, 400 px up, so centering there leaves the marker
							// low with room for its info window.
							Point pointHalfScreenAbove = new Point(markerScreenPosition.x, markerScreenPosition.y - (container_height * 4 ) / 10);
							LatLng aboveMarkerLatLng = projection.fromScreenLocation(pointHalfScreenAbove);
							marker.showInfoWindow();
							CameraUpdate center =  CameraUpdateFactory.newLatLng(aboveMarkerLatLng);
							map.moveCamera(center);
							result = true;
						}
						
						return result;
					}				
				});
				// Links the runtime marker id to the item id stored for these options.
				mapInfoWindow.storeMarkerID(marker.getId(), category.marker_ids.get(mark_opt));				
			}
			
			
		}
	}


	public boolean isCategory(String cat_code) 
	{
		return categories.containsKey(cat_code);
	}
	

	/**
	 * Returns the first category whose markers include the item, or null; HashMap iteration order
	 * is unspecified if several match.
	 */
	public String  getCategory(String item_id)
	{
		String cat_code = null;
		
		for (MapCategory category : categories.values())
		{
			if (category.marker_ids.containsValue(item_id))
			{
				cat_code = category.cat_code;
				break;
			}
				
		}
		return cat_code;
	}


	public void setHeight(int containerHeight) 
	{
		this.container_height = containerHeight;
	}
	

	public class MapCategory
	{
		public ArrayList<MarkerOptions> points;
		public HashMap<MarkerOptions, String> marker_ids;
		
		public String  cat_code;
		
		private boolean viewable;

		private MapCategory(String cat_code)
		{
			this.marker_ids 	= new HashMap<MarkerOptions, String>();
			// Starts hidden, matching addPointToCategory, which hides every added marker.
			this.viewable 	= false;
			this.points	    = new ArrayList<MarkerOptions>();
			this.cat_code	= cat_code;
			
		}

		private void addPointToCategory(MarkerOptions marker) 
		{
			marker.visible(false);
			points.add(marker);
		}

		private void setViewable(boolean viewable) 
		{
			this.viewable = viewable;		
			for (MarkerOptions marker : points)
			{
				marker.visible(viewable);
			}
		}

	}

	

}
