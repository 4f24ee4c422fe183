/*
 * Settings screen whose list is supplied by overriding setListData from UsefulInfoActivity: four
 * localized entries with ids 0 to 3 for about us, more apps, a version check and rating. Clicks
 * switch on the entry's id. The ISyncable methods let the CheckVersionTask, which receives this
 * activity, show a progress dialog and report failure; progressDialog is created by showProgress
 * and dismissed in onDestroy.
 */
package garlavel.split.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.location.LocationListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.flurry.android.FlurryAgent;

import garlavel.split.adapters.Simple;
import garlavel.split.adapters.SimpleListAdapter;
import garlavel.split.config.Constants;
import garlavel.split.enums.ActionType;
import garlavel.split.util.GeneralUtils;
import garlavel.split.util.RateThisApp;
import garlavel.split.util.sync.CheckVersionTask;

public class SettingsActivity extends UsefulInfoActivity implements ISyncable, LocationListener {

    /**
     * Null until showProgress runs; each call replaces it with a new dialog.
     */
    private ProgressDialog progressDialog;      

    @Override
    protected void setListData() {

        /** CREATE A NEW LIST ********************************************************************************************************************/
        SimpleListAdapter adapter = new SimpleListAdapter(this);

        /** Set the information based on the language*/
        switch (language) {
            // Every language adds ids 0 to 3; the click handler switches on these ids rather than
            // on list positions.
            case ENGLISH:
                adapter.addItem(new Simple(0, getString(R.string.about_us_en)));
                adapter.addItem(new Simple(1, getString(R.string.more_apps_en)));
                adapter.addItem(new Simple(2, Constants.MENU_SYNC_LABEL_EN));
                adapter.addItem(new Simple(3, Constants.RATE_US_EN));
                
                break;
                
            case GREEK:
                adapter.addItem(new Simple(0, getString(R.string.about_us_gr)));
                adapter.addItem(new Simple(1, getString(R.string.more_apps_gr)));
                adapter.addItem(new Simple(2, Constants.MENU_SYNC_LABEL_GR));
                adapter.addItem(new Simple(3, Constants.RATE_US_GR));
                break;
                
            case HISPANIC:
                adapter.addItem(new Simple(0, getString(R.string.about_us_his)));
                adapter.addItem(new Simple(1, getString(R.string.more_apps_his)));
                adapter.addItem(new Simple(2, Constants.MENU_SYNC_LABEL_HIS));
                adapter.addItem(new Simple(3, Constants.RATE_US_HIS));
                break;
        }   
        ListView list = (ListView) findViewById(R.id.sub1menu_listview);
        list.setClickable(true);
        list.setAdapter(adapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> adapterView, View view, int position, long index) 
            {                                    
                Simple simple = (Simple) adapterView.getItemAtPosition(position);
                Intent intent;                              
                // Ids outside 0 to 3 fall through the switch and do nothing.
                switch(simple.getId()) {
                    
                    case 0: 	/** Display to the user the about us details */
                        
                    	Dialog dialog = GeneralUtils.createAboutUsDialog(SettingsActivity.this);
                        dialog.show();                                          
                        break;
                        
                    // The screen is started by the action string in MORE_APPS_ACTIVITY, not by
                    // class.
                    case 1:   
                        /** Construct a new intent to display "more apps" */
                        intent = new Intent(Constants.MORE_APPS_ACTIVITY);         
                        // The SETTINGS code is passed as both base and primary type code.
                        intent.putExtra("BASE_TYPE_CODE", ActionType.SETTINGS.getCode());
                        intent.putExtra("PRIMARY_TYPE_CODE", ActionType.SETTINGS.getCode()); 
                        startActivity(intent);                         
                        break;
                        
                    case 2:
                        runVersionBackgroundCheck();
                        break;
                    case 3:
                		RateThisApp.showRateDialog(SettingsActivity.this);
                        break;
                }
            }
        });
    }   

//  ======================================================= Syncable implementation methods =======================================================

    @Override
    public ProgressDialog getProgressDialog() {
        return progressDialog;
    }

    @Override
    public void showProgress() {
        /** Initialize the pop up dialog informing the user about the possible update of the local database */
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setProgress(0);
        progressDialog.setMax(100);

        //Set the message based on the language that is selected by the user
        switch (language) {
            case ENGLISH:
                progressDialog.setMessage(Constants.PROGRESS_DIALOG_SYNC_MESSAGE_EN);
                break;
                
            case GREEK:
                progressDialog.setMessage(Constants.PROGRESS_DIALOG_SYNC_MESSAGE_GR);
                break;
                
            case HISPANIC:
                progressDialog.setMessage(Constants.PROGRESS_DIALOG_SYNC_MESSAGE_HIS);
                break;
        }
        progressDialog.show();
    }

    @Override
    public void displaySyncUnsuccessfulMessage() {
        GeneralUtils.displaySyncUnsuccessfulMessage(this);
    }

    @Override
    public void runVersionBackgroundCheck() {
        CheckVersionTask checkVersion = new CheckVersionTask(this);
        // Marks this check as started from the settings screen.
        checkVersion.setSettings(true);
        // The task takes no arguments, so an empty array is passed.
        checkVersion.execute(new String[0]);	
    }
    
    @Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here stops a dialog that is still showing from leaking its window when the
		// activity is destroyed.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		// Detaches background callbacks and removes child views starting at the root layout.
		unbindDrawables(findViewById(R.id.sub1_linearlayout1));
		System.gc();
	}
	
	
	private void unbindDrawables(View view) {
		if(view.getBackground() != null){
			view.getBackground().setCallback(null);
		}
		
		// AdapterView subclasses are skipped because removeAllViews is not supported on them.
		if((view instanceof ViewGroup) && !(view instanceof AdapterView)) {	// No need doing with AdapterViews
		    for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
		        unbindDrawables(((ViewGroup) view).getChildAt(i));
		    }
		    ((ViewGroup) view).removeAllViews();
		}		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Starts an analytics session that onStop ends.
		FlurryAgent.onStartSession(this, "FLURRY_API_KEY_2_PLACEHOLDER");	
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);	
	}
}
