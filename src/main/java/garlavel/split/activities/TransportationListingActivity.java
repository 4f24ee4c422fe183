/*
 * Lists transportation items read from the local database in the user's language, and opens a
 * detail screen for the tapped item. It reuses the parent screen's lifecycle: the parent's
 * onCreate reads the language and then calls setListData, which this class overrides, so the query
 * below already sees the language. The database helper is created with the activity, closed once
 * the cursor has been read, and closed again on destroy.
 */
package garlavel.split.activities;

import android.content.Intent;
import android.database.Cursor;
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
import garlavel.split.util.database.DataHelper;

public class TransportationListingActivity extends UsefulInfoActivity implements LocationListener {
	private DataHelper dataHelper = new DataHelper(this);

	@Override
	protected void setListData() {
		// Each row gives the item id in column 0 and its localized name in column 1, in the order
		// of the SELECT built by getTransportationsQuery.
		Cursor transportationCursor = dataHelper.getData(getTransportationsQuery());
		SimpleListAdapter adapter = new SimpleListAdapter(this);

		while (transportationCursor.moveToNext()) {
			adapter.addItem(new Simple(transportationCursor.getInt(0), transportationCursor.getString(1)));
		}

		transportationCursor.close();
		if (dataHelper != null)
			dataHelper.close();

		ListView list = (ListView) findViewById(R.id.sub1menu_listview);
		list.setClickable(true);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long index) {
				Simple simple = (Simple) adapterView.getItemAtPosition(position);
				Intent transportationDetail = new Intent(Constants.DETAIL_INFO_ACTIVITY);
				transportationDetail.putExtra("BASE_TYPE_CODE", ActionType.USEFUL.getCode());
				transportationDetail.putExtra("PRIMARY_TYPE_CODE", ActionType.TRANSPORTATION.getCode());
				// The id is sent as a string, so the detail screen has to read ITEM_ID with
				// getString.
				transportationDetail.putExtra("ITEM_ID", Integer.toString(simple.getId()));
				startActivity(transportationDetail);
			}
		});
	}

	/**
	 * Picks the name column for the current language, joins item to type through type_item, and
	 * keeps only items whose type code is the transportation code. For English this gives SELECT
	 * i._id, i.name_en FROM item i, type t, type_item ti WHERE t._id = ti.type_id AND i._id =
	 * ti.item_id AND t.code = '<transportation code>'.
	 */
	private String getTransportationsQuery() {
		String query = null;
		switch (language) {
			case ENGLISH:
				query = "SELECT i._id, i.name_en";
				break;
			case GREEK:
				query = "SELECT i._id, i.name_gr";
				break;
			case HISPANIC:
				query = "SELECT i._id, i.name_his";
				break;
		}

		return new StringBuilder(String.valueOf(query))
										.append(" FROM item i, type t, type_item ti")
										.append(" WHERE t._id = ti.type_id")
										.append(" AND i._id = ti.item_id")
										.append(" AND t.code = ")
										.append("'").append(ActionType.TRANSPORTATION.getCode()).append("'").toString();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (dataHelper != null)
			dataHelper.close();

		// unbind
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
		FlurryAgent.onStartSession(this, "FLURRY_API_KEY");
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
}
