/*
 * Lists the useful-phone entries by name in the user's language and dials the number of any row
 * that is tapped. It fills in UsefulInfoActivity's setLayoutFields and setListData: the first sets
 * the title and logo, and the second queries the phone items, wraps each row in a PhoneItem for a
 * SimpleListAdapter and attaches a click listener. onDestroy closes the database helper and
 * empties the view tree, and onStart and onStop open and close an analytics session.
 */
package garlavel.split.activities;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import garlavel.split.adapters.SimpleListAdapter;
import garlavel.split.adapters.PhoneItem;
import garlavel.split.config.Constants;
import garlavel.split.enums.ActionType;
import garlavel.split.util.GeneralUtils;
import garlavel.split.util.database.DataHelper;

public class UsefulPhonesListActivity extends UsefulInfoActivity{
	/**
	 * Opened by the query in setListData and closed right after reading; onDestroy closes it
	 * again.
	 */
	private DataHelper dataHelper = new DataHelper(this);
	
	@Override
	protected void setLayoutFields()
	{
		// Set Title and Image For this sub-menu
		TextView title = ((TextView) findViewById(R.id.sub1menu_title));
	    
		switch(language)
      	{
      	case ENGLISH:
      		title.setText(ActionType.USEFUL_PHONES.getLowercaseEN());
      		break;
      	case GREEK:
      		title.setText(ActionType.USEFUL_PHONES.getLowercaseGR());
      		break;
      	case HISPANIC:
      		title.setText(ActionType.USEFUL_PHONES.getLowercaseHIS());
      		break;
      	}
	    
		ImageView logo = ((ImageView) findViewById(R.id.sub1menu_icon));
		// The drawable is looked up by name in the Constants.ACTIVITY_PREF package. getIdentifier
		// returns 0 when no drawable has that name, and getDrawable(0) then throws
		// Resources.NotFoundException.
		String imageName =  ActionType.USEFUL.getCode() + "_map_view";
		Drawable imageDrawable = getResources().getDrawable(getResources().getIdentifier(imageName, "drawable", Constants.ACTIVITY_PREF));
		logo.setImageDrawable(imageDrawable);
	}
	
	/**
	 * Selects the id, name and phone of items under the USEFUL_PHONES type, sorted ascending by
	 * the name column for the current language.
	 */
	private String getListQuery(){
		String sql = null;
		
		switch(language)
		{
			case ENGLISH:
				sql = "SELECT i._id, i.name_en, i.phone FROM item i, type t, type_item ti WHERE t._id = ti.type_id AND i._id = ti.item_id AND t.code = '" + ActionType.USEFUL_PHONES.getCode() + "' ORDER BY i.name_en ASC";
				break;
			case GREEK:
				sql = "SELECT i._id, i.name_gr, i.phone FROM item i, type t, type_item ti WHERE t._id = ti.type_id AND i._id = ti.item_id AND t.code = '" + ActionType.USEFUL_PHONES.getCode() + "' ORDER BY i.name_gr ASC";
				break;
			case HISPANIC:
				sql = "SELECT i._id, i.name_his, i.phone FROM item i, type t, type_item ti WHERE t._id = ti.type_id AND i._id = ti.item_id AND t.code = '" + ActionType.USEFUL_PHONES.getCode() + "' ORDER BY i.name_his ASC";
				break;
		}
		
		return sql;
	}
	
	@Override
	public void setListData(){
		
		Cursor c = dataHelper.getData(getListQuery());
		SimpleListAdapter adapter = new SimpleListAdapter(this);
		
		// getCount fixes the number of steps, and each moveToNext advances one row. Columns 0, 1
		// and 2 are the id, the localized name and the phone number.
		for (int i = 0; i < c.getCount(); i++) {
			c.moveToNext();
			int id = c.getInt(0);
			String name = c.getString(1);
			String phone = c.getString(2);
			adapter.addItem(new PhoneItem(id, name, phone));
		}
		
		c.close();
		
		if(dataHelper != null)
			dataHelper.close();
		
		ListView myListView=(ListView)findViewById(R.id.sub1menu_listview);
		myListView.setClickable(true);
		myListView.setAdapter(adapter);
		
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

					// The clicked row's adapter item is cast back to a PhoneItem, and its number
					// is passed to GeneralUtils.dialNumber.
					PhoneItem c = (PhoneItem) parent.getItemAtPosition(position);
			  		GeneralUtils.dialNumber(UsefulPhonesListActivity.this, c.getPhoneNumber());
			  		
					}});
				
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	
		if(dataHelper != null)
			dataHelper.close();
		
		// Same recursive cleanup as in the detail screen: background callbacks are detached and
		// every non-adapter ViewGroup is emptied.
		unbindDrawables(findViewById(R.id.sub1_linearlayout1));
        System.gc();
	}
	
	private void unbindDrawables(View view) {
	    if (view.getBackground() != null) {
	        view.getBackground().setCallback(null);
	    }
	    if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
	        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
	            unbindDrawables(((ViewGroup) view).getChildAt(i));
	        }
	        ((ViewGroup) view).removeAllViews();
	    }
	}
	
	@Override
    protected void onStart() {
       super.onStart();
       FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }
     
     @Override
    protected void onStop() {
       super.onStop();
       FlurryAgent.onEndSession(this);
    }
	  
}
