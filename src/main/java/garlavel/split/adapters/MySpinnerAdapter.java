package garlavel.split.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Spinner adapter for the listing bar's MySpinner; rows show each entry's toString.
 */
public class MySpinnerAdapter<T> extends ArrayAdapter<T> {

	/**
	 * @param context
	 * @param textViewResourceId the layout of the closed spinner's row
	 */
	public MySpinnerAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);
	}

}
