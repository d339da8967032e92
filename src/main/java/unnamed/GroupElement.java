package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class GroupElement extends Widget
  implements Paintable, AudioElement, Drawable, PhraseElement, TextCallback, FormField, Listable
{
  public String hint = null;
  public String hintText = null;
  public String actionLabel = null;
  public String linkValue = null;
  public String subtitle = null;
  public String detail = null;
  private String text = "";

  private String value = "";
  private boolean enabled = true;
  private Vector items = null;
  private TextEntry[] menuItems;
  private BorderBox normalSkin = (BorderBox)Navigator.getInstance().lookupData("button");
  private BorderBox focusSkin = (BorderBox)Navigator.getInstance().lookupData("buttonfocus");

  public GroupElement(String name, String value) {
    this.value = value;
    this.text = name;
    // Width is label width plus 20; a 40-pixel label gives 60. Both skins take this width.
    this.width = (Config.defaultFont.stringWidth(name) + 20);
    this.normalSkin.setWidth(this.width);
    this.focusSkin.setWidth(this.width);
    this.height = this.focusSkin.getHeight();
  }

  public void paint(Graphics g)
  {
    int currentX = this.x + this.originX;
    int currentY = this.y - this.originY;
    g.setColor(16777215);
    g.setFont(Config.defaultFont);
    // Align 22 pins the button 10 pixels from the right edge, 17 centres it, and 20 shifts it 10
    // pixels right.
    if (this.style.align == 22) {
      currentX = Config.screenWidth - this.width - 10;
    }
    else if (this.style.align == 17) {
      currentX = (Config.screenWidth - this.width) / 2;
    }
    else if (this.style.align == 20)
    {
      currentX += 10;
    }

    if (this.focused)
      this.focusSkin.draw(g, currentX, currentY);
    else {
      this.normalSkin.draw(g, currentX, currentY);
    }

    if (this.enabled)
      g.setColor(0);
    else {
      g.setColor(200, 200, 200);
    }

    // Set after the enabled colour, so a button needing repaint always gets white text.
    if (this.focused) {
      g.setColor(16777215);
    }

    // Centred label: width 60 and text 40 put it 10 pixels in.
    GraphicsUtil.drawString(g, this.text, currentX + (this.width - Config.defaultFont.stringWidth("" + this.text)) / 2, currentY + 
      (this.height - Config.defaultFont.getHeight()) / 2);
  }

  
  
  public void setItems(Vector items) {
    // Copies the elements into a new Vector, so later changes to the caller's Vector are not seen.
    this.items = new Vector(items.size());
    for (int i = 0; i < items.size(); i++)
      this.items.addElement(items.elementAt(i));
  }

  public boolean onKey(int keyCode)
  {
    if (super.getIndex() == 1)
      return false;
    if (keyCode == -5) {
      if (this.items != null) {
        // Rebuilt from items on each -5 press; elements of other types leave a fresh TextEntry.
        this.menuItems = new TextEntry[this.items.size()];
        for (int i = 0; i < this.items.size(); i++) {
          this.menuItems[i] = new TextEntry();
          if ((this.items.elementAt(i) instanceof TextInputItem)) {
            this.menuItems[i].setName(((TextInputItem)this.items.elementAt(i)).getName());
            this.menuItems[i].setValue(((TextInputItem)this.items.elementAt(i)).getValue());
          } else if ((this.items.elementAt(i) instanceof CityItem)) {
            this.menuItems[i].setName(((CityItem)this.items.elementAt(i)).getName());
            this.menuItems[i].setValue(((CityItem)this.items.elementAt(i)).getValue());
          }
        }
      }
    }
    // Every key returns false, so none is consumed here.
    return false;
  }

  public TextEntry[] getItems() {
    return this.menuItems;
  }

  public String getTitle() {
    return this.value;
  }

  public void prepare()
  {
    // Each call moves the button down another 5 pixels.
    this.y += 5;
    this.height = this.focusSkin.getHeight();
    this.width = (Config.defaultFont.stringWidth(this.text) + 20);
    ((BorderBox)this.normalSkin).width = this.width;
    ((BorderBox)this.focusSkin).width = this.width;

    Container c = this.parent;

    if (c != null)
      this.originX = c.getOriginX();
  }

  public void setParse(boolean parse)
  {
  }

  public void setText(String text)
  {
    // Stores linkValue; the button label in text is unchanged.
    this.linkValue = text;
  }

  public String getText()
  {
    return this.linkValue;
  }

  public String getUrl()
  {
    return this.hintText;
  }

  public void setLinkUrl(String hint) {
    this.hintText = hint;
  }

  public void setNewWord(String subtitle) {
    this.subtitle = subtitle;
  }

  public String getNewWord() {
    return this.subtitle;
  }

  public void setExplanation(String detail) {
    this.detail = detail;
  }

  public String getExplanation() {
    return this.detail;
  }

  public void setPayUrl(String action) {
    this.actionLabel = action;
  }

  public String getFirstItemValue() {
    // Valid only after a -5 press built menuItems with at least one entry, two for the next
    // method.
    return this.menuItems[0].getValue();
  }

  public String getSecondItemValue() {
    return this.menuItems[1].getValue();
  }

  public void refreshItems() {
    if (this.items == null)
      return;
    for (int i = 0; i < this.items.size(); i++)
      if ((this.items.elementAt(i) instanceof TextInputItem))
        ((TextInputItem)this.items.elementAt(i)).reset();
  }
}
