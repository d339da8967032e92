/*
 * A push-button widget drawn with one of two BorderBox skins fetched from Navigator by key and
 * sized from its label. It also carries link, audio, word, explanation and action strings for
 * other code to read. On key -5 it copies the name and value of each TextInputItem or CityItem in
 * its item list into a TextEntry array, which getItems and the item-value getters expose. setItems
 * must be called before that key press for any fields to be built.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class GroupElement extends Widget
  implements Paintable, AudioElement, Drawable, PhraseElement, TextCallback, FormField, Listable
{
  public String hint = null;
  public String linkUrl = null;
  public String actionLabel = null;
  public String audioUrl = null;
  public String newWord = null;
  public String explanation = null;
  private String label = "";

  private String formUrl = "";
  private boolean enabled = true;
  private Vector items = null;
  private TextEntry[] fields;
  private BorderBox normalSkin = (BorderBox)Navigator.getInstance().lookupData("button");
  private BorderBox focusSkin = (BorderBox)Navigator.getInstance().lookupData("buttonfocus");

  public GroupElement(String label, String formUrl) {
    this.formUrl = formUrl;
    this.label = label;
    // Label width plus 20 px, which leaves 10 px on each side when paint centres the label.
    this.width = (Config.defaultFont.stringWidth(label) + 20);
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
    // Align 22 pins the button 10 px from the right screen edge, 17 centres it on the screen, and
    // 20 indents it 10 px. Any other value keeps x + originX.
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

    // Focus overrides the enabled and disabled colors, so a focused button's label color does not
    // depend on enabled.
    if (this.focused) {
      g.setColor(16777215);
    }

    // Since width is label width + 20, the label starts 10 px in, and it is centred vertically
    // within the skin height.
    GraphicsUtil.drawString(g, this.label, currentX + (this.width - Config.defaultFont.stringWidth("" + this.label)) / 2, currentY + 
      (this.height - Config.defaultFont.getHeight()) / 2);
  }

  
  
  public void setItems(Vector items) {
    // Copies the elements into a new Vector, so later adds or removes on the caller's Vector do
    // not change this list.
    this.items = new Vector(items.size());
    for (int i = 0; i < items.size(); i++)
      this.items.addElement(items.elementAt(i));
  }

  public boolean onKey(int keyCode)
  {
    // At index 1 the method returns at once and builds no fields.
    if (super.getIndex() == 1)
      return false;
    if (keyCode == -5) {
      if (this.items != null) {
        // Fields are rebuilt on every -5 press. An item of any other type leaves a fresh TextEntry
        // whose setters were not called. The method returns false on every path, so the key is
        // never reported as handled.
        this.fields = new TextEntry[this.items.size()];
        for (int i = 0; i < this.items.size(); i++) {
          this.fields[i] = new TextEntry();
          if ((this.items.elementAt(i) instanceof TextInputItem)) {
            this.fields[i].setName(((TextInputItem)this.items.elementAt(i)).getName());
            this.fields[i].setValue(((TextInputItem)this.items.elementAt(i)).getValue());
          } else if ((this.items.elementAt(i) instanceof CityItem)) {
            this.fields[i].setName(((CityItem)this.items.elementAt(i)).getName());
            this.fields[i].setValue(((CityItem)this.items.elementAt(i)).getValue());
          }
        }
      }
    }
    return false;
  }

  public TextEntry[] getItems() {
    return this.fields;
  }

  public String getTitle() {
    return this.formUrl;
  }

  public void prepare()
  {
    // Moves the button 5 px down each time prepare runs, then recomputes its size from the label
    // so a changed label takes effect.
    this.y += 5;
    this.height = this.focusSkin.getHeight();
    this.width = (Config.defaultFont.stringWidth(this.label) + 20);
    this.normalSkin.width = this.width;
    this.focusSkin.width = this.width;

    // Takes the parent's horizontal origin, which paint adds to x.
    if (this.parent != null)
      this.originX = this.parent.getOriginX();
  }

  public void setParse(boolean parse)
  {
  }

  public void setText(String audioUrl)
  {
    // Stores audioUrl; the button label is unchanged.
    this.audioUrl = audioUrl;
  }

  public String getText()
  {
    return this.audioUrl;
  }

  public String getUrl()
  {
    return this.linkUrl;
  }

  public void setLinkUrl(String url) {
    this.linkUrl = url;
  }

  public void setNewWord(String word) {
    this.newWord = word;
  }

  public String getNewWord() {
    return this.newWord;
  }

  public void setExplanation(String explanation) {
    this.explanation = explanation;
  }

  public String getExplanation() {
    return this.explanation;
  }

  public void setPayUrl(String action) {
    this.actionLabel = action;
  }

  public String getFirstItemValue() {
    // Valid only after a -5 press built fields with at least one entry, two for the next
    // method.
    return this.fields[0].getValue();
  }

  public String getSecondItemValue() {
    return this.fields[1].getValue();
  }

  public void refreshItems() {
    // Only TextInputItem entries are reset; CityItem values are left as they are.
    if (this.items == null)
      return;
    for (int i = 0; i < this.items.size(); i++)
      if ((this.items.elementAt(i) instanceof TextInputItem))
        ((TextInputItem)this.items.elementAt(i)).reset();
  }
}
