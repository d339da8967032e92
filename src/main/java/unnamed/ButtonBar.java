package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The bottom soft-key bar. The left key opens the menu of the page's menu items; an item whose
 * container is the sub-menu of another item opens that sub-menu, any other runs its event. The
 * right key runs the right-hand button, or closes the open menu.
 */
public class ButtonBar {
	public static int barHeight = Config.lineHeight + 6;

	/** A menu entry. */
	private static class Entry {
		int id;
		String name;
		int container;
		int eventType;
		String arg;
		Hashtable attributes;
	}

	private Vector entries = new Vector(10);
	/** container number to the id of the entry that opens it */
	private Hashtable parents = new Hashtable(4);
	private Entry right = null;
	/** the entries shown now, and the ids of the menus opened on the way there */
	private Vector shown = new Vector(10);
	private Vector path = new Vector(2);
	private int cursor = 0;
	private boolean open = false;
	private Frame bottom = SharedStore.getInstance().getFrame("menubottom");

	public void addButton(int id, String name, boolean visible, int container, int eventType, String arg,
			Hashtable attributes) {
		if (!visible)
			return;
		Entry e = new Entry();
		e.id = id;
		e.name = name;
		e.container = container;
		e.eventType = eventType;
		e.arg = arg;
		e.attributes = attributes;
		entries.addElement(e);
	}

	/**
	 * Items of the given container form the sub-menu of the item with id parent.
	 */
	public void setMenuParent(int container, int parent) {
		parents.put(new Integer(container), new Integer(parent));
	}

	/**
	 * The right-hand button, from its name, eventtype and arg attributes.
	 */
	public void setRightButton(Hashtable fields) {
		right = new Entry();
		right.name = fields.containsKey("name") ? (String) fields.get("name") : "返回";
		right.eventType = fields.containsKey("eventtype") ? Integer.parseInt((String) fields.get("eventtype")) : 21;
		right.arg = (String) fields.get("arg");
		right.attributes = fields;
	}

	public boolean isShown() {
		return open;
	}

	/** The entries of the menu opened by the item with this id; 0 is the top level. */
	private Vector children(int id) {
		Vector list = new Vector(6);
		for (int i = 0; i < entries.size(); i++) {
			Entry e = (Entry) entries.elementAt(i);
			Integer parent = (Integer) parents.get(new Integer(e.container));
			int owner = e.container == 0 ? 0 : (parent == null ? -1 : parent.intValue());
			if (owner == id)
				list.addElement(e);
		}
		return list;
	}

	private void show(int id) {
		shown = children(id);
		cursor = 0;
	}

	private void run(Entry e) {
		open = false;
		path.removeAllElements();
		Task task = ActionFactory.createActionForCode(e.eventType, e.arg, e.attributes);
		if (task != null)
			TaskRunner.getInstance().enqueue(task);
	}

	public void onKey(int keyCode) {
		if (!open) {
			if (keyCode == -6) {
				path.removeAllElements();
				show(0);
				open = shown.size() > 0;
			} else if (keyCode == -7 && right != null) {
				run(right);
			}
			return;
		}
		if (keyCode == -1) {
			cursor = (cursor + shown.size() - 1) % shown.size();
		} else if (keyCode == -2) {
			cursor = (cursor + 1) % shown.size();
		} else if (keyCode == -6 || keyCode == -5 || keyCode == -4) {
			Entry e = (Entry) shown.elementAt(cursor);
			if (children(e.id).size() > 0) {
				path.addElement(new Integer(e.id));
				show(e.id);
			} else if (keyCode != -4) {
				run(e);
			}
		} else if (keyCode == -7 || keyCode == -3) {
			if (path.size() == 0) {
				open = false;
			} else {
				path.removeElementAt(path.size() - 1);
				show(path.size() == 0 ? 0 : ((Integer) path.lastElement()).intValue());
			}
		}
	}

	public void paint(Graphics g) {
		int top = Config.screenHeight - barHeight;
		g.setClip(0, 0, Config.screenWidth, Config.screenHeight);
		if (open) {
			int rowH = Config.lineHeight + 2;
			int w = Config.screenWidth * 2 / 3;
			int h = shown.size() * rowH + 4;
			GraphicsUtil.fillGradientV(g, 0, top - h, w, h, 0xF9FCFF, 0xEAF2FB);
			g.setColor(0x8AA1B6);
			g.drawRect(0, top - h, w - 1, h - 1);
			g.setFont(Config.font);
			for (int i = 0; i < shown.size(); i++) {
				Entry e = (Entry) shown.elementAt(i);
				int y = top - h + 2 + i * rowH;
				if (i == cursor) {
					g.setColor(0x185AC8);
					g.fillRect(2, y, w - 4, rowH);
					g.setColor(0xffffff);
				} else {
					g.setColor(0);
				}
				String name = e.name + (children(e.id).size() > 0 ? " >" : "");
				GraphicsUtil.drawString(g, (i + 1) + "." + name, 6, y + 1);
			}
		}
		bottom.draw(g, 0, Config.screenHeight - bottom.getHeight());
		g.setColor(0xffffff);
		g.setFont(Config.font);
		int textY = top + (barHeight - Config.fontHeight) / 2;
		GraphicsUtil.drawString(g, open ? "确定" : "菜单", 6, textY);
		String rightName = open ? "返回" : (right == null ? "" : right.name);
		GraphicsUtil.drawString(g, rightName, Config.screenWidth - 6 - Config.font.stringWidth(rightName), textY);
	}
}
