package garlavel.split.adapters;

/**
 * @description a class that represents the simple list entry: an id, a type code, the text shown
 *              and an optional drawable name
 * 
 */
public class Simple {

	// ********************************
	// * Attributes *
	// ********************************
	private int id;
	private String code;
	private String name;
	private String photo;

	/**
	 * Default constructor of the class
	 */
	public Simple() {
	}

	/**
	 * Constructor taking only the name
	 * @param name
	 */
	public Simple(String name) {
		this.name = name;
	}

	/**
	 * Constructor with id and name
	 * @param id
	 * @param name
	 */
	public Simple(int id, String name) {
		this.id = id;
		this.name = name;
	}

	/**
	 * Constructor with id, code and name
	 * @param id
	 * @param code
	 * @param name
	 */
	public Simple(int id, String code, String name) {
		this.id = id;
		this.code = code;
		this.name = name;
	}

	/**
	 * Constructor with id, code, name and photo
	 * @param id
	 * @param code
	 * @param name
	 * @param photo the drawable or image file name; null shows no icon
	 */
	public Simple(int id, String code, String name, String photo) {
		this.id = id;
		this.code = code;
		this.name = name;
		this.photo = photo;
	}

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @return the code
	 */
	public String getCode() {
		return code;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the photo
	 */
	public String getPhoto() {
		return photo;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// The name alone, as an ArrayAdapter shows it in a spinner.
		return name;
	}

}
