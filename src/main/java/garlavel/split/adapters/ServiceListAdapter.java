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

/**
 * @description the class acts as a adapter for the Service domain class
 *
 */
public class ServiceListAdapter extends BaseAdapter implements View.OnClickListener
		 {

	// ********************************
	// * Attributes *
	// ********************************

    private List<Service> serviceList;
    private Context context;

    
	

    /**
     * @return the serviceList
     */
    public List<Service> getServiceList() {
        return serviceList;
    }

    /**
     * @param serviceList the serviceList to set
     */
    public void setServiceList(List<Service> serviceList) {
        this.serviceList = serviceList;
    }



	// ********************************
	// * Local Methods *
	// ********************************
	/****
	 * Default constructor of the class
	 */
	public ServiceListAdapter() {
		
	}
	
	/**
	 * Constructor with parameters
	 * @param context
	 * @param serviceList
	 */
	public ServiceListAdapter(Context context, List<Service> serviceList) {
		this.context = context;
		this.serviceList = serviceList;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	public int getCount() {
		
		// Throws if no list was set, as after the no-argument constructor.
		return serviceList.size();
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	public Object getItem(int position) {
		return serviceList.get(position);
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	public long getItemId(int position) {
		// The position doubles as id, so ids shift after a removal.
		return position;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		Service item = serviceList.get(position);
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.detailed_listing_row, null);
		}
		TextView itemName = (TextView) convertView.findViewById(R.id.site_title);
		itemName.setText(item.getName());
		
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
		int mainBitMapHeight = options.outHeight;
		
		float widthPx = context.getResources().getDisplayMetrics().widthPixels;
		double layout_modifier = 0.30;
		FrameLayout.LayoutParams layoutparams;
		
		// The row layout must be tagged with a String; null throws, and unknown values keep 0.30.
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
		
		// Example: 720 px with the "large" tag gives 720 * 0.27 = 194.4, truncated to 194 px.
		int layoutWidth = (int) (widthPx * layout_modifier);
		// Height is that width times ImageUtils.ImageRatioI of the thumbnail's bounds.
		int layoutHeight = (int) ( (int) (widthPx * layout_modifier) * ImageUtils.ImageRatioI(mainBitMapWidth, mainBitMapHeight) );
		
		layoutparams = new FrameLayout.LayoutParams(layoutWidth, layoutHeight);
		mainImage.setLayoutParams(layoutparams);
		//Set the parameters to the bitmap from the ImageView
		options.inSampleSize = ImageUtils.getScale(mainBitMapWidth, mainBitMapHeight, layoutparams.width, layoutparams.height);
		// Cleared so the decode below returns a sampled bitmap rather than bounds only.
		options.inJustDecodeBounds = false;
		options.inPurgeable = true;
		options.inInputShareable = true;

		//Get the Bitmap from the file
		Bitmap mainBitMap = BitmapFactory.decodeFile( context.getFilesDir().getAbsolutePath()+ File.separator + Constants.IMAGES_FOLDER + File.separator + item.getPhoto()+"_thumb.jpg", options );
		
		mainImage.setAdjustViewBounds(true);
		mainImage.setScaleType(ImageView.ScaleType.FIT_XY);
		mainImage.setImageBitmap(mainBitMap);
		
		return convertView;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	public void onClick(View v) {
		// The tag must hold the Service; remove(Object) uses Service.equals, which compares id and
		// distance.
		Service entry = (Service) v.getTag();
		serviceList.remove(entry);
		notifyDataSetChanged();
	}

}
