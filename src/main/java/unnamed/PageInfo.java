/*
 * Holds the display settings that Navigator.showPage reads for a page: main or secondary list,
 * screen name, background colour, and the page name with a tab index.
 */
package unnamed;

public class PageInfo extends PageEntry {
	private String title = null;
	
	private String subtitle = null;
	
	/**
	 * White unless set; showPage passes it to setBackgroundColor.
	 */
	private int backgroundColor = 0xffffff;
	
	private boolean secondary = false;
	
	private String pageName = null;
	
	/**
	 * Passed with pageName to openPageAt; starts at 0.
	 */
	private int index = 0;

	private String screenName = null;
	
	
	private boolean pinned = false;

	public String getScreenName() {
		return screenName;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}


	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getPageName() {
		return pageName;
	}

	public void setPageName(String pageName) {
		this.pageName = pageName;
	}

	public boolean isSecondary() {
		return secondary;
	}

	public void setSecondary(boolean secondary) {
		this.secondary = secondary;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}
	
	public void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}
}
