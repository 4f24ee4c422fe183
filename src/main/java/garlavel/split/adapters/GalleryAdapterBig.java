/*
 * Supplies ImageView cells for a grid of gallery thumbnails read from the app's private images
 * folder. The constructor decodes the first thumbnail once to fix one ratio for every cell;
 * getView then sizes each new cell from the screen width and that ratio and loads the item's
 * thumbnail into it.
 */
package garlavel.split.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import garlavel.split.config.Constants;
import garlavel.split.util.image.ImageUtils;

import java.io.File;
import java.util.List;

public class GalleryAdapterBig extends BaseAdapter {

    private Context context;
    private List<GalleryImage> photoList;
    /**
     * Taken from the first photo only, so every new cell gets height w × ratio; the constructor
     * needs a non-empty list whose first thumbnail decodes.
     */
    private float ratio;

    public GalleryAdapterBig(Context c, List<GalleryImage> list) {
            context = c;
            this.photoList = list;
            Bitmap mainBitMap = BitmapFactory.decodeFile( context.getFilesDir().getAbsolutePath()+ File.separator + Constants.IMAGES_FOLDER + File.separator + photoList.get(0).getImage()+"_thumb.jpg", null );
            ratio = ImageUtils.ImageRatioI(mainBitMap.getWidth(), mainBitMap.getHeight());
    }

    public int getCount() {
            return photoList.size();
    }

    public Object getItem(int position) {
            return photoList.get(position);
    }
    
	public String getPhotoName(int position) {

		return photoList.get(position).getImage();
	}


    public long getItemId(int position) {
            return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView = null;
            //Calculate the space between items (divide the width with a constant)
            float dw = context.getResources().getDisplayMetrics().widthPixels;
            int w = 0;
            int p = 0;
            int extraspace=0;
            // Width buckets pick outer spacing, padding and column count: at 480 px, w = (480 −
            // 15) / 3 = 155 with padding 5; at 1080 px, w = (1080 − 86) / 4 = 248 with padding 8.
            if(dw <= 260){
            	extraspace = 10;
                p = 2;
                w = (int) ((dw - extraspace)/3);
            }else if(dw > 260 && dw <= 520){
            	extraspace = 15;
                p = 5;
                w = (int) ((dw - extraspace)/3);
            }else if(dw > 520 && dw <= 800){
            	extraspace = 60;
                p = 7;
                w = (int) ((dw - extraspace)/4);
            }else if(dw > 800){
            	extraspace = 86;
                p = 8;
                w = (int) ((dw - extraspace)/4);
            }
            GalleryImage item = photoList.get(position);
            
            // Size, crop and padding are set only on new views; a recycled view keeps the values
            // from when it was created and only gets a new bitmap.
            if (convertView == null) {    // if it's not recycled, initialize some attributes
                    imageView = new ImageView(context);
                    imageView.setLayoutParams(new AbsListView.LayoutParams(w, (int) (w*ratio)));
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setPadding(p, p, p, p);
            } else {
                    imageView = (ImageView) convertView;
            }
    		// Decodes the whole thumbnail with no options on each call; CENTER_CROP then fits it
    		// into the cell.
    		Bitmap mainBitMap = BitmapFactory.decodeFile( context.getFilesDir().getAbsolutePath()+ File.separator + Constants.IMAGES_FOLDER + File.separator + item.getImage()+"_thumb.jpg", null );
    		imageView.setImageBitmap(mainBitMap);
            return imageView;
    }



}
