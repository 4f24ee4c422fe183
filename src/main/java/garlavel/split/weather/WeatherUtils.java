package garlavel.split.weather;

/**
 * Utility class for conversion of information 
 * about weather delivered by AsyncTask.
 */
public class WeatherUtils {
	
    /**
     * Converts Fahrenheit to whole Celsius degrees using 5/9, e.g. 50°F gives "10°".
     */
    public static String convertTemp(double farenheit) {
        return new StringBuilder(Long.toString(Math.round(
        		5.0/9*(farenheit-32)))).append("\u00B0").toString();
    }
    
    public static String convertTempWithCelciusSymbol(double farenheit) {
        return new StringBuilder(convertTemp(farenheit)).append("C").toString();
    }
    
    /**
     * Input is a fraction from 0 to 1, e.g. 0.73 gives "73%".
     */
    public static String convertHumidity(double humidity) {
        return new StringBuilder(Long.toString(Math.round(100*humidity))).append("%").toString();
    }
    
    /**
     * Converts the service's miles per hour to whole km/h, e.g. 10 mph gives "16 km/h".
     */
    public static String convertWind(double wind) {
        return new StringBuilder(Long.toString(Math.round(1.609344*wind))).append(" km/h").toString();
    }

}
