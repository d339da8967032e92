package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Measures and draws characters in Config.font.
 */
public class TextMeasurer {
	public int measure(char[] chars, int offset, int length) {
		return Config.font.charsWidth(chars, offset, length);
	}

	/**
	 * Draws the characters at x, y and returns the width they took.
	 */
	public int drawText(Graphics g, char[] chars, int offset, int length, int x, int y) {
		g.setFont(Config.font);
		g.drawChars(chars, offset, length, x, y, Graphics.TOP | Graphics.LEFT);
		return measure(chars, offset, length);
	}
}
