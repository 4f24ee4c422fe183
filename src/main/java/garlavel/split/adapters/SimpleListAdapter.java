package garlavel.split.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import garlavel.split.activities.R;
import garlavel.split.config.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter that supports multiple data
 */
public class SimpleListAdapter extends BaseAdapter {

	// ********************************
	// * Attributes *
	// ********************************

	private List<Simple> simpleList;
	private Context context;

	// ********************************
	// * Local Methods *
	// ********************************

	/**
	 * Constructor of the object
	 */
	public SimpleListAdapter(Context c) {
		context = c;
		// Starts empty; rows appear only through addItem.
		simpleList = new ArrayList<Simple>();
	}

	/**
	 * Add an item to the list.
	 */
	public void addItem(final Simple item) {
		simpleList.add(item);
		this.notifyDataSetChanged(); // Let the listview be refreshed with the
										// new data loaded
	}

	// Following are the methods from the interface to be overrided.
	@Override
	public int getCount() {
		return simpleList.size();
	}

	@Override
	public Object getItem(int position) {
		return simpleList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		Simple rowItem = simpleList.get(position);
		return rowItem instanceof PhoneItem ? 0 : rowItem instanceof SideBar ? 1 : 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		Simple rowItem = simpleList.get(position);

		ViewHolder viewHolder;

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			viewHolder = new ViewHolder();
			// The layout is picked from the item type; the list recycles a row only for items of
			// the same view type. All three layouts must contain textView1.
			if (rowItem instanceof PhoneItem) {
				row = inflater.inflate(R.layout.phone_row, null);
			} else if (rowItem instanceof SideBar) {
				row = inflater.inflate(R.layout.side_bar_row, null);
			} else {
				row = inflater.inflate(R.layout.simple_row, null);
			}

			viewHolder.textView = (TextView) row.findViewById(R.id.textView1);
			row.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) row.getTag();
		}

		viewHolder.textView.setText(rowItem.getName());
		if (rowItem.getPhoto() != null) {
			// Looks the photo name up as a drawable in the app package; an unknown name gives 0,
			// which shows no icon.
			int imageId = context.getResources().getIdentifier(
					rowItem.getPhoto(), "drawable",
					Constants.ACTIVITY_PREF);
			viewHolder.textView.setCompoundDrawablesWithIntrinsicBounds(
					imageId, 0, 0, 0);
		}

		return row;
	}

	/**
	 * ViewHolder to improve performance while rendering the listview
	 */
	public static class ViewHolder {
		public TextView textView;
	}

}
