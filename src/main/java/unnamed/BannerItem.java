/*
 * Paints a banner strip: the frame stored in Navigator's data under "banner" is drawn at the
 * widget's scrolled position, with the text centred across the screen width over it. The widget
 * takes the frame's height and the full screen width, and keys are never consumed.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class BannerItem extends Widget implements Paintable {
   public String text = "";
   private Frame banner = (Frame) Navigator.getInstance().lookupData("banner");

   public BannerItem() {
      super.height = this.banner.getHeight();
      super.width =  Config.screenWidth ;
   }

   public void paint(Graphics g) {
      // Subtracting the scroll origin makes the banner move with the scrolled content.
      int y = super.y - super.originY;
      g.setFont( Config.font);
      g.setColor(super.style.color);
      this.banner.draw(g, 0, y);
      g.setColor(super.style.color);
      // The text is centred vertically in a fixed 25-pixel band, not the banner's own height.
      g.drawString("" + this.text, Config.screenWidth  / 2, y + (25 -  Config.font.getHeight()) / 2, Graphics.TOP | Graphics.HCENTER);
   }

   public boolean onKey(int keyCode) {
      return false;
   }

   public void prepare() {
      // Repeats the constructor's sizing, so the banner's height and the screen width are read
      // again before layout.
      super.height = this.banner.getHeight();
      super.width =  Config.screenWidth ;
   }
}
