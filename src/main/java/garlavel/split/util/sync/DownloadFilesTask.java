/*
 * Downloads new content for a given server version. It fetches a JSON file list, then the images
 * zip and the database file named in it, and reports progress through a shared Handler. On the UI
 * thread it then either records the version in preferences or shows a failure message, and it
 * dismisses the progress dialog in both cases.
 */
package garlavel.split.util.sync;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;

import garlavel.split.activities.ISyncable;
import garlavel.split.config.Constants;

import java.io.ByteArrayOutputStream;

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
import org.json.JSONObject;

public class DownloadFilesTask extends AsyncTask<Void, Void, Void> {

	private String versionFromNetwork;
	private Activity activity;
	private String databaseFileName;
	private String imagesZipFileName;
	/**
	 * Created with the task, so it posts to the thread that constructs the task; CheckVersionTask
	 * builds the task in a dialog click handler.
	 */
	private Handler progressBarHandler = new Handler();
	private boolean successfulDownload;
	
	public DownloadFilesTask(Activity activity, String versionFromNetwork) {
		this.activity = activity;
		this.versionFromNetwork = versionFromNetwork;
		// Starts true and is cleared by a non-200 list response or by any exception in the
		// background work.
		this.successfulDownload = true;
	}
	
	@Override
	protected Void doInBackground(Void... args) {
        HttpClient httpclient = new DefaultHttpClient();
		HttpParams httpParams = httpclient.getParams();
        String url = FileSyncUtils.base() + "file";
        HttpResponse response = null;
		
        try {
    		HttpConnectionParams.setConnectionTimeout(httpParams, Constants.CONNECTION_TIMEOUT);
    		HttpConnectionParams.setSoTimeout(httpParams, Constants.SOCKET_TIMEOUT);
    		ConnManagerParams.setTimeout(httpParams, Constants.CONNECTION_TIMEOUT);
        
	        HttpGet httpGet = new HttpGet(url);
	
	        response = httpclient.execute(httpGet);
	        StatusLine statusLine = response.getStatusLine();
	        if(statusLine.getStatusCode() == HttpStatus.SC_OK){
	            ByteArrayOutputStream out = new ByteArrayOutputStream();
	            response.getEntity().writeTo(out);
	            out.close();
	            
				// getJSONArray throws when a key is missing, which lands in the catch and marks
				// the download failed.
				JSONObject responseObj = new JSONObject(out.toString());

				JSONArray databaseJSONArray = responseObj.getJSONArray("database");
				JSONArray photoJSONArray = responseObj.getJSONArray("photos");
				
				// Only the first entry of each array is used. Images run before the database,
				// matching the progress offsets of 0, 90 and 95 percent in FileSyncUtils.
				if(photoJSONArray != null && photoJSONArray.length() > 0) {
					imagesZipFileName = photoJSONArray.getJSONObject(0).getString("name");
					
					FileSyncUtils.downloadAndSaveImages(activity, progressBarHandler, versionFromNetwork, imagesZipFileName);
				}
				
				if(databaseJSONArray != null && databaseJSONArray.length() > 0) {
					databaseFileName = databaseJSONArray.getJSONObject(0).getString("name");

					FileSyncUtils.downloadAndSaveDatabase(activity, progressBarHandler, versionFromNetwork, databaseFileName);
				}
	        } else {
	        	successfulDownload = false;
	        }
        } catch (Exception e) {
           e.printStackTrace();
           successfulDownload = false;
        } finally {
           httpclient.getConnectionManager().shutdown();
        }
        
		return null;
	}
	
	@Override
	protected void onPostExecute(Void v) {
		if(successfulDownload) {
			SharedPreferences settings = activity.getSharedPreferences(Constants.APP_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			// The version is saved only here, so a partial failure, such as images saved but the
			// database failed, keeps the old version stored and a later check offers the sync
			// again.
			editor.putString(Constants.CONTENT_VERSION_NAME, versionFromNetwork);
			
			editor.commit();
		} else {
			((ISyncable)activity).displaySyncUnsuccessfulMessage();
		}
		
		((ISyncable)activity).getProgressDialog().dismiss();
	}
	
}
