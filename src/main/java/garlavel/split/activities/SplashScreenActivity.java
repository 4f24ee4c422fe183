/*
 * Shows the splash layout for two seconds on a background thread, then prepares local content and
 * opens the home page. On first launch it seeds the stored content version, and whenever the
 * stored app version is missing or differs from the installed package version it copies the
 * database and images from assets before recording the new version. The thread finishes the splash
 * in every outcome. Each start also opens an analytics session and runs the rate prompt check.
 */
package garlavel.split.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.flurry.android.FlurryAgent;

import garlavel.split.config.Constants;
import garlavel.split.util.RateThisApp;
import garlavel.split.util.database.DataHelper;
import garlavel.split.util.sync.FileSyncUtils;

import java.io.IOException;

public class SplashScreenActivity extends Activity {
	private DataHelper dataHelper = new DataHelper(this);
	
	@Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash); 

        // The work runs off the main thread so the two-second sleep and the asset copies do not
        // block the UI.
        final Thread splashTimer = new Thread() {
            @Override
            public void run() {
                try {
                    sleep(2000);
                    // Check version
                    final SharedPreferences settings = getSharedPreferences(Constants.APP_NAME, MODE_PRIVATE);
    				final Editor editor = settings.edit();
    				final String contentVersionFromApp = settings.getString(Constants.CONTENT_VERSION_NAME, null);
    				// Written only when absent, so an existing content version is never
    				// overwritten here.
    				if (contentVersionFromApp == null) {
    					editor.putString(Constants.CONTENT_VERSION_NAME, Constants.APP_STORE_CONTENT_VERSION);
    			    	editor.commit();
    				} 
    				
    				// get version  
    				boolean deployChecker = false;
    				final PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
    				final String packageVersionName = pinfo.versionName;  
    				final String appVersionName = settings.getString(Constants.APPLICATION_VERSION_NAME, null);
    				// A stored name that is missing or differs from the installed versionName
    				// triggers the copy; an equal name skips it.
    				if (appVersionName == null || !appVersionName.equals(packageVersionName)) {
    			    	deployChecker = true;
    				} 
    				if (deployChecker) {
    					dataHelper.copyDataBaseFromAssets();
    					FileSyncUtils.copyImagesFromAssets(SplashScreenActivity.this);
    					// Saved once both copies are done, so a failed copy is tried again at the
    					// next launch.
    					editor.putString(Constants.APPLICATION_VERSION_NAME, packageVersionName);
    			    	editor.commit();
    				}
                    
    				
    				// Defaults to true when unset; both branches open the home page, and the first
    				// one also clears the flag.
    				final boolean firstrun = settings.getBoolean("FirstRun", true);
                    if (firstrun) {
                    	editor.putBoolean("FirstRun", false);
                    	editor.commit();
                    	final Intent homePageIntent = new Intent(Constants.HOMEPAGE_ACTIVITY);
                	    startActivity(homePageIntent);
                    } else {
                    	final Intent homePageIntent = new Intent(Constants.HOMEPAGE_ACTIVITY);
                	    startActivity(homePageIntent);
                    }
                } catch (final InterruptedException e) {
                    // do nothing
                } catch (final IOException e) {
                    e.printStackTrace();
				} catch (final Exception e) {
					e.printStackTrace();
				} finally {
                    // Runs after success, interruption or any caught failure, so the splash never
                    // stays open.
                    finish();
                }
            }
        };
        splashTimer.start();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the database helper used for the asset copy.
		if (dataHelper != null) {
			dataHelper.close();
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
        // The rate dialog check runs every time the splash becomes visible, after the launch
        // is counted.
        RateThisApp.onStart(this);
        RateThisApp.showRateDialogIfNeeded(this);
	}
	
	@Override
    protected void onStop() {
       super.onStop();
       FlurryAgent.onEndSession(this);
    }
}
