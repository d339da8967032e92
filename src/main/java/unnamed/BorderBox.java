/*
 * Draws a box filled with a vertical gradient from topColor to bottomColor. When bordered is set,
 * it adds a two-tone outline, corner pixels, a bottom line just under the box and an inner bottom
 * line in the bottom colour. Width and height can be changed after construction with the setters.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class BorderBox extends Frame {
   private int topColor;
   private int bottomColor;
   private int outerColor;
   private int innerColor;
   public boolean bordered = true;

   /**
    * This form has no border colours, so bordered is cleared and draw paints only the gradient.
    */
   public BorderBox(int width, int height, int gradTop, int gradBottom) {
      super.width = width;
      super.height = height;
      this.topColor = gradTop;
      this.bottomColor = gradBottom;
      this.bordered = false;
   }

   public BorderBox(int width, int height, int gradTop, int gradBottom, int borderOuter, int borderInner) {
      super.width = width;
      super.height = height;
      this.topColor = gradTop;
      this.bottomColor = gradBottom;
      this.outerColor = borderOuter;
      this.innerColor = borderInner;
   }

   /**
    * Leaves size and all colours at zero while bordered stays true, so the setters must supply a
    * size before the box draws anything useful.
    */
   public BorderBox() {
   }

   public void setWidth(int width) {
      super.width = width;
   }

   public void setHeight(int height) {
      super.height = height;
   }

   public void draw(Graphics g, int x, int y) {
      GraphicsUtil.fillGradientV(g, x, y, super.width, super.height, this.topColor, this.bottomColor);
      if (this.bordered) {
         g.setColor(this.outerColor);
         // The outer rectangle spans width+1 by height+1 pixels, because drawRect includes both
         // edges; the inner one sits one pixel inside it.
         g.drawRect(x, y, super.width, super.height);
         g.setColor(this.innerColor);
         g.drawRect(x + 1, y + 1, super.width - 2, super.height - 2);
         g.setColor(2962753);
         g.drawLine(x, y, x, y);
         g.drawLine(x + super.width, y, x + super.width, y);
         g.setColor(5135991);
         g.fillRect(x, y, 2, 2);
         g.fillRect(x + super.width - 1, y, 2, 2);
         g.setColor(7570068);
         // This line lies one row below the box and is one pixel wider than it, matching the outer
         // rectangle's extent.
         g.fillRect(x, y + super.height, super.width + 1, 1);
         g.setColor(this.bottomColor);
         // Repaints most of the inner rectangle's bottom edge, at row y+height-1, in the bottom
         // gradient colour.
         g.fillRect(x + 1, y + super.height - 1, super.width - 2, 1);
      }

   }
}
