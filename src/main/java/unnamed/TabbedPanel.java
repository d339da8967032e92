package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The page header: a title row (the page caption, or the application title) and a row of tabs.
 * Each tab has a url and an event; turning to a tab runs its event. Hidden, it takes no room.
 */
public class TabbedPanel extends Widget implements Paintable {
	/** A tab of the header. */
	public static class Tab {
		public String text;
		public String url;
		public String icon;
		public int eventType;
		public byte showType;
	}

	/** Where the tab row is scrolled: scrollX is the first tab shown. */
	public static class Viewport {
		public int scrollX = 0;
		public int scrollY = 0;
	}

	public String title = "";
	public String caption = "";
	public Viewport viewport = new Viewport();
	private Vector tabs = new Vector(4);
	int selected = 0;
	private boolean headerHidden = false;
	private Frame titleBg = SharedStore.getInstance().getFrame("titlebg");
	private Frame tabFrame = SharedStore.getInstance().getFrame("tab");
	private Frame tabChoose = SharedStore.getInstance().getFrame("tabchoose");
	private Frame tabBar = SharedStore.getInstance().getFrame("tabbar");

	public TabbedPanel() {
		width = Config.screenWidth;
	}

	public void setCaption(String caption) {
		this.caption = caption == null ? "" : caption;
		dirty = true;
	}

	/**
	 * The page name given by the shown page; null keeps the caption set by a locally built page.
	 */
	public void setPageName(String pageName) {
		if (pageName != null)
			setCaption(pageName);
	}

	/**
	 * Selects the tab the shown page marks as its own.
	 */
	public void selectTab(int index) {
		if (index >= 0 && index < tabs.size())
			selected = index;
		viewport.scrollX = selected > 2 ? selected - 2 : 0;
	}

	public void setHeaderHidden(boolean hidden) {
		headerHidden = hidden;
		height = getTotalHeight();
		dirty = true;
	}

	/** The tab row; the title row is as high as its 26 pixel background. */
	private int rowHeight() {
		return Config.lineHeight + 3;
	}

	public int getTotalHeight() {
		return headerHidden ? 0 : 26 + rowHeight();
	}

	public void addTab(String text, String url, String placeholder, String iconUrl, int eventType, byte showType) {
		Tab tab = new Tab();
		tab.text = text;
		tab.url = url;
		tab.icon = iconUrl;
		tab.eventType = eventType;
		tab.showType = showType;
		tabs.addElement(tab);
		if (showType == 1)
			selected = tabs.size() - 1;
		dirty = true;
	}

	public Vector getTabs() {
		return tabs;
	}

	public void setTabs(Vector newTabs) {
		if (newTabs != tabs) {
			tabs.removeAllElements();
			for (int i = 0; i < newTabs.size(); i++)
				tabs.addElement(newTabs.elementAt(i));
		}
		selected = 0;
		dirty = true;
	}

	public void reset() {
		tabs.removeAllElements();
		selected = 0;
		dirty = true;
	}

	public int getCount() {
		return tabs.size();
	}

	/**
	 * -3 turns to the tab on the left, -4 to the one on the right; the tab's event is run.
	 */
	public void turnTab(int keyCode) {
		if (tabs.size() <= 1)
			return;
		selected = (selected + (keyCode == -3 ? tabs.size() - 1 : 1)) % tabs.size();
		Tab tab = (Tab) tabs.elementAt(selected);
		dispatcher.enqueue(ActionFactory.createActionForCode(tab.eventType, tab.url, null));
	}

	public String getCurrentText() {
		return tabs.size() == 0 ? "" : ((Tab) tabs.elementAt(selected)).text;
	}

	public void prepare() {
		height = getTotalHeight();
	}

	public boolean onKey(int keyCode) {
		if (keyCode == 99 || keyCode == 100) {
			turnTab(keyCode == 99 ? -3 : -4);
			return tabs.size() > 1;
		}
		return false;
	}

	public void paint(Graphics g) {
		if (headerHidden)
			return;
		int y = this.y;
		g.setClip(0, y, Config.screenWidth, getTotalHeight() + 2);
		g.setColor(0xffffff);
		g.fillRect(0, y, Config.screenWidth, getTotalHeight() + 2);
		titleBg.draw(g, 0, y);
		g.setFont(Config.font);
		g.setColor(0xffffff);
		String text = caption.length() > 0 ? caption : title;
		GraphicsUtil.drawString(g, text, (Config.screenWidth - Config.font.stringWidth(text)) / 2, y + (26 - Config.fontHeight) / 2);
		y += 26;
		tabBar.draw(g, 0, y);
		int x = 2;
		for (int i = viewport.scrollX; i < tabs.size() && x < Config.screenWidth; i++) {
			Tab tab = (Tab) tabs.elementAt(i);
			int w = Config.font.stringWidth(tab.text) + 10;
			Frame f = i == selected ? tabChoose : tabFrame;
			f.width = w;
			f.draw(g, x, y + 1);
			g.setColor(i == selected ? 0xffffff : 0x333333);
			GraphicsUtil.drawString(g, tab.text, x + 5, y + 2);
			x += w + 2;
		}
		if (focused) {
			g.setColor(0x3787cd);
			g.drawRect(0, y, Config.screenWidth - 1, rowHeight() - 1);
		}
		g.setClip(0, 0, Config.screenWidth, Config.screenHeight);
	}
}
