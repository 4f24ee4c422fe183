package garlavel.split.adapters;

/**
 * @description a class that represents the service domain class
 * 
 */
public class Service extends Simple implements Comparable<Service> {

	// ********************************
	// * Attributes *
	// ********************************
	private double distance;
	private String distanceStr;

	/**
	 * Default constructor of the class
	 */
	public Service() {
		super();
	}

	/**
	 * Constructor taking only the name as component
	 * 
	 * @param name
	 */
	public Service(String name) {
		super(name);
	}

	/**
	 * Constructor with id and name
	 * @param id
	 * @param name
	 */
	public Service(int id, String name) {
		super(id, name);
	}

	/**
	 * Constructor with id, code and name
	 * @param id
	 * @param code
	 * @param name
	 */
	public Service(int id, String code, String name) {
		super(id, code, name);
	}

	/**
	 * Constructor considering all parameters
	 * 
	 * @param id
	 * @param code
	 * @param name
	 * @param photo
	 * @param distance
	 * @param distanceStr
	 */
	public Service(int id, String code, String name, String photo,
			double distance, String distanceStr) {
		super(id, code, name, photo);
		this.distance = distance;
		this.distanceStr = distanceStr;
	}

	/**
	 * @return the distance
	 */
	public double getDistance() {
		return distance;
	}

	/**
	 * @param distance
	 *            the distance to set
	 */
	public void setDistance(double distance) {
		this.distance = distance;
	}

	/**
	 * @return the distanceStr
	 */
	public String getDistanceStr() {
		return distanceStr;
	}

	/**
	 * @param distanceStr
	 *            the distanceStr to set
	 */
	public void setDistanceStr(String distanceStr) {
		this.distanceStr = distanceStr;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	@Override
	public int compareTo(Service another) {
		int BEFORE = -1;
		int EQUAL = 0;
		int AFTER = 1;
		if (this == another)
			return EQUAL;

		if (another instanceof Service) {
			// Sorted by numeric distance, nearest first; distanceStr is display text and plays no
			// part.
			return (this.getDistance() > another.getDistance() ? AFTER : this.getDistance() < another.getDistance() ? BEFORE : EQUAL);
		}
		throw new ClassCastException("Invalid object");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object o) {
		boolean result = true;
		if (this == o)
			return true;
		if (!(o instanceof Service))
			return false;
		Service rhs = (Service) o;
		// Equality rests on id and distance, so services at the same distance stay apart.
		if (this.distance != rhs.distance || this.getId() != rhs.getId()) {
			result = false;
		}

		return result;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// The distance is truncated, so 2.2 and 2.9 both give 2 * 217 = 434; equal distances
		// always hash alike.
		return ((int) distance) * 217;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see garlavel.split.adapters.Simple#toString()
	 */
	@Override
	public String toString() {
		return "Service [distance=" + distance + ", distanceStr=" + distanceStr
				+ ", toString()=" + super.toString() + "]";
	}

}
