/*
 * Shows a fixed text between square brackets as a widget that takes no keys. The constructor
 * measures the text once, so the width is the text plus 20 pixels and the height is the font
 * height. paint draws relative to the scroll origin, and prepare reloads the height from the
 * current font.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class BracketedTextItem extends Widget
  implements Paintable
{
  private char[] chars;
  private TextMeasurer measurer;
  private int drawY;
  private int textWidth;

  public BracketedTextItem(String text)
  {
    this.measurer = new TextMeasurer();

    this.chars = text.toCharArray();
    this.width = (this.measurer.measure(this.chars, 0, this.chars.length) + 20);
    this.height = Config.font.getHeight();
  }

  /**
   * Draws '[', the text and ']' offset from x. With x 0 and a 40-pixel text, '[' sits at
   * 5, the text at 10 and ']' at 55.
   */
  public void paint(Graphics g) {
    this.drawY = (this.y - this.originY);
    g.setColor(8233728);
    GraphicsUtil.drawChar(g, '[', this.x + 5, this.drawY);
    this.textWidth = this.measurer.drawText(g, this.chars, 0, this.chars.length, this.x + 10, this.drawY + 4);
    GraphicsUtil.drawChar(g, ']', this.x + 15 + this.textWidth, this.drawY);
  }

  public boolean onKey(int keyCode) {
    return false;
  }

  public void prepare() {
    this.height = Config.font.getHeight();
  }
}
