package garlavel.split.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * The Spinner of the listing bar (filter_b, pin_map_b), inflated from the layouts.
 */
public class MySpinner extends Spinner {

	public MySpinner(Context context) {
		super(context);
	}

	/**
	 * Used by the layout inflater.
	 */
	public MySpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
