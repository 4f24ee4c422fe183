package garlavel.split.adapters;

/**
 * @description a class that represent the guide domain class
 *
 */
public class Guide implements Comparable<Guide> {

	// ********************************
	// * Attributes *
	// ********************************
	private String id;
	private String name;
	private int dayId;
	
	// ********************************
	// * Local Methods *
	// ********************************
	/****
	 * Default constructor of the class
	 */
	public Guide() {
		
	}
	
	/**
	 * Constructor with input parameters
	 * @param id
	 * @param name
	 * @param dayId
	 */
	public Guide(String id, String name, int dayId) {
		this.id = id;
		this.name = name;
		this.dayId = dayId;
	}
	
	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the dayId
	 */
	public int getDayId() {
		return dayId;
	}

	/**
	 * @param dayId the dayId to set
	 */
	public void setDayId(int dayId) {
		this.dayId = dayId;
	}

	/* (non-Javadoc)
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	@Override
	public int compareTo(Guide another) {
		int BEFORE = -1;
	    int EQUAL = 0;
	    int AFTER = 1;
	    if (this == another) return EQUAL;

	    if (another instanceof Guide) {
	      // Ordering uses dayId only; id and name play no part.
	      return (this.getDayId() > another.getDayId() ? AFTER : this.getDayId() < another.getDayId() ? BEFORE : EQUAL);
	    }
	    throw new ClassCastException("Invalid object");
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object o) {
		boolean result = true;
	    if (this == o) return true;
	    if (!(o instanceof Guide)) return false;
	    Guide rhs = (Guide)o;
	    // Equality rests on dayId alone, so guides on the same day are equal whatever their id or
	    // name.
	    if(this.getDayId() != rhs.getDayId()){
	    	result = false;
	    }

	    return result;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Built from dayId only, matching equals; dayId 3 gives 220.
		return dayId + 217;
	}

}
