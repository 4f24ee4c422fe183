/*
 * Fetches a forecast as JSON with an HTTP GET off the UI thread and turns it into a WeatherPojo
 * for the activity. doInBackground builds the URL from the "weather.url" system property, or the
 * forecast.io base by default, plus a fixed path. It applies the timeouts from Constants and
 * returns the body only on HTTP 200, otherwise null. onPostExecute formats "currently" and the
 * first four entries of "daily.data" through WeatherUtils, labels them with dates from today
 * onward, then dismisses the activity's progress dialog and calls setFields. Network errors,
 * non-200 responses and JSON errors dismiss the dialog without calling setFields.
 */
package garlavel.split.weather;

import android.os.AsyncTask;

import garlavel.split.activities.WeatherActivity;
import garlavel.split.config.Constants;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Async task for parsing weather informations in JSON format.
 */
public class WeatherTask extends AsyncTask<String, Void, String> {
	
	/**
	 * The task uses this activity both to dismiss the progress dialog and to call setFields, and
	 * keeps the reference until it finishes.
	 */
	private WeatherActivity activity;
	
	public WeatherTask(WeatherActivity activity) {
		this.activity = activity;
	}

	/**
	 * Runs off the UI thread; the body it returns, or null on any failure, is handed to
	 * onPostExecute.
	 */
	@Override
	protected String doInBackground(String... urls) {
        HttpClient httpclient = new DefaultHttpClient();
        HttpParams params = httpclient.getParams();
        String responseStr = null;
        // When the weather.url property is set, it replaces only the base. The key-and-coordinates
        // path is always appended with no separator added, so the property value needs its own
        // trailing slash.
        String url = 
        	System.getProperty("weather.url", "https://api.forecast.io/forecast/") + "YOUR_API_KEY/43.508071,16.441553";
        
        try {
        	//20s timeouts
        	HttpConnectionParams.setConnectionTimeout(params, Constants.CONNECTION_TIMEOUT);
        	HttpConnectionParams.setSoTimeout(params, Constants.SOCKET_TIMEOUT);
        	// This third timeout limits the wait for a pooled connection, separately from
        	// connecting and reading.
        	ConnManagerParams.setTimeout(params, Constants.CONNECTION_TIMEOUT);
        	
        	//Do GET, read response...
            HttpGet httpGet = new HttpGet(url);
            HttpResponse response = httpclient.execute(httpGet);
            StatusLine statusLine = response.getStatusLine();
            int statusCode = statusLine.getStatusCode();
            
            //If response is ok, return it for later parse.
	        if(statusCode == HttpStatus.SC_OK) {
		        // Buffers the whole body in memory, and toString decodes it with the platform
		        // default charset.
		        ByteArrayOutputStream out = new ByteArrayOutputStream();
		        response.getEntity().writeTo(out);
		        out.close();
		        responseStr = out.toString();
	        }
        } catch(Exception e) {
        	e.printStackTrace();
        	activity.getProgressDialog().dismiss();
        } finally {
        	// Runs on success and failure alike and releases this client's connections, since each
        	// call builds a new client.
        	httpclient.getConnectionManager().shutdown();
        }
        return responseStr;
	}

