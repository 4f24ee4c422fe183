/*
 * Checks the server's content version against the one saved in shared preferences, with the
 * activity cast to ISyncable where needed. doInBackground fetches the version endpoint and returns
 * the body, or null on failure. onPostExecute parses versionName, and if no version is saved or
 * the two differ, it offers a sync; accepting starts DownloadFilesTask with that version. The
 * settings flag, set through setSettings before execute, adds feedback when nothing is offered: an
 * up-to-date dialog or a failure message.
 */
package garlavel.split.util.sync;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import garlavel.split.activities.ISyncable;
import garlavel.split.activities.R;
import garlavel.split.config.Constants;
import garlavel.split.enums.Language;
import garlavel.split.util.GeneralUtils;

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
import org.json.JSONException;
import org.json.JSONObject;

public class CheckVersionTask extends AsyncTask<String, Void, String> {

	private Activity activity;
	/**
	 * When true, matching versions and failed requests are reported to the user instead of passing
	 * silently.
	 */
	private boolean settings;
	
	public CheckVersionTask(Activity activity) {
		this.activity = activity;
		this.settings = false;
	}
	
	@Override
	protected String doInBackground(String... args) {
		try {
			// Waits half a second before the request; an interrupt only ends the wait early.
			Thread.sleep(500l);
		} catch(InterruptedException e) {
			// Do nothing
		}

        HttpClient httpclient = new DefaultHttpClient();
		HttpParams httpParams = httpclient.getParams();
        String url = FileSyncUtils.base() + "version";
        HttpResponse response = null;

        String responseStr = null;
        
        try {
    		// Connection, socket-read and connection-manager waits are bounded by the configured
    		// timeouts, so an unresponsive server ends in an exception rather than a hang.
    		HttpConnectionParams.setConnectionTimeout(httpParams, Constants.CONNECTION_TIMEOUT);
    		HttpConnectionParams.setSoTimeout(httpParams, Constants.SOCKET_TIMEOUT);
    		ConnManagerParams.setTimeout(httpParams, Constants.CONNECTION_TIMEOUT);
        
	        HttpGet httpGet = new HttpGet(url);
	
	        response = httpclient.execute(httpGet);
	        StatusLine statusLine = response.getStatusLine();
	        // Any status other than 200 leaves responseStr null, the same result as a thrown
	        // exception.
	        if(statusLine.getStatusCode() == HttpStatus.SC_OK){
	            ByteArrayOutputStream out = new ByteArrayOutputStream();
	            response.getEntity().writeTo(out);
	            out.close();
	            responseStr = out.toString();
	        }
        } catch (Exception e) {
           // The null result shows the sync-unsuccessful message when Settings asked.
        } finally {
           // Runs on success and failure alike, releasing the client's connections.
           httpclient.getConnectionManager().shutdown();
        }
        
        return responseStr;
	}
	
	@Override
	protected void onPostExecute(String result) {
		
		// Null or empty means the request failed or the body was empty.
		if(result != null && result.length() != 0) {
			try {
				JSONObject jsonObject = new JSONObject(result);

				String contentVersionFromNetwork = jsonObject.getString("versionName");
				
				SharedPreferences preferences = activity.getSharedPreferences(Constants.APP_NAME, Context.MODE_PRIVATE);
				String contentVersionFromApp = preferences.getString(Constants.CONTENT_VERSION_NAME, null);
				
				// A missing saved version counts as out of date, so a first run with a reachable
				// server offers a sync.
				if(contentVersionFromApp == null || !contentVersionFromApp.equals(contentVersionFromNetwork)) {
					showSyncDialog(contentVersionFromNetwork);
				} else {
					if(settings) {
						showAppIsInSyncDialog();
					}
				}
			} catch(JSONException e) {
				// Unparseable JSON or a missing versionName only logs the stack trace; no dialog
				// or message appears, even with settings on.
				e.printStackTrace();
			}
		} else if(settings) {
			((ISyncable)activity).displaySyncUnsuccessfulMessage();
		}
	}
	
	private void showSyncDialog(final String contentVersionFromNetwork) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		String accept, close, message;
		accept = close = message = null;
		Language l = GeneralUtils.getLanguage(activity);
				
		switch(l) {
			case GREEK:
				accept = activity.getString(R.string.accept_gr);
				close = activity.getString(R.string.deny_gr);
				message = activity.getString(R.string.sync_new_content_gr);
				break;
			case ENGLISH:
				accept = activity.getString(R.string.accept_en);
				close = activity.getString(R.string.deny_en);
				message = activity.getString(R.string.sync_new_content_en);
				break;
			case HISPANIC:
				accept = activity.getString(R.string.accept_his);
				close = activity.getString(R.string.deny_his);
				message = activity.getString(R.string.sync_new_content_his);
				break;
		}
				
		builder.setMessage(message);
		builder.setNegativeButton(close,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
		});
		builder.setPositiveButton(accept,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						((ISyncable)activity).showProgress();
						
						// Runs after showProgress so that DownloadFilesTask can update and later
						// dismiss the activity's progress dialog. The network version is passed on
						// so that it is saved only after a successful download.
						new DownloadFilesTask(activity, contentVersionFromNetwork).execute();
					}
		});

	   AlertDialog dialog = builder.create();
	   dialog.show();
	}
	
	private void showAppIsInSyncDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		String close, message;
		close = message = null;
		Language l = GeneralUtils.getLanguage(activity);
		
		switch(l) {
			case GREEK:
				close = activity.getString(R.string.close_gr);
				// The up-to-date message comes from constants rather than string resources; only
				// the button text is a resource.
				message = Constants.SYNC_UP_TO_DATE_GR;
				break;
			case ENGLISH:
				close = activity.getString(R.string.close_en);
				message = Constants.SYNC_UP_TO_DATE_EN;
				break;
			case HISPANIC:
				close = activity.getString(R.string.close_his);
				message = Constants.SYNC_UP_TO_DATE_HIS;
				break;
		}
		
		builder.setMessage(message);
		builder.setNegativeButton(close,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
		});
	
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	public boolean isSettings() {
		return settings;
	}

	public void setSettings(boolean settings) {
		this.settings = settings;
	}
	
}
