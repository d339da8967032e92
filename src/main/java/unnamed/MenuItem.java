/*
 * Draws a list row with a button in one of two layouts chosen by style.type. The normal row shows
 * the value, an optional detail line and a right-hand button labelled with text; the compact row
 * shows only a centred button labelled with buttonText. Either layout uses the focusButton or
 * normalButton frame from Navigator's data, depending on focus, sized from the current label.
 * prepare sets x, the height and the button sizes for the layout, and paintCompact resizes the
 * buttons again on every paint. Title, URLs and colours are stored values, and keys are never
 * consumed.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class MenuItem extends Widget implements Paintable, Drawable, TextCallback, AudioElement {
   public String subtitle = null;
   public String summary = null;
   public String linkUrl = null;
   private String title = "";
   private int firstEvent = 1;
   private int secondEvent = 1;
   private String value = "";
   private String detail = "";
   private int textColor = 0;
   private int detailColor = 0;
   private String text = "";
   private String buttonText = "开始使用";
   private boolean enabled = true;
   /**
    * These frames are resized by the constructor, by prepare and by paintCompact on each paint.
    */
   private BorderBox normalButton = (BorderBox)Navigator.getInstance().lookupData("button");
   private BorderBox focusButton = (BorderBox)Navigator.getInstance().lookupData("buttonfocus");

   public void setFirstEvent(int event) {
      this.firstEvent = event;
   }

   public void setSecondEvent(int event) {
      this.secondEvent = event;
   }

   public void setButtonText(String label) {
      this.buttonText = label;
   }

   public boolean isEnabled() {
      return this.enabled;
   }

   /**
    * In this class x is the left margin.
    */
   public MenuItem() {
      super.x = 5;
      // The margin is applied on both sides, so a 240-pixel screen gives a width of 230.
      super.width =  Config.screenWidth - 2 * super.x;
      super.height = Config.font.getHeight() * 2 + 5;
      // text is still empty here, so the button starts 20 pixels wide; prepare() recomputes it.
      int buttonWidth = Config.font.stringWidth("" + this.text) + 20;
      int buttonHeight = Config.font.getHeight();
      this.normalButton.setWidth(buttonWidth);
      this.focusButton.setWidth(buttonWidth);
      this.normalButton.setHeight(buttonHeight);
      this.focusButton.setHeight(buttonHeight);
   }

   public void setText(String value) {
      this.text = value;
   }

   public String getText() {
      return this.text;
   }

   public String getDetail() {
      return this.detail;
   }

   public void setDetail(String value) {
      this.detail = value;
   }

   public int getDetailColor() {
      return this.detailColor;
   }

   public void setDetailColor(int color) {
      this.detailColor = color;
   }

   public String getValue() {
      return this.value;
   }

   public void setValue(String value) {
      this.value = value;
   }

   public int getTextColor() {
      return this.textColor;
   }

   public void setTextColor(int color) {
      this.textColor = color;
   }

   /**
    * Paints the bordered row: the value, drawn twice when enabled, then the detail line if one is
    * set, then the right-hand button and two outlines.
    */
   private void paintNormal(Graphics gfx) {
      int x = super.x;
      // y is the row's position and originY the scroll offset, giving the on-screen top.
      int y = super.y - super.originY;
      int boxHeight = Config.font.getHeight() * 2 + 5;
      gfx.setColor(super.style.bgColor);
      gfx.fillRect(x, y, super.width, boxHeight - 1);
      // With no detail, the value is centred in the widget height. For example, a 16-pixel font
      // and a prepared height of 42 give textY = y + 13.
      if (this.getDetail().equals("")) {
         int textY = y + (super.height - Config.font.getHeight()) / 2;
         gfx.setColor(this.getTextColor());
         gfx.drawString("" + this.getValue(), x + 5, textY, Graphics.TOP | Graphics.LEFT);
         if (this.isEnabled()) {
            // The second copy, one pixel to the right, thickens the text so enabled rows look
            // bold.
            gfx.drawString("" + this.getValue(), x + 5 + 1, textY, Graphics.TOP | Graphics.LEFT);
         }
      } else {
         gfx.setColor(this.getTextColor());
         gfx.drawString("" + this.getValue(), x + 5, y + 5, Graphics.TOP | Graphics.LEFT);
         if (this.isEnabled()) {
            gfx.drawString("" + this.getValue(), x + 5 + 1, y + 5, Graphics.TOP | Graphics.LEFT);
         }

         gfx.setColor(this.getDetailColor());
         gfx.drawString("" + this.getDetail(), x + 5, y + 5 + Config.font.getHeight(), Graphics.TOP | Graphics.LEFT);
      }

      // Focus selects focusButton with a white label. Otherwise normalButton is used with a
      // black label.
      if (super.focused) {
         // The button ends at screenWidth - 2*x. For example, screen 240, x 5 and a 60-pixel
         // button give buttonX 170, so the right edge is at 230.
         int buttonX = Config.screenWidth - 2 * x - this.focusButton.getWidth();
         int buttonY = y + (super.height - this.focusButton.getHeight()) / 2;
         this.focusButton.draw(gfx, buttonX, buttonY);
         gfx.setColor(16777215);
         // The label is centred by offsetting half the spare width and height.
         gfx.drawString("" + this.text, buttonX + (this.focusButton.getWidth() - Config.font.stringWidth(this.text)) / 2, buttonY + (this.focusButton.getHeight() - Config.font.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
      } else {
         int buttonX = Config.screenWidth - 2 * x - this.normalButton.getWidth();
         int buttonY = y + (super.height - this.normalButton.getHeight()) / 2;
         this.normalButton.draw(gfx, buttonX, buttonY);
         gfx.setColor(0);
         gfx.drawString("" + this.text, buttonX + (this.normalButton.getWidth() - Config.font.stringWidth(this.text)) / 2, buttonY + (this.normalButton.getHeight() - Config.font.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
      }

      // The outlines use boxHeight, two font lines plus 5, rather than the widget height that
      // prepare sets.
      gfx.setColor(12312319);
      gfx.drawRect(x, y, Config.screenWidth - 10, boxHeight);
      gfx.drawRect(x + 1, y + 1, Config.screenWidth - 12, boxHeight - 2);
   }

   /**
    * Resizes both button frames to buttonText's width plus 40 and one font line high, then centres
    * the button horizontally and vertically in the row.
    */
   private void paintCompact(Graphics gfx) {
      int buttonWidth = Config.font.stringWidth("" + this.buttonText) + 40;
      int buttonHeight = Config.font.getHeight();
      this.normalButton.setWidth(buttonWidth);
      this.focusButton.setWidth(buttonWidth);
      this.normalButton.setHeight(buttonHeight);
      this.focusButton.setHeight(buttonHeight);
      int y = super.y - super.originY;
      if (super.focused) {
         // Subtraction binds tighter than the shift, so this is (screenWidth - buttonWidth) / 2.
         // For example, (240 - 100) >> 1 = 70.
         int buttonX = Config.screenWidth - this.focusButton.getWidth() >> 1;
         int buttonY = y + (super.height - this.focusButton.getHeight()) / 2;
         this.focusButton.draw(gfx, buttonX, buttonY);
         gfx.setColor(16777215);
         gfx.drawString("" + this.buttonText, buttonX + (this.focusButton.getWidth() - Config.font.stringWidth(this.buttonText)) / 2, buttonY + (this.focusButton.getHeight() - Config.font.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
      } else {
         // The x comes from focusButton's width, which equals normalButton's width because both
         // were just given the same value.
         int buttonX = Config.screenWidth - this.focusButton.getWidth() >> 1;
         int buttonY = y + (super.height - this.normalButton.getHeight()) / 2;
         this.normalButton.draw(gfx, buttonX, buttonY);
         gfx.setColor(0);
         gfx.drawString("" + this.buttonText, buttonX + (this.normalButton.getWidth() - Config.font.stringWidth(this.buttonText)) / 2, buttonY + (this.normalButton.getHeight() - Config.font.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
      }

   }

   public void paint(Graphics gfx) {
      // Type 1 selects the compact layout, and type 0 or any other value selects the normal one.
      switch(super.style.type) {
      case 0:
         this.paintNormal(gfx);
            break;
      case 1:
         this.paintCompact(gfx);
            break;
      default:
         this.paintNormal(gfx);
      }

   }

   public boolean onKey(int keyCode) {
      return false;
   }

   /**
    * Resets the margin and sets the height and button widths for the layout. Type 0 uses text
    * width + 20 and two lines + 10. Type 1 uses buttonText width + 40 and one line + 10. Any other
    * type uses a fixed width of 60 and keeps the two-line height.
    */
   public void prepare() {
      super.x = 5;
      int lineHeight = Config.font.getHeight();
      super.height = Config.font.getHeight() * 2 + 5 + 5;
      int buttonWidth;
      switch(super.style.type) {
      case 0:
         buttonWidth = Config.font.stringWidth("" + this.text) + 20;
         super.height = Config.font.getHeight() * 2 + 5 + 5;
         break;
      case 1:
         buttonWidth = Config.font.stringWidth("" + this.buttonText) + 40;
         // For example, a 16-pixel font gives a compact row 26 pixels high, with the 16-pixel
         // button centred 5 pixels down.
         super.height = lineHeight + 10;
            break;
      default:
            buttonWidth = 60;
      }

      this.normalButton.setWidth(buttonWidth);
      this.focusButton.setWidth(buttonWidth);
      this.normalButton.setHeight(lineHeight);
      this.focusButton.setHeight(lineHeight);
   }

   public String getTitle() {
      return this.title;
   }

   public void setTitle(String val) {
      this.title = val;
   }

   /**
    * The pay URL is stored in summary, while getUrl returns linkUrl.
    */
   public void setPayUrl(String value) {
      this.summary = value;
   }

   public void setLinkUrl(String url) {
      this.linkUrl = url;
   }

   public String getUrl() {
      return this.linkUrl;
   }

   /**
    * The argument is ignored.
    */
   public void setParse(boolean parse) {
   }
}
