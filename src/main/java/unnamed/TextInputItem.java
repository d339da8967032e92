/*
 * Shows a bordered text field that opens a full-screen TextBox editor when key -5 is pressed and
 * the item is editable. Text confirmed with OK is kept apart from the initial text, and paint and
 * getValue fall back to the initial text while no edit is kept. Both editor commands post a
 * RefreshTask and return the display to the Navigator in full-screen mode. The size comes from the
 * initial text or from setMaxLength, and the horizontal position is chosen from style.anchor on
 * each paint.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public class TextInputItem extends Widget implements Paintable, CommandListener {
   private String text;
   /**
    * Empty means no edit is kept. Confirming an empty string therefore also falls back to the
    * initial text.
    */
   private String editedText = "";
   private String name = "";
   private boolean editable = true;
   private TextBox editor;
   private Navigator navigator;
   private Command okCommand;
   private Command backCommand;

   public TextInputItem(String initialText, String name) {
      this.navigator = Navigator.getInstance();
      this.text = initialText;
      // The box width: short text gets half the screen; otherwise the screen
      // minus 10, or minus 20 below 200 pixels.
      if (Config.font.charsWidth(initialText.toCharArray(), 0, initialText.toCharArray().length) < Config.screenWidth/2) {
         // For example, on a 240-pixel screen, text 100 pixels wide is under 120, so the box gets
         // a width of 120.
         super.width = Config.screenWidth /2;
      } else {
         super.width =Config.screenWidth  - 10;
         if (Config.screenWidth < 200) {
            super.width =Config.screenWidth  - 20;
         }
      }

      this.name = name;
      super.height = Config.font.getHeight();
      // The editor accepts up to 100 characters.
      this.editor = new TextBox("", initialText, 100, TextField.ANY);
      // OK has priority 1 and back has priority 2; the listener compares the two by identity.
      this.okCommand = new Command("确定", Command.OK, 1);
      this.backCommand = new Command("返回", Command.BACK, 2);
      this.editor.addCommand(this.backCommand);
      this.editor.addCommand(this.okCommand);
      this.editor.setCommandListener(this);
   }

   public void setConstraints(int constraints) {
      this.editor.setConstraints(constraints);
   }

   public void setMaxLength(int maxLength) {
      this.editor.setMaxSize(maxLength);
      // Estimated line count for the maximum text, times the line height
      super.height = (maxLength * Config.font.charWidth('\u56fd') / Config.screenWidth + 1) * Config.font.getHeight() + 4;
      if (super.height > Config.font.getHeight() + 4) {
         super.width = Config.screenWidth  - 10;
      } else {
         // For example, maxLength 10 gives 120/240 + 1 = 1 line and a height of 20, which is not
         // above 16 + 4, so the box keeps half the screen width.
         super.width = Config.screenWidth / 2;
      }

   }

   /**
    * The top and left edges take one colour and the bottom and right edges another, which gives a
    * sunken look.
    */
   public void drawBorder(Graphics g, int x, int y, int width, int height) {
      g.setColor(6056317);
      GraphicsUtil.drawLine(g, x, y, x + width, y);
      g.setColor(11845844);
      GraphicsUtil.drawLine(g, x, y + height, x + width, y + height);
      g.setColor(6056317);
      GraphicsUtil.drawLine(g, x, y, x, y + height);
      g.setColor(11845844);
      GraphicsUtil.drawLine(g, x + width, y, x + width, y + height);
   }

   public void paint(Graphics g) {
      int y = super.y - super.originY;
      // Anchor 22 places the box 6 pixels from the right edge, 17 centres it, and any other value
      // puts it 4 pixels from the left.
      if (super.style.anchor == 22) {
         super.x =Config.screenWidth  - super.width - 6;
      } else if (super.style.anchor == 17) {
         super.x = (Config.screenWidth  - super.width) / 2;
      } else {
         super.x = 4;
      }

      // Focus draws the filled, highlighted frame. Otherwise a two-tone border is drawn.
      if (super.focused) {
         g.setColor(14412031);
         g.fillRect(super.x + 1, y + 1, super.width, super.height - 4);
         g.setColor(1596104);
         g.drawRect(super.x, y, super.width, super.height - 2);
         g.drawRect(super.x - 1, y - 1, super.width + 2, super.height - 2);
      } else {
         this.drawBorder(g, super.x, y, super.width, super.height - 4);
      }

      if (this.editable) {
         g.setColor(0);
      } else {
         g.setColor(200, 200, 200);
      }

      // Wrapping leaves 8 pixels, matching the 4-pixel inset used when each line is drawn.
      Vector lines = GraphicsUtil.wrapText(Config.font, this.editedText.length() == 0 ? this.text : this.editedText, super.width - 8);

      for(int index = 0; index < lines.size(); ++index) {
         GraphicsUtil.drawString(g, (String)lines.elementAt(index), super.x + 4, y + index * Config.font.getHeight() + 4);
      }

   }

   public boolean onKey(int keyCode) {
      switch(keyCode) {
      case -5:
         if (this.editable) {
            // The TextBox replaces the canvas until one of its commands is chosen.
            this.navigator.getDisplay().setCurrent(this.editor);
            return true;
         }
      // A non-editable item falls through from the -5 case, so that key is reported as unhandled.
      default:
         return false;
      }
   }

   public String getValue() {
      return this.editedText.length() == 0 ? this.text : this.editedText;
   }

   /**
    * Restores the editor's contents and sets editedText to the initial text, so getValue returns
    * that text.
    */
   public void reset() {
      this.editor.setString(this.text);
      this.editedText = this.text;
   }

   public String getName() {
      return this.name;
   }

   public void commandAction(Command command, Displayable displayable) {
      // Only the editor's own commands are handled. OK copies the editor string, and back keeps
      // the previous edit.
      if (displayable == this.editor) {
         if (command == this.okCommand) {
            this.editedText = this.editor.getString();
         } else if (command == this.backCommand) {
         }

         super.postEvent(new RefreshTask());
         this.navigator.getDisplay().setCurrent(this.navigator);
         // Full-screen mode is set again after the editor is dismissed.
         this.navigator.setFullScreenMode(true);
      }

   }

   public void prepare() {
      // With no parent, originX keeps its existing value.
      if (null != super.parent) {
         super.originX = super.parent.getOriginX();
      }
   }
}
