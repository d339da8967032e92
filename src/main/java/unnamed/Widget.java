package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Widget implements Component {

	public int baseSpacing = 6;

	public String log = null;

	public int originX = 0;

	public int originY = 0;

	public int x;

	public int y;

	public int height;

	public int width;

	public int labelColor;

	public boolean focused;

	public boolean visible = true;

	public boolean dirty = true;

	public boolean persistent = false;

	public TextStyle style = new TextStyle();

	public Container parent = null;

	public Widget nextSibling = null;

	public Widget prevSibling = null;

	public final CommandQueue dispatcher = TaskRunner.getInstance();

	public String partId;
	
	public int index = -1;

	/** The id attribute; containers register under it. */
	public String id = "";

	/** The eventtype attribute: the event this widget starts when selected. */
	public int eventType = -1000;

	public int getType() {
		return eventType;
	}

	public int getKind() {
		return eventType;
	}

	public boolean isVisible() {
		return visible;
	}

	/**
	 * True when the widget starts a new line (its br attribute); with no style it does.
	 */
	public final boolean breaksLine() {
		return style == null ? true : style.lineBreak;
	}

	final public boolean handleKey(int keyCode) {
		// select key
		if (keyCode == -5) {
			// -5 is the select key. Pressing it records the log text, with '|' turned into tabs.
			if (log != null && log.length() > 0) {
				GraphicsUtil.logMessage("Part id = " + partId + " log = " + log+" " + System.currentTimeMillis());
				EventLog.touch(log.replace('|', '\t'));
			}
		}
		dirty = true;
		boolean consumed = onKey(keyCode);
		// Unconsumed keys on the focused widget are handled here: a Screen updates itself, and any
		// other widget queues a task built from the key.
		if (focused && !consumed) {
			if (this instanceof Screen)
				((Screen) this).update();
			else {
				Task task = ActionFactory.createAction(keyCode, this);
				dispatcher.enqueue(task);
			}
		}
		return consumed;
	}

	public final void postEvent(Task event) {
		dispatcher.enqueue(event);
	}
	
	
	/**
	 * Exceptions from paint are printed and swallowed. A persistent widget stays dirty so it is
	 * repainted on every call.
	 */
	public final void paintIfVisible(Graphics g) {
		if (dirty && isAncestorVisible()) {
			try {
				paint(g);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (!persistent) {
				dirty = false;
			}
		}
	}

	public abstract void paint(Graphics g);

	public void setStyle(TextStyle style) {
		// Copies the style so later changes to the argument do not affect this widget.
		this.style = new TextStyle(style);
	}

	public abstract boolean onKey(int keyCode);

	public int getHeight() {
		return visible ? height : 0;
	}

	public int getWidth() {
		return visible ? width : 0;
	}

	/**
	 * A null parent is ignored, and the current parent is kept.
	 */
	public final void setParent(Container parent) {
		if (parent != null) {
			this.parent = parent;
			parent.addChild(this);
		}
	}

	/**
	 * Walks up until it reaches the root or an invisible container. Every parent must be a Widget,
	 * or the cast fails.
	 */
	public final boolean isAncestorVisible() {
		if (parent != null) {
			Widget ancestor = this;
			do {
				ancestor = (Widget) ancestor.parent;
			} while (ancestor.parent != null
					&& ((Container) ancestor).isVisible());
			return visible && ((Container) ancestor).isVisible();
		} else
			return visible;
	}

	public int getIndex() {
		return index;
	}
	
}
