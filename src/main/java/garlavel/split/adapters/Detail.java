package garlavel.split.adapters;

/**
 * @description a class that represents a row of the detailed item list: the item, its distance
 *              from the device and the texts shown with it
 * 
 */
public class Detail extends Simple implements Comparable<Detail> {

	// ********************************
	// * Attributes *
	// ********************************
	private double distance;
	private String distanceStr;
	private String description;
	private String location;

	/**
	 * Constructor without a type code
	 * @param id
	 * @param name
	 * @param distance the distance from the device in meters, 0 without a fix
	 * @param distanceStr the printed distance
	 * @param description
	 * @param location the name of the item's location
	 * @param photo the base name of the item's images
	 */
	public Detail(int id, String name, double distance, String distanceStr,
			String description, String location, String photo) {
		this(id, null, name, distance, distanceStr, description, location, photo);
	}

	/**
	 * Constructor with the item's type code
	 * @param id
	 * @param code
	 * @param name
	 * @param distance the distance from the device in meters, 0 without a fix
	 * @param distanceStr the printed distance
	 * @param description
	 * @param location the name of the item's location
	 * @param photo the base name of the item's images
	 */
	public Detail(int id, String code, String name, double distance, String distanceStr,
			String description, String location, String photo) {
		super(id, code, name, photo);
		this.distance = distance;
		this.distanceStr = distanceStr;
		this.description = description;
		this.location = location;
	}

	/**
	 * @return the distance in meters
	 */
	public double getDistance() {
		return distance;
	}

	/**
	 * @return the distanceStr
	 */
	public String getDistanceStr() {
		return distanceStr;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @return the location
	 */
	public String getLocation() {
		return location;
	}

	/* (non-Javadoc)
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	@Override
	public int compareTo(Detail another) {
		// Nearest first; equal distances keep their order, as Collections.sort is stable.
		return Double.compare(this.distance, another.distance);
	}

}
