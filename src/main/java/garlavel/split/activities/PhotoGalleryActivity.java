/*
 * Shows a grid of photos of items typed as museums, sights or surroundings, read from the local
 * database with names in the user's language, and opens a photo view when one is tapped. onCreate
 * runs the query from getPhotos, copies each row into a GalleryImage list and builds a parallel
 * string array from it; both the array and the tapped position go to the view activity. The
 * position that activity returns scrolls the grid back, and curr_poss keeps the last known
 * position for a cancelled return. Menu and dialog handling are delegated to GeneralUtils, and
 * onDestroy closes the database helper and unbinds drawables.
 */
package garlavel.split.activities;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.flurry.android.FlurryAgent;

import garlavel.split.R;
import garlavel.split.adapters.GalleryAdapterBig;
import garlavel.split.adapters.GalleryImage;
import garlavel.split.config.Constants;
import garlavel.split.enums.Language;
import garlavel.split.util.GeneralUtils;
import garlavel.split.util.database.DataHelper;

import java.util.ArrayList;
import java.util.List;

public class PhotoGalleryActivity extends SideBarActivity {
	
	/**
	 * Request code that marks results coming back from the photo view, checked in
	 * onActivityResult.
	 */
	private static int VIEW_ACTIVITY_CODE = 1;
	
	private Language language;
	
	/**
	 * Created when the activity is constructed and closed in onDestroy.
	 */
	private DataHelper dataHelper = new DataHelper(PhotoGalleryActivity.this);
	/**
	 * One string per photoList entry, in the same order, sent whole as the PHOTO_LIST extra.
	 */
	private String[] items = null;
	private GridView gridview = null;
	private List<GalleryImage> photoList = new ArrayList<GalleryImage>();
	/**
	 * Last position tapped or reported back, used to restore the grid when the view is cancelled.
	 */
	private int curr_poss = 0;
	
