package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Font;

/**
 * Display attributes of a widget, read from its attribute table.
 */
public class TextStyle {
	public int type = 0;
	public int layoutMode = 1;
	public int align = 20;
	public int anchor = 20;
	public int color = 0;
	public int bgColor = 0xffffff;
	public boolean lineBreak = false;
	public boolean ignore = false;
	public boolean hidden = false;
	public boolean visible = true;
	public Font font = Config.font;

	public TextStyle() {
	}

	public TextStyle(TextStyle s) {
		type = s.type;
		layoutMode = s.layoutMode;
		align = s.align;
		anchor = s.anchor;
		color = s.color;
		bgColor = s.bgColor;
		lineBreak = s.lineBreak;
		ignore = s.ignore;
		hidden = s.hidden;
		visible = s.visible;
		font = s.font;
	}

	/**
	 * Reads type, layout, align, anchor, color, bgcolor (hex), br, ignore and hidden. A value that
	 * does not parse keeps the default.
	 */
	public TextStyle(Hashtable f) {
		type = number(f, "type", 10, type);
		layoutMode = number(f, "layout", 10, layoutMode);
		align = number(f, "align", 10, align);
		anchor = number(f, "anchor", 10, anchor);
		color = number(f, "color", 16, color);
		bgColor = number(f, "bgcolor", 16, bgColor);
		lineBreak = f.containsKey("br");
		ignore = f.containsKey("ignore");
		hidden = "true".equals(f.get("hidden"));
	}

	private static int number(Hashtable f, String key, int radix, int defaultValue) {
		try {
			if (f.containsKey(key))
				return Integer.parseInt((String) f.get(key), radix);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return defaultValue;
	}
}
