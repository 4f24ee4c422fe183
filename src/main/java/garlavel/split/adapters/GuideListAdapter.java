/*
 * Shows each Guide's name in a simple_row layout and removes the Guide carried in a clicked view's
 * tag.
 */
package garlavel.split.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import garlavel.split.activities.R;

import java.util.List;

public class GuideListAdapter extends BaseAdapter implements View.OnClickListener {

	// ********************************
	// * Attributes *
	// ********************************

    private List<Guide> guideList;
    /**
     * The no-argument constructor leaves this and guideList null, so getView and getCount need the
     * two-argument constructor.
     */
    private Context context;

	// ********************************
	// * Local Methods *
	// ********************************
	/****
	 * Default constructor of the class
	 */
	public GuideListAdapter() {
		
	}
	
	/**
	 * Constructor with parameters
	 * @param context
	 * @param guideList
	 */
	public GuideListAdapter(Context context, List<Guide> guideList) {
		this.context = context;
		this.guideList = guideList;
	}

	@Override
	public int getCount() {
		
		return guideList.size();
	}

	@Override
	public Object getItem(int position) {
		return guideList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Guide entry = guideList.get(position);
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated only when no recycled row is given; textView1 gets the name on every call.
			convertView = inflater.inflate(R.layout.simple_row, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.textView1);
		name.setText(entry.getName());
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// remove(Object) uses Guide.equals, which compares only dayId, so the first guide sharing
		// the tagged guide's day is removed; notifyDataSetChanged then makes the list re-read its
		// rows.
		Guide entry = (Guide) v.getTag();
		guideList.remove(entry);
		notifyDataSetChanged();
	}

}