	@Override
	protected SideBarActivityConfiguration getSideBarConfiguration() {
		// Supplies SideBarActivity with the main layout and the drawer layout and left drawer ids.
		SideBarActivityConfiguration configuration = new SideBarActivityConfiguration();
		
		configuration.setMainLayout(R.layout.photo_gallery);
		configuration.setDrawerLayoutId(R.id.drawer_layout);
		configuration.setLeftDrawerId(R.id.left_drawer);
		
		return configuration;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Initialize widgets
		gridview = (GridView) findViewById(R.id.grid_gallery);
		
		// Get the language
		language = GeneralUtils.getLanguage(PhotoGalleryActivity.this);
		
		Button go_to_home = (Button) findViewById(R.id.sub1menu_home_button);
		
		go_to_home.setOnClickListener(
			new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					
					// Home is reached by an implicit intent built from an action string, not a
					// class.
					Intent homePageIntent = new Intent(Constants.HOMEPAGE_ACTIVITY);
					
					startActivity(homePageIntent);
					
				}
				
			}
		);
		
		// Columns 0, 1 and 2 are _id, the localized name and photo, in the order getPhotos selects
		// them.
		Cursor cursor = dataHelper.getData(getPhotos());
		
		while (cursor.moveToNext()) {
			
			photoList.add(new GalleryImage(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
			
		}	
		
		// Safe to close here because every row has already been copied into photoList.
		cursor.close();
		
		final GalleryAdapterBig galleryAdapter = new GalleryAdapterBig(PhotoGalleryActivity.this, photoList);
		
		// Sized to the list, so 12 photos give items[0] to items[11].
		items = new String[photoList.size()];
		
		for(int i = 0; i < photoList.size(); i++) items[i] = photoList.get(i).toString();
		
		gridview.setAdapter(galleryAdapter);
			
		gridview.setOnItemClickListener(
			new AdapterView.OnItemClickListener() {
				
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					// Saved before leaving so a cancelled return can scroll back to this photo.
					curr_poss = position;
					Intent photoView = new Intent(Constants.PHOTO_VIEW_ACTIVITY);
					
					photoView.putExtra("PHOTO_NAME", galleryAdapter.getPhotoName(position));
					photoView.putExtra("LIST_SIZE", photoList.size());
					photoView.putExtra("LIST_POSITION", position);
					photoView.putExtra("PHOTO_LIST", items);
					
					startActivityForResult(photoView, VIEW_ACTIVITY_CODE);
				}
				
		});
		
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

	    super.onActivityResult(requestCode, resultCode, data);
	    // data is null when the view returns without an intent, so extras is guarded before use.
	    final Bundle extras = data != null ? data.getExtras() : null;

	    if(requestCode == VIEW_ACTIVITY_CODE) {

	        // A missing LIST_POSITION key makes getInt return 0, scrolling to the first photo.
	        if(resultCode == RESULT_OK && extras != null) {
	        	
	            gridview.setSelection(extras.getInt("LIST_POSITION"));
	            curr_poss = extras.getInt("LIST_POSITION");
	        }

	        // On cancel the grid falls back to the position saved at tap time or by the last OK
	        // result.
	        if (resultCode == RESULT_CANCELED){
	            gridview.setSelection(curr_poss);

	        }
	    }    
	}
	
	// Get the photos
	private String getPhotos() {
		String query = null;

		// The three queries differ only in the name column selected and sorted on: name_en,
		// name_gr or name_his; any other Language value leaves query null.
		switch (language) {
		
			case ENGLISH:
				
				// EXISTS keeps each item once, so an item linked to both sights and museums still
				// appears a single time.
				query = "SELECT i._id, i.name_en, i.photo FROM item i " +
						" WHERE EXISTS (SELECT 1 FROM type t, type_item ti WHERE t._id = ti.type_id AND i._id = ti.item_id AND t.code IN ('museums', 'sights', 'surroundings')) ORDER BY i.name_en ASC";
				break;
			
			case GREEK:
			
				query = "SELECT i._id, i.name_gr, i.photo FROM item i " +
						" WHERE EXISTS (SELECT 1 FROM type t, type_item ti WHERE t._id = ti.type_id AND i._id = ti.item_id AND t.code IN ('museums', 'sights', 'surroundings')) ORDER BY i.name_gr ASC";
				break;
				
			case HISPANIC:
				
				query = "SELECT i._id, i.name_his, i.photo FROM item i " +
						" WHERE EXISTS (SELECT 1 FROM type t, type_item ti WHERE t._id = ti.type_id AND i._id = ti.item_id AND t.code IN ('museums', 'sights', 'surroundings')) ORDER BY i.name_his ASC";
				break;
		
		}//End switch
		
		return query;
		
	}//End getPhotos
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (dataHelper != null) {
			
			dataHelper.close();
			
		}//End if
		
		unbindDrawables(findViewById(R.id.photogallery_linearlayout1));
		System.gc();
		
	}//End onDestroy
	
	// Releases background drawables and child views recursively
	private void unbindDrawables(View view) {
        
    	if (view.getBackground() != null) {
    		
    		view.getBackground().setCallback(null);
    		
    	}//End if
    	
    	// The GridView is an AdapterView, so its children are left in place rather than removed.
    	if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
        	
    		for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                
    			unbindDrawables(((ViewGroup) view).getChildAt(i));
    			
    		}//End for
    		
    		((ViewGroup) view).removeAllViews();
    		
    	}//End if
    
    }//End unbindDrawables
	
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		
    	// GeneralUtils fills the menu before it goes to the superclass.
    	return super.onCreateOptionsMenu(GeneralUtils.createOptionsMenu(PhotoGalleryActivity.this, menu));
    	
    }//End onCreateOptionsMenu
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// The superclass result is returned whether or not GeneralUtils handled the item.
		GeneralUtils.onOptionsItemSelected(PhotoGalleryActivity.this, item);
    	return super.onOptionsItemSelected(item);
    	
    }//End onOptionsItemSelected
	
	@Override
	protected Dialog onCreateDialog(final int id) {
		
		// Every dialog id yields the same About Us dialog.
		return GeneralUtils.createAboutUsDialog(this);
		
	}//End onCreateDialog
	
	@Override
    protected void onStart() {
		super.onStart();

		// Ended in onStop, so each visible period of this screen is one analytics session.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		
	}//End onStart

	@Override
	protected void onStop() {
		super.onStop();

		FlurryAgent.onEndSession(this);
		
	}//End onStop
	
}//End PhotoGalleryActivity
