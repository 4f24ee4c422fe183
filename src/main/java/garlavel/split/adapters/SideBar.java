package garlavel.split.adapters;

/**
 * @description a class that represents a row of the side bar menu
 * 
 */
public class SideBar extends Simple {

	/**
	 * Constructor with id and name
	 * @param id
	 * @param name
	 */
	public SideBar(int id, String name) {
		super(id, name);
	}

	/**
	 * Constructor with id, code and name
	 * @param id
	 * @param code
	 * @param name
	 */
	public SideBar(int id, String code, String name) {
		super(id, code, name);
	}

	/**
	 * Constructor with id, code, name and icon
	 * @param id
	 * @param code
	 * @param name
	 * @param photo the drawable name of the row's icon
	 */
	public SideBar(int id, String code, String name, String photo) {
		super(id, code, name, photo);
	}

}
