package garlavel.split.adapters;

/**
 * @description a class that represents a photo of the gallery: the item id, its name and the
 *              base name of its image files
 * 
 */
public class GalleryImage {

	// ********************************
	// * Attributes *
	// ********************************
	private String id;
	private String name;
	private String image;

	/**
	 * Constructor with input parameters
	 * @param id the item id
	 * @param name the item name
	 * @param image the base name of the image files
	 */
	public GalleryImage(String id, String name, String image) {
		this.id = id;
		this.name = name;
		this.image = image;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the image
	 */
	public String getImage() {
		return image;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// PhotoViewActivity splits this on '-' back into id, name and image.
		return id + "-" + name + "-" + image;
	}

}
