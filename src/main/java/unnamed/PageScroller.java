package unnamed;

import java.util.Vector;

/**
 * A list seen through a window of pageSize rows: top is the first row shown and cursor the
 * selected row counted from top.
 */
public class PageScroller {
	private Vector items = new Vector(10);
	public int top = 0;
	public int cursor = 0;
	public int pageSize = 1;

	/**
	 * Sets the window height; the list's capacity and growth are left to the Vector.
	 */
	public void configure(int pageSize, int capacity, int increment) {
		this.pageSize = pageSize;
	}

	public void clear() {
		items.removeAllElements();
		top = 0;
		cursor = 0;
	}

	public void add(Object item) {
		items.addElement(item);
	}

	public void insert(Object item, int index) {
		items.insertElementAt(item, index);
	}

	/**
	 * Keeps the selection inside the list when rows below it go away.
	 */
	public void remove(Object item) {
		items.removeElement(item);
		while (top + cursor >= items.size() && top + cursor > 0) {
			if (cursor > 0)
				cursor--;
			else
				top--;
		}
	}

	public int indexOf(Object item) {
		return items.indexOf(item);
	}

	public int size() {
		return items.size();
	}

	public Object elementAt(int index) {
		return items.elementAt(index);
	}

	public Object getSelected() {
		return top + cursor < items.size() ? items.elementAt(top + cursor) : null;
	}

	public void scrollUp() {
		if (cursor > 0)
			cursor--;
		else if (top > 0)
			top--;
	}

	public void scrollDown() {
		if (top + cursor >= items.size() - 1)
			return;
		if (cursor < pageSize - 1)
			cursor++;
		else
			top++;
	}
}