	/**
	 * Runs on the UI thread with doInBackground's result, so the activity's dialog and views can
	 * be touched here.
	 */
	@Override
    protected void onPostExecute(String result) {
		//Nothing to parse when the request failed.
		if (result == null) {
			activity.getProgressDialog().dismiss();
			return;
		}
		try {
			//Parse JSON.
			JSONObject json = new JSONObject(result);
			json = json.getJSONObject("daily");
			// Indices 0 to 3 are read below, so data needs at least four entries. With fewer,
			// getJSONObject throws a JSONException, which is caught at the end, and no fields are
			// shown.
			JSONArray dailyArr = json.getJSONArray("data");
			WeatherPojo pojo = new WeatherPojo();
			SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy", 
					Locale.UK);
			// cal starts at the device's current time. Each add below moves it one day, so each
			// date setter must run after its add for day1 to day3 to land one, two and three days
			// ahead.
			Calendar cal = Calendar.getInstance();
			// Parses the full response again, because json was narrowed to the daily object above
			// and "currently" sits at the root.
			json = new JSONObject(result);
			
			//First we parse today stuff.
			pojo.setTemperature(WeatherUtils.convertTempWithCelciusSymbol(
					 json.getJSONObject("currently").getDouble("temperature")));
			pojo.setToday_icon(
					json.getJSONObject("currently")
					.getString("icon").replace("-", "_"));
			// Daily entry 0 is taken as today; for example, a temperatureMax of 68 becomes "20°".
			pojo.setToday_high(WeatherUtils.convertTemp(
					dailyArr.getJSONObject(0).getDouble("temperatureMax")));
			pojo.setToday_low(WeatherUtils.convertTemp(
					dailyArr.getJSONObject(0).getDouble("temperatureMin")));
			pojo.setToday_humidity(WeatherUtils.convertHumidity(
					dailyArr.getJSONObject(0).getDouble("humidity")));
			pojo.setToday_wind(WeatherUtils.convertWind(
					dailyArr.getJSONObject(0).getDouble("windSpeed")));
			// Formatted before any add, so today's label is the current date.
			pojo.setToday(sdf.format(cal.getTime()));
			
			//Then we parse informations for the next three days.
			cal.add(Calendar.DATE, 1);
			pojo.setDay1_high(WeatherUtils.convertTemp(
					 dailyArr.getJSONObject(1).getDouble("temperatureMax")));
			pojo.setDay1_low(WeatherUtils.convertTemp(
					 dailyArr.getJSONObject(1).getDouble("temperatureMin")));
			pojo.setDay1_humidity(WeatherUtils.convertHumidity(
					 dailyArr.getJSONObject(1).getDouble("humidity")));
			pojo.setDay1_wind(WeatherUtils.convertWind(
					 dailyArr.getJSONObject(1).getDouble("windSpeed")));
			pojo.setDay1_icon(
					 dailyArr.getJSONObject(1).getString("icon").replace("-", "_"));
			pojo.setDay1(sdf.format(cal.getTime()));
			
			// Second step forward, for daily entry 2.
			cal.add(Calendar.DATE, 1);
			pojo.setDay2_high(WeatherUtils.convertTemp(
					dailyArr.getJSONObject(2).getDouble("temperatureMax")));
			pojo.setDay2_low(WeatherUtils.convertTemp(
					dailyArr.getJSONObject(2).getDouble("temperatureMin")));
			pojo.setDay2_humidity(WeatherUtils.convertHumidity(
					dailyArr.getJSONObject(2).getDouble("humidity")));
			pojo.setDay2_wind(WeatherUtils.convertWind(
					dailyArr.getJSONObject(2).getDouble("windSpeed")));
			pojo.setDay2_icon(
					dailyArr.getJSONObject(2).getString("icon").replace("-", "_"));
			pojo.setDay2(sdf.format(cal.getTime()));
			
			// Third step forward, for daily entry 3.
			cal.add(Calendar.DATE, 1);
			pojo.setDay3_high(WeatherUtils.convertTemp(
					dailyArr.getJSONObject(3).getDouble("temperatureMax")));
			pojo.setDay3_low(WeatherUtils.convertTemp(
					dailyArr.getJSONObject(3).getDouble("temperatureMin")));
			pojo.setDay3_humidity(WeatherUtils.convertHumidity(
					dailyArr.getJSONObject(3).getDouble("humidity")));
			pojo.setDay3_wind(WeatherUtils.convertWind(
					dailyArr.getJSONObject(3).getDouble("windSpeed")));
			pojo.setDay3_icon(
					dailyArr.getJSONObject(3).getString("icon").replace("-", "_"));
			pojo.setDay3(sdf.format(cal.getTime()));
			
			//Hide dialog and set parsed values to text views.
			activity.getProgressDialog().dismiss();
			// The pojo reaches setFields only after every field has parsed; any JSONException
			// above skips this call.
			activity.setFields(pojo);
		} catch (JSONException e) {
        	e.printStackTrace();
        	activity.getProgressDialog().dismiss();
		}
	}

}
