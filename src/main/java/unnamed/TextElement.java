/*
 * Shows a string wrapped into lines that fit the screen, and underlines it when its event type
 * makes it a link. It also keeps the values that a word lookup, a vocabulary entry and a
 * two-button dialog read back. prepare must run again whenever x changes, because the wrap width,
 * the line count, the width and the height all come from the room left on the row. paint then
 * draws each stored line one lineFont height below the previous one.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Wrapped text. Its event type makes it a link (1, 23, 43: linkurl), a local word lookup (0: the
 * word, or the text itself), an entry for the vocabulary book (8: newword and exp) or a dialog
 * (9: title, text, the two buttons and their events).
 */
public class TextElement extends Widget implements Paintable, Drawable, TextAccessor, PhraseElement, Preferences {
	public String text;
	/** Number of wrapped lines. */
	public int lines = 1;
	/**
	 * Holds the lines that paint draws; prepare replaces it with a new vector each time, so it is
	 * never wrapped twice.
	 */
	private Vector wrapped = new Vector(1);
	private String linkUrl = "";
	private String word = "";
	private String newWord = "";
	private String explanation = "";
	private int level = 0;
	private String title = "";
	private String dialogText = "";
	private String leftName = "";
	private String rightName = "";
	private int leftEvent = -1;
	private int rightEvent = -1;
	private String leftArg = null;
	private String rightArg = null;
	/**
	 * Defaults to 1 and stays 1 until setDialogType is called.
	 */
	private byte dialogType = 1;
	private Hashtable attributes = new Hashtable(1);

	public TextElement(String text) {
		this.text = text == null ? "" : text;
		prepare();
	}

	/**
	 * Wraps the text to the room left on its row. Text that fits one whole row stays one line,
	 * so the list moves it to the next row instead.
	 */
	public void prepare() {
		// Example with a 240 pixel screen: full is 226. At x 100, room is 126. A 150 pixel text
		// without '\n' fits a whole row, so it stays one line and is 154 wide. A 300 pixel text
		// wraps at 126. At x 210, room is only 16, so it wraps at 226 instead.
		int full = Config.screenWidth - 14;
		int room = full - x;
		int textWidth = Config.font.stringWidth(text);
		if (textWidth <= room || (textWidth <= full && text.indexOf('\n') < 0)) {
			wrapped = new Vector(1);
			wrapped.addElement(text);
		} else {
			wrapped = TextUtils.wrapText(Config.font, text, room > 20 ? room : full);
		}
		lines = wrapped.size() > 0 ? wrapped.size() : 1;
		// One line sets index to 0; several lines set it to -1.
		index = lines == 1 ? 0 : -1;
		// Wrapped text takes all of the room left on the row; a single line takes its own width
		// plus 4 pixels.
		width = lines == 1 ? textWidth + 4 : room;
		height = getLinesHeight();
	}

	public int getLinesHeight() {
		return lines * Config.lineFont.getHeight();
	}

	public void paint(Graphics g) {
		int x = this.x + originX;
		int y = this.y - originY;
		g.setFont(Config.font);
		if (focused) {
			g.setColor(0x185AC8);
			// The highlight reaches one pixel past the text on each side and covers every line.
			g.fillRect(x - 1, y, width + 2, getLinesHeight());
			g.setColor(0xffffff);
		} else {
			g.setColor(style.color);
		}
		for (int i = 0; i < wrapped.size(); i++) {
			String line = (String) wrapped.elementAt(i);
			GraphicsUtil.drawString(g, line, x, y + i * Config.lineFont.getHeight());
			if (eventType == 1 || eventType == 23 || eventType == 43) {
				// Each underline lies one pixel above the bottom of its line and is as long as
				// that line's text.
				int lineY = y + (i + 1) * Config.lineFont.getHeight() - 1;
				g.drawLine(x, lineY, x + Config.font.stringWidth(line), lineY);
			}
		}
	}

	public boolean onKey(int keyCode) {
		return false;
	}

	public void setLinkUrl(String url) {
		linkUrl = url;
	}

	public String getUrl() {
		return linkUrl;
	}

	public void setValue(String value) {
		word = value;
	}

	/**
	 * When no word has been set, the lookup uses the displayed text.
	 */
	public String getValue() {
		return word.length() > 0 ? word : text;
	}

	public void setNewWord(String word) {
		newWord = word;
	}

	public void setExplanation(String explanation) {
		this.explanation = explanation;
	}

	public String getNewWord() {
		return newWord;
	}

	public String getExplanation() {
		return explanation;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getLevel() {
		return level;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * This is the dialog's text, kept apart from the public text field; setting it does not rewrap
	 * or change what is painted.
	 */
	public void setText(String text) {
		dialogText = text;
	}

	public String getText() {
		return dialogText;
	}

	public void setLeftName(String name) {
		leftName = name;
	}

	public String getLeftName() {
		return leftName;
	}

	public void setRightName(String name) {
		rightName = name;
	}

	public String getRightName() {
		return rightName;
	}

	public void setLeftEvent(int event) {
		leftEvent = event;
	}

	public int getLeftEvent() {
		return leftEvent;
	}

	public void setRightEvent(int event) {
		rightEvent = event;
	}

	public int getRightEvent() {
		return rightEvent;
	}

	public void setLeftArg(String arg) {
		leftArg = arg;
	}

	public String getLeftArg() {
		return leftArg;
	}

	public void setRightArg(String arg) {
		rightArg = arg;
	}

	public String getRightArg() {
		return rightArg;
	}

	public void setDialogType(byte type) {
		dialogType = type;
	}

	public byte getDialogType() {
		return dialogType;
	}

	public void setAttributes(Hashtable attributes) {
		this.attributes = attributes;
	}

	public Hashtable getAttributes() {
		return attributes;
	}
}
