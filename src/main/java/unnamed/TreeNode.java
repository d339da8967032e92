/*
 * A tree row widget that shows a label with an optional open or closed icon and toggles its
 * children's visibility. The constructor picks icons by type and sizes the row. onKey expands or
 * collapses the row on key -5. prepare takes the horizontal origin from the parent, and paint uses
 * it to draw the focus bar, icon, highlight and label.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class TreeNode extends Widget implements Container, Paintable {
	public Vector children=null;
	public  boolean expanded;

	public  Frame openIcon=null;
	public  Frame closeIcon=null;
	public  int depth=0;
	public  String label=null;
	public  boolean highlighted=false;
	/**
	 * Mode in which paint draws nothing and prepare shrinks the row to zero size.
	 */
	private static int COMPACT_MODE = 10;
	
	/**
	 * Origin handed to children through getOriginX; each child's prepare copies it into its
	 * originX.
	 */
	public int childOriginX = 0;
	
	/**
	 * Types 0, 1 and 3 load icons through Navigator; type 3 uses one icon for both states, and any
	 * other type has none.
	 */
	public TreeNode(String title, int type) {
		super();
		this.label = title;
		if (type == 0) {
			openIcon = (Frame)Navigator.getInstance().lookupData("/res/icons/new/frootopen.png");
			closeIcon = (Frame)Navigator.getInstance().lookupData("/res/icons/new/frootclose.png");
		} else if (type == 1) {
			openIcon = (Frame)Navigator.getInstance().lookupData("/res/icons/new/fexampleopen.png");
			closeIcon = (Frame)Navigator.getInstance().lookupData("/res/icons/new/fexampleclose.png");	
		} else if (type == 3) {
			closeIcon = openIcon = (Frame)Navigator.getInstance().lookupData("/res/icons/new/dict.png");
		}
	    if (Config.mode == 4 || openIcon == null) {
	        // width holds the label width plus icon room, and paint uses it as the highlight
	        // width, with height as the highlight height.
	        this.width = Config.font.charsWidth(label.toCharArray(), 0, label.length()) + 12;
	    } else {
	        // With icons, the close icon's width is added to the label width.
	        this.width = Config.font.charsWidth(label.toCharArray(), 0, label.length()) + this.closeIcon.getWidth();
	    }
	    // Row height is the font height plus 3 pixels.
	    this.height = Config.font.getHeight() + 3;
	}

	/**
	 * Returns false only after toggling on -5; every other key returns true and changes nothing.
	 */
	public boolean onKey(int key) {
		if (key == -5) {
			if (expanded) 
				collapse();
			else 
				expand();
			return false;
		}
		return true;
	}
	
	public void paint(Graphics g) {
	    if (Config.mode == COMPACT_MODE) return;
		// Screen position: the row's y shifted by originY plus 3, and its x shifted by originX.
		int y = this.y - originY + 3;
		int offset = x + originX;
		
		g.setFont(Config.font);
	    if (this.focused) {
	        g.setColor(0x0C7AD9);
	        g.fillRect(0, y, Config.screenWidth - 5, Config.font.getHeight());
	    }
		 if (Config.mode != 4) {
			 if (openIcon!=null) {
			     // The icon is centred in the font height, and the label starts after its width.
			     if (expanded) 
			         openIcon.draw(g, offset, y + (Config.font.getHeight() - openIcon.getHeight()) / 2);
			     else if (openIcon!=null) 
			         closeIcon.draw(g, offset, y+ (Config.font.getHeight() - openIcon.getHeight()) / 2);
			     offset+=openIcon.getWidth();
			 }
	      }
		// Focus selects a blue bar with white text. Otherwise the highlight colour and text
		// settings are used.
		if (!focused) {
		    g.setColor(Config.highlightColor);
		    if (Config.mode == COMPACT_MODE) {
		        g.fillRect(4, y, Config.screenWidth-10, Config.font.getHeight());
		    } else if (Config.mode == 11) {
				g.fillRect(offset, y, Config.screenWidth
		                , height);
		    } else {
			    g.fillRect(offset, y , width
			                , height);
		    }
	        g.setColor(Config.textColor);
	        g.setFont(Config.textFont);
		} else {
	        g.setColor(0xffffff);
		}
		GraphicsUtil.drawString(g, label, offset, y);
	}
	public boolean isExpanded() {
		return expanded;
	}
	public void addChild(Widget widget) {
		if (children==null) children=new Vector();
		children.addElement(widget);
	}

	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}
	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}
	public void collapse() {
		// Acts only when the state changes and children exist; a leaf keeps expanded false, so
		// toggling it does nothing.
		if (expanded && children!=null) {
			for(int i=0;i<children.size();i++) {
				Widget w=(Widget)children.elementAt(i);
				w.visible=false;
			}
			expanded=false;
		}
	}
	public void expand() {
		if (!expanded && children!=null) {
			for(int i=0;i<children.size();i++) {
				Widget w=(Widget)children.elementAt(i);
				w.visible=true;
			}
			expanded=true;
		}
	}
	public int getOriginX() {
		return childOriginX;
	}

	/**
	 * Copies the parent's child origin into originX, which paint adds to x.
	 */
	public void prepare() {
		if (this.parent != null) {
			this.originX = this.parent.getOriginX();
		}
		if (Config.mode == COMPACT_MODE) {
			this.width = 0;
			height = 0;
		}
	}
}
