/*
 * Holds one main bitmap and an ordered list of scroll bitmaps for a detail view.
 */
package garlavel.split.util.image;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class DetailImages {

	private List<Bitmap> scrollImages;
	private Bitmap mainImage;
	
	public DetailImages() {
		// Starts as an empty list, so addScrollImage works without a prior setScrollImages call.
		// The setter stores the caller's list reference in place of this one.
		scrollImages = new ArrayList<Bitmap>();
	}
	
	public List<Bitmap> getScrollImages() {
		return scrollImages;
	}

	public void setScrollImages(List<Bitmap> scrollImages) {
		this.scrollImages = scrollImages;
	}
	
	public void addScrollImage(Bitmap scrollImage) {
		scrollImages.add(scrollImage);
	}
	
	public Bitmap getMainImage() {
		return mainImage;
	}
	
	public void setMainImage(Bitmap mainImage) {
		this.mainImage = mainImage;
	}
	
}
