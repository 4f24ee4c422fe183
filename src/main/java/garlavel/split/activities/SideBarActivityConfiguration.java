package garlavel.split.activities;

/**
 * Layout and view ids a sidebar screen hands to SideBarActivity or SideBarActivityMap: the
 * content layout, the DrawerLayout inside it and the ListView that is the left drawer.
 */
public class SideBarActivityConfiguration {

	// ********************************
	// * Attributes *
	// ********************************
	private int mainLayout;
	private int drawerLayoutId;
	private int leftDrawerId;

	/**
	 * @return the layout resource set as the content view
	 */
	public int getMainLayout() {
		return mainLayout;
	}

	/**
	 * @param mainLayout the layout resource to set as the content view
	 */
	public void setMainLayout(final int mainLayout) {
		this.mainLayout = mainLayout;
	}

	/**
	 * @return the id of the DrawerLayout
	 */
	public int getDrawerLayoutId() {
		return drawerLayoutId;
	}

	/**
	 * @param drawerLayoutId the id of the DrawerLayout
	 */
	public void setDrawerLayoutId(final int drawerLayoutId) {
		this.drawerLayoutId = drawerLayoutId;
	}

	/**
	 * @return the id of the drawer's ListView
	 */
	public int getLeftDrawerId() {
		return leftDrawerId;
	}

	/**
	 * @param leftDrawerId the id of the drawer's ListView
	 */
	public void setLeftDrawerId(final int leftDrawerId) {
		this.leftDrawerId = leftDrawerId;
	}

}
