/*
 * Fills the list screen inherited from UsefulInfoActivity with seven rows, one per AppName guide,
 * and opens a store page for the guide whose row is tapped. Each row's Simple carries an id from 0
 * to 6, and the click listener switches on that id, so a new entry needs both an addItem call and
 * a matching case. On destroy it walks the view tree to detach background drawables and remove
 * child views. onStart and onStop open and close an analytics session around each visible period.
 */
package garlavel.split.activities;

import android.location.LocationListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.flurry.android.FlurryAgent;

import garlavel.split.R;
import garlavel.split.adapters.Simple;
import garlavel.split.adapters.SimpleListAdapter;
import garlavel.split.config.Constants;
import garlavel.split.enums.AppName;
import garlavel.split.util.GeneralUtils;

public class MoreAppsActivity extends UsefulInfoActivity implements LocationListener {
	
	/**
	 * Four spaces put before every display name, so each row's text starts indented.
	 */
	private static final String FILLER = "    ";
	
	/* (non-Javadoc)
	 * @see garlavel.split.activities.UsefulInfoActivity#setListData()
	 */
	@Override
	protected void setListData() {
		
		SimpleListAdapter simple_adapter = new SimpleListAdapter(this);

		// The first argument is the id the click handler switches on, and the last is
		// "ic_launcher_" followed by the app code, so each icon name is built from the same code
		// as the row.
		simple_adapter.addItem( new Simple(0, AppName.NAFPAKTIA_GUIDE.getCode(), FILLER+AppName.NAFPAKTIA_GUIDE.getName(), "ic_launcher_"+AppName.NAFPAKTIA_GUIDE.getCode()));
		simple_adapter.addItem( new Simple(1, AppName.NAXOS_GUIDE.getCode(), FILLER+AppName.NAXOS_GUIDE.getName(), "ic_launcher_"+AppName.NAXOS_GUIDE.getCode()));
		simple_adapter.addItem( new Simple(2, AppName.CYPRUS_GUIDE.getCode(), FILLER+AppName.CYPRUS_GUIDE.getName(), "ic_launcher_"+AppName.CYPRUS_GUIDE.getCode()));
		simple_adapter.addItem( new Simple(3, AppName.LACONIA_GUIDE.getCode(), FILLER+AppName.LACONIA_GUIDE.getName(), "ic_launcher_"+AppName.LACONIA_GUIDE.getCode()));
		simple_adapter.addItem( new Simple(4, AppName.DUBROVNIK_GUIDE.getCode(), FILLER+AppName.DUBROVNIK_GUIDE.getName(), "ic_launcher_"+AppName.DUBROVNIK_GUIDE.getCode()));
		simple_adapter.addItem( new Simple(5, AppName.GREEKLONDON_GUIDE.getCode(), FILLER+AppName.GREEKLONDON_GUIDE.getName(), "ic_launcher_"+AppName.GREEKLONDON_GUIDE.getCode()));
		simple_adapter.addItem( new Simple(6, AppName.BERLINTOPTEN_GUIDE.getCode(), FILLER+AppName.BERLINTOPTEN_GUIDE.getName(), "ic_launcher_"+AppName.BERLINTOPTEN_GUIDE.getCode()));
		
    	ListView listView = (ListView) findViewById(R.id.sub1menu_listview);
		
		listView.setClickable(true);

    	listView.setAdapter(simple_adapter);
    	
    	listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long id) {
				
				// Dispatch uses the stored id, not the row position; the two agree only because
				// rows are added in id order.
				Simple simple = (Simple) adapter.getItemAtPosition(position);
				
				switch (simple.getId()) {
				
					// Each case passes one guide's preference key and web address constants to
					// GeneralUtils.openGooglePlayForApp.
					case 0:
						//Nafpaktia
						GeneralUtils.openGooglePlayForApp(MoreAppsActivity.this, Constants.ACTIVITY_PREF_NAFPAKTOS, Constants.APP_GOOGLE_PLAY_NAFPAKTOS_WEB);
						break;
					case 1:
						//Naxos
						GeneralUtils.openGooglePlayForApp(MoreAppsActivity.this, Constants.ACTIVITY_PREF_NAXOS, Constants.APP_GOOGLE_PLAY_NAXOS_WEB);
						break;
					case 2:
						//Cyprus
						GeneralUtils.openGooglePlayForApp(MoreAppsActivity.this, Constants.ACTIVITY_PREF_CYPRUS, Constants.APP_GOOGLE_PLAY_CYPRUS_WEB);
						break;
					case 3:
						//Laconia
						GeneralUtils.openGooglePlayForApp(MoreAppsActivity.this, Constants.ACTIVITY_PREF_LACONIA, Constants.APP_GOOGLE_PLAY_LACONIA_WEB);
						break;
					case 4:
						//Dubrovnik
						GeneralUtils.openGooglePlayForApp(MoreAppsActivity.this, Constants.ACTIVITY_PREF_DUBROVNIK, Constants.APP_GOOGLE_PLAY_DUBROVNIK_WEB);
						break;
					case 5:
						//Greek London Guide
						GeneralUtils.openGooglePlayForApp(MoreAppsActivity.this, Constants.ACTIVITY_PREF_GREEKLONDON, Constants.APP_GOOGLE_PLAY_GREEKLONDON_WEB);
						break;
					case 6:
						//Top Ten Berlin
						GeneralUtils.openGooglePlayForApp(MoreAppsActivity.this, Constants.ACTIVITY_PREF_BERLINTOPTEN, Constants.APP_GOOGLE_PLAY_BERLINTOPTEN_WEB);
						break;
					// An id outside 0 to 6 does nothing.
					default:
						break;
				
				}//End switch
			}
		});
    	
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Tear-down starts at the screen's root layout once the framework's own destroy work has
		// run.
		unbindDrawables(findViewById(R.id.sub1_linearlayout1));
		System.gc();
	}

	// Releases background drawables and child views recursively
	private void unbindDrawables(View view) {
        
    	if (view.getBackground() != null) {
    		
    		// Clearing the callback means the drawable no longer holds a reference back to this
    		// view.
    		view.getBackground().setCallback(null);
    		
    	}//End if
    	
    	// AdapterView is skipped because its removeAllViews throws UnsupportedOperationException;
    	// its children are left attached.
    	if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
        	
    		// Children are visited before removeAllViews, so every descendant's background is
    		// detached first; the child count stays fixed during the loop because removal comes
    		// after it.
    		for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                
    			unbindDrawables(((ViewGroup) view).getChildAt(i));
    			
    		}//End for
    		
    		((ViewGroup) view).removeAllViews();
    		
    	}//End if
    
    }//End unbindDrawables

	@Override
    protected void onStart() {
		super.onStart();

		// Paired with onEndSession in onStop, so each start-to-stop span is one session.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		
		
	}

	@Override
	protected void onStop() {
		super.onStop();

		FlurryAgent.onEndSession(this);
		
	}
}
