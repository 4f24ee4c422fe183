/*
 * Static geographic helpers: great-circle distance in meters, a readable distance string,
 * conversion of degrees (as text or numbers) into map point types, and a low-power
 * location-provider criteria.
 */
package garlavel.split.util.geo;

import android.location.Criteria;
import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.maps.GeoPoint;

public final class GeoUtils
{
	/**
	 * Meters per mile, used to turn the mile-based radius into meters.
	 */
	private  final static int    METER_CONVERSION = 1609;
	private  final static double EARTH_RADIUS     = 3958.75; // in miles. =6371 km

	private GeoUtils(){};

	/**
	 * Haversine formula on degree inputs; the central angle times the radius in miles times 1609
	 * gives meters. One degree of latitude: angle 0.017453 rad, 3958.75 * 0.017453 * 1609 ≈
	 * 111,170 m.
	 */
	public static double distance(double startLat, double startLon, double endLat, double endLon)
	{
		double dLat = Math.toRadians(endLat-startLat);
		double dLng = Math.toRadians(endLon-startLon); // delta longitude in radians
		double distTmp1 = Math.sin(dLat/2) * Math.sin(dLat/2) + // just intermediate mathematics
				Math.cos(Math.toRadians(startLat)) * Math.cos(Math.toRadians(endLat)) * 
				Math.sin(dLng/2) * Math.sin(dLng/2);
		double distTmp2 = 2 * Math.atan2( Math.sqrt(distTmp1), Math.sqrt(1-distTmp1));
		return (float) (EARTH_RADIUS * distTmp2 * METER_CONVERSION);
	}


	/**
	 * A null location yields 0.0 instead of a distance.
	 */
	public static double calculateDistance(Location myLocation, double itemLatitude, double itemLongitude) 
	{
		double distance = 0.0f;
		
		if (myLocation != null)
		{
			double latitude = myLocation.getLatitude();
			double longitude = myLocation.getLongitude();
			
			distance = distance(latitude, longitude, itemLatitude, itemLongitude);
		}
		
		return distance;
	}

	/**
	 * Formats the distance in a readable form
	 */
	public static String printDistance(double distance) 
	{
		// Above 1000 m shows kilometers to one decimal, else meters: 1234.56 gives "1.2km", 999.94
		// gives "999.9m", exactly 1000 gives "1000.0m".
		String distanceStr = (distance > 1000) ?
				Double.toString(Math.round((distance/1000) *10)/10.0) +"km" :
					Double.toString( Math.round(distance *10)/10.0 )+"m";
				
				return distanceStr;
	}


	public static GeoPoint getGeoPoint(String latitude, String longitude) 
	{
		double itemLatitude = Double.parseDouble(latitude);
		double itemLongitude = Double.parseDouble(longitude);
		// GeoPoint takes integer microdegrees; the cast truncates toward zero.
		return new GeoPoint((int) (itemLatitude * 1E6), (int) (itemLongitude * 1E6));
	}
	
	public static GeoPoint getGeoPoint(double latitude, double longitude) 
	{
		return new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6));
	}


	/**
	 * Asks for low accuracy and low power and needs no speed, bearing or altitude, which widens
	 * the providers that match.
	 */
	public static Criteria getCriteria() 
	{

		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_LOW);
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		criteria.setSpeedRequired(false);
		criteria.setBearingRequired(false);
		criteria.setAltitudeRequired(false);

		return criteria;
	}
	
	
	/**
	 * Get a LatLng object
	 */
	public static LatLng getLatLng(String latitude, String longitude) 
	{
		double itemLatitude = Double.parseDouble(latitude);
		double itemLongitude = Double.parseDouble(longitude);
		return new LatLng(itemLatitude, itemLongitude);
	}
	
	
	public static LatLng getLatLng(double latitude, double longitude) 
	{
		return new LatLng(latitude, longitude);
	}
	
}
