/*
 * Feeds a list view with Detail rows, each showing name, description, location and distance text
 * plus a thumbnail sized as a share of the screen width. getView reuses a recycled row when one is
 * given, fills its text fields, then decodes the item's thumbnail from the app's private images
 * folder at a sample size matched to the computed box. onClick removes the Detail held in the
 * clicked view's tag and asks the list to redraw.
 */
package garlavel.split.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import garlavel.split.activities.R;
import garlavel.split.config.Constants;
import garlavel.split.util.image.ImageUtils;

import java.io.File;
import java.util.List;

public class DetailListAdapter extends BaseAdapter implements View.OnClickListener
		 {

	// ********************************
	// * Attributes *
	// ********************************

    private List<Detail> detailList;
    /**
     * Used for the inflater service, display metrics and the files directory; the no-argument
     * constructor leaves it null and nothing else sets it, so getView needs the two-argument
     * constructor.
     */
    private Context context;

    
	

    /**
     * @return the detailList
     */
    public List<Detail> getDetailList() {
        return detailList;
    }

    /**
     * @param itemList the detailList to set
     */
    public void setDetailList(List<Detail> itemList) {
        this.detailList = itemList;
    }



	// ********************************
	// * Local Methods *
	// ********************************
	/****
	 * Default constructor of the class
	 */
	public DetailListAdapter() {
		
	}
	
	/**
	 * Constructor with parameters
	 * @param context
	 * @param itemList
	 */
	public DetailListAdapter(Context context, List<Detail> itemList) {
		this.context = context;
		// The caller's list is kept as is, so removals in onClick change that same list.
		this.detailList = itemList;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	public int getCount() {
		
		return detailList.size();
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	public Object getItem(int position) {
		return detailList.get(position);
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	public long getItemId(int position) {
		return position;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		Detail item = detailList.get(position);
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A row is inflated only when no recycled view is given; the text and image steps
			// below run on every call, so a recycled row never shows stale data.
			convertView = inflater.inflate(R.layout.detailed_listing_row, null);
		}
		TextView itemName = (TextView) convertView.findViewById(R.id.site_title);
		itemName.setText(item.getName());
		
		TextView itemDescription = (TextView) convertView.findViewById(R.id.site_style_text);
		itemDescription.setText(item.getDescription());
		
		TextView itemLocation = (TextView) convertView.findViewById(R.id.area_text);
		itemLocation.setText(item.getLocation());
		
		TextView itemDistance = (TextView) convertView.findViewById(R.id.distance_text);
		itemDistance.setText(item.getDistanceStr());
		
		/**
		 * Process the images
		 */
		//Options for the main image
		BitmapFactory.Options options = ImageUtils.getOptionsFromImagesFile(context, item.getPhoto()+"_thumb.jpg");
		//The Image View
		ImageView mainImage = (ImageView) convertView.findViewById(R.id.site_photo);
		//Get the sizes of the Bitmap
		int mainBitMapWidth = options.outWidth;
		// These are the thumbnail's pixel sizes as read by ImageUtils; they feed both the box
		// height and the sample size below.
		int mainBitMapHeight = options.outHeight;
		
		float widthPx = context.getResources().getDisplayMetrics().widthPixels;
		double layout_modifier = 0.30;
		FrameLayout.LayoutParams layoutparams;
		
		// The row's tag must be a non-null String naming the screen size; any other text keeps the
		// 0.30 default.
		String layout = (String) convertView.getTag();
		if(layout.equalsIgnoreCase("small")){
			layout_modifier = 0.30;
		}else if(layout.equalsIgnoreCase("normal")){
			layout_modifier = 0.36;
		}else if(layout.equalsIgnoreCase("large")){
			layout_modifier = 0.27;
		}else if(layout.equalsIgnoreCase("xlarge")){
			layout_modifier = 0.23;
		}
		
		// For a 720-pixel-wide screen tagged normal, the width is (int)(720 × 0.36) = 259 and the
		// height is 259 times the ImageRatioI value, truncated.
		int layoutWidth = (int) (widthPx * layout_modifier);
		int layoutHeight = (int) ( (int) (widthPx * layout_modifier) * ImageUtils.ImageRatioI(mainBitMapWidth, mainBitMapHeight) );
		
		layoutparams = new FrameLayout.LayoutParams(layoutWidth, layoutHeight);
		// Layout params are set before decoding because the sample size is derived from their
		// width and height.
		mainImage.setLayoutParams(layoutparams);
		//Set the parameters to the bitmap from the ImageView
		options.inSampleSize = ImageUtils.getScale(mainBitMapWidth, mainBitMapHeight, layoutparams.width, layoutparams.height);
		// With inJustDecodeBounds off, decodeFile returns pixels rather than only dimensions,
		// reusing the same options object.
		options.inJustDecodeBounds = false;
		options.inPurgeable = true;
		options.inInputShareable = true;

		//Get the Bitmap from the file
		Bitmap mainBitMap = BitmapFactory.decodeFile( context.getFilesDir().getAbsolutePath()+ File.separator + Constants.IMAGES_FOLDER + File.separator + item.getPhoto()+"_thumb.jpg", options );
		
		mainImage.setAdjustViewBounds(true);
		// FIT_XY stretches the decoded bitmap to the box computed above, so it fills the box
		// whatever the sample size.
		mainImage.setScaleType(ImageView.ScaleType.FIT_XY);
		mainImage.setImageBitmap(mainBitMap);
		
		return convertView;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	public void onClick(View v) {
		// The clicked view's tag must hold a Detail; remove(Object) drops the first element equal
		// to it by Detail.equals and leaves the list alone if none matches.
		Detail entry = (Detail) v.getTag();
		detailList.remove(entry);
		// Makes the list re-read the count and rows after the removal.
		notifyDataSetChanged();
	}

}
