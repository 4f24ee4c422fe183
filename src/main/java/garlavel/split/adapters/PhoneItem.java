package garlavel.split.adapters;

/**
 * @description a class that represent the phone item domain class
 * 
 */
public class PhoneItem extends Simple implements Comparable<PhoneItem> {

	// ********************************
	// * Attributes *
	// ********************************
	private String phoneNumber;
	
	/**
	 * Default constructor of the class
	 */
	public PhoneItem() {
		super();
	}

	/**
	 * Constructor with input parameters
	 * @param id
	 * @param name
	 * @param phonenumber
	 */
	public PhoneItem(int id, String name, String phonenumber) {
		super(id, name);
		this.phoneNumber = phonenumber;
	}
	
	/**
	 * Constructor with input parameters
	 * @param id
	 * @param code
	 * @param name
	 * @param phonenumber
	 */
	public PhoneItem(int id, String code, String name, String phonenumber) {
		super(id, code, name);
		this.phoneNumber = phonenumber;
	}

	
	/**
	 * @return the phoneNumber
	 */
	public String getPhoneNumber() {
		return phoneNumber;
	}

	/* (non-Javadoc)
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	@Override
	public int compareTo(PhoneItem another) {
		int BEFORE = -1;
	    int EQUAL = 0;
	    int AFTER = 1;
	    if (this == another) return EQUAL;

	    if (another instanceof PhoneItem) {
	      // Ordered by the id from Simple; phone number and name are ignored.
	      return (this.getId() > another.getId() ? AFTER : this.getId() < another.getId() ? BEFORE : EQUAL);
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
	    if (!(o instanceof PhoneItem)) return false;
	    PhoneItem rhs = (PhoneItem)o;
	    // Equality rests on id alone, so the phone number and name do not affect it.
	    if(this.getId() != rhs.getId()){
	    	result = false;
	    }

	    return result;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Example: id 5 gives 1085; equal ids always give equal hashes, as equals requires.
		return getId() * 217;
	}

	/* (non-Javadoc)
	 * @see garlavel.split.adapters.Simple#toString()
	 */
	@Override
	public String toString() {
		// The phone number is followed directly by the parent's text with no separator.
		return "PhoneItem ["
				+ "phoneNumber=" + phoneNumber
				+ super.toString()
				+ "]";
	}
	
	
}
