/*
 * A popup tree menu of City nodes for a CityItem. open takes the item's City as root and lists its
 * children in a PageScroller that holds the flattened visible rows. Selecting a node with children
 * expands or collapses it by inserting its descendants after it or removing them; selecting a leaf
 * writes its subtitle into the owner's value and closes the panel. paint draws only while state is
 * 1, and open does not set that state, so callers also call setState. open must run before paint
 * or handleKey, which read root, current and owner.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class MenuPanel {

	// 0 表示关闭, 1 表示显示
	private byte state = 0;

	private City current = null;

	private City root = null;

	private PageScroller itemList = new PageScroller();

	private Vector history = new Vector(1);

	private int textColor = 0x000000;

	private Font font = Config.defaultFont;
	
	/**
	 * Declared after font, so font is already set here. It fits half the screen less 20 px into
	 * rows of font height plus 4: a 320 px screen and a 16 px font give (160 - 20) / 20 = 7 rows.
	 */
	private final int visibleRows = ((Config.screenHeight >> 1) - 20)	/ (font.getHeight() + 4);

	private CityItem owner = null;

	private SharedStore resources = SharedStore.getInstance();
	private Frame closedIcon = null;
	private Frame openIcon = null;
	private Frame bottomBar = null;

	public MenuPanel() {
		/**
		 * 准备 图标
		 */
		closedIcon = resources.getFrame("/res/icons/new/fexampleclose.png");
		openIcon = resources.getFrame("/res/icons/new/fexampleopen.png");
		bottomBar = SharedStore.getInstance().getFrame("menubottom");
	}

	/**
	 * 重建列表
	 */
	private void rebuildList() {
		this.itemList.clear();
		for (int i = 0; i < root.getChildren().size(); i++) {

			City item = (City) root.getChildren().elementAt(i);
			addRow(item);
		}
	}

	/**
	 * 添加子对象到显示列表
	 * 
	 * @param openedNode
	 */
	private void addChildrenToList(City openedNode) {
		if (openedNode.isExpanded()) {
			int insertPoint;
			// Children are inserted last to first, each right after the parent, so they end up in
			// their own order: children A, B give [p, B], then [p, A, B]. The recursive call
			// inserts a child's own descendants right after it when that child is expanded.
			for (int i = openedNode.getChildren().size() - 1; i >= 0; i--) {
				// 在指定对象的下一项插入
				insertPoint = itemList.indexOf(openedNode) + 1;
				City c = (City) openedNode.getChildren().elementAt(i);
				// 插入指定位置
				itemList.insert(c,	insertPoint);
				if (c.getChildren().size() > 0) {
					addChildrenToList(c);
				}
			}
		}
	}

	/**
	 * 从列表中移除子对象
	 * 
	 * @param openedNode
	 */
	private void removeChildrenFromList(City openedNode) {
		City c;
		// Removes every descendant at any depth, whether or not the inner nodes are expanded.
		for (int i = openedNode.getChildren().size() - 1; i >= 0; i--) {
			c = (City) openedNode.getChildren().elementAt(i);
			// 从集合中移除
			itemList.remove(c);
			if (c.getChildren().size() > 0) {
				removeChildrenFromList(c);
			}
		}
	}

	/**
	 * 将节点加入列表
	 * 
	 * @param node
	 */
	private void addRow(City node) {
		// The scroller is reconfigured with the same page size for each row added.
		itemList.configure(visibleRows, 10, 10);
		// 增加项目
		itemList.add(node);
	}

	public void setState(byte state) {
		this.state = state;
	}

	public byte getState() {
		return this.state;
	}

	/**
	 * 打开
	 * 
	 * @param owner
	 */
	public void open(CityItem owner) {
		this.owner = owner;
		this.current = owner.getCity();
		// current and root are the same node, so the header shows the root's subtitle.
		this.root = owner.getCity();
		history.addElement(root);
		rebuildList();
	}

	public void paint(Graphics g) {
		if (getState() == 1) {
			drawMenu(g);
		}
	}

	private void collapseNode(City node) {
		removeChildrenFromList(node);
	}

	private void expandSelected() {
		addChildrenToList((City) itemList.getSelected());
	}

	/**
	 * 绘制菜单
	 */
	private void drawMenu(Graphics graphics) {
		try {

			// An empty list draws nothing, not even the bottom bar.
			if (itemList == null || itemList.size() <= 0) {
				return;
			}
			int xo  = 5;
			 
			// The panel fills the lower half of the screen and sits 2 px above the ButtonBar
			// height.
			final int menuY = Config.screenHeight - (Config.screenHeight >> 1)- ButtonBar.barHeight - 2;
			final int menuW = Config.screenWidth;
			final int menuH = Config.screenHeight >> 1;
			final int listW = Config.screenWidth - xo * 2;
			//选中行高亮高度
			final int highlightH = Config.defaultFont.getHeight();
			//条目高度
			final int listRowH = (Config.defaultFont.getHeight() + 3);
			//背景
			{
				{
					GraphicsUtil.fillGradientV(graphics, 0, menuY, menuW, menuH, 0xF9FCFF,	0xEAF2FB);
			 	}
			}
			//标题背景
			{
				graphics.setColor(0x8AA1B6);
				graphics.drawRect(1, menuY, menuW-3, menuH);
				
				graphics.setColor(0xD3E4F2);
				graphics.fillRect(3, menuY + 2, menuW - 6, listRowH);
				
				graphics.setColor(0x000000);
			}
			//菜单标题
			{
				graphics.setFont(font);
				// The title is drawn twice one pixel apart, which thickens the text.
				GraphicsUtil.drawString(graphics, "" + current.getSubtitle() , xo + 4, (menuY + 2 + (listRowH - font.getHeight()) / 2) );
				GraphicsUtil.drawString(graphics, "" + current.getSubtitle(), xo + 5, (menuY + 2 + (listRowH - font.getHeight()) / 2));
			}
			//内容
			{
				int listY = (menuY + (listRowH + 6) );
				xo +=6;
				// Only the window of pageSize rows starting at top is drawn.
				for (int i = itemList.top; i < itemList.size()
					&& i - this.itemList.top < itemList.pageSize; i++) {
					City node = (City) itemList.elementAt(i);
					graphics.setColor(textColor);
					
					graphics.setFont(font);
					// The cursor is relative to top, so the selected row is top + cursor. It gets
					// a filled highlight, and its text is redrawn in white one pixel to the right.
					if (i == itemList.top + this.itemList.cursor) {
						graphics.setColor(0x0000FF);
						graphics.fillRect(xo ,listY	+ (i - this.itemList.top) * listRowH,listW - 2 * xo, highlightH);
						graphics.setColor(0x185AC8);
						 
					}
					// Expanded parents get openIcon, collapsed parents get closedIcon, and leaves
					// get no icon, with their text indented 20 px.
					if (node.getChildren().size() > 0 && node.isExpanded()) {
						openIcon.draw(graphics,xo,	listY + (i - this.itemList.top) * listRowH	+ (Config.defaultFont.getHeight() - openIcon.getHeight())	/ 2);
						int iw = openIcon.getWidth() + 2;
						GraphicsUtil.drawString(graphics, ""+ node.getSubtitle(), xo + iw,	listY + (i - this.itemList.top) * listRowH);
						if (i == itemList.top + this.itemList.cursor) {
							graphics.setColor(0xFFFFFF);
							GraphicsUtil.drawString(graphics, ""+ node.getSubtitle(), xo + iw + 1,	listY + (i - this.itemList.top) * listRowH);
						}
					} else if (node.getChildren().size() > 0 && !node.isExpanded()) {
						closedIcon.draw(graphics,xo,	listY + (i - this.itemList.top) * listRowH + (Config.defaultFont.getHeight()	- closedIcon.getHeight()) / 2);
						int iw = closedIcon.getWidth() + 2;
						GraphicsUtil.drawString(graphics, "" + node.getSubtitle(), xo + iw,	listY + (i - this.itemList.top) * listRowH);
						if (i == itemList.top + this.itemList.cursor) {
							graphics.setColor(0xFFFFFF);
							GraphicsUtil.drawString(graphics, "" + node.getSubtitle(), xo + iw + 1,	listY + (i - this.itemList.top) * listRowH);
						}						
					} else {
						GraphicsUtil.drawString(graphics, "" + node.getSubtitle(), xo + 20,	listY + (i - this.itemList.top) * listRowH);
						if (i == itemList.top + this.itemList.cursor) {
							graphics.setColor(0xFFFFFF);
							GraphicsUtil.drawString(graphics, "" + node.getSubtitle(), xo + 20 + 1,	listY + (i - this.itemList.top) * listRowH);
						}
					}					 
				}
				 
				// The thumb position is the absolute index top + cursor over the last index, so
				// row 3 of a 7-row list sits at 3/6 of the track.
				if (itemList.size() > 1) {
					GraphicsUtil.drawScrollBar(graphics, Config.screenWidth - 10,	listY - 2, 2, menuH -listRowH - 8, itemList.cursor
							+ itemList.top, itemList.size() - 1);
				}

			}
			//菜单底部确定和返回
			bottomBar.draw(graphics,0,Config.screenHeight-bottomBar.getHeight());
			{
				graphics.setColor(0xFFFFFF); 
				GraphicsUtil.drawString(graphics, "确定", xo ,Config.screenHeight - ButtonBar.barHeight);			
				GraphicsUtil.drawString(graphics, "返回", Config.screenWidth - xo , Config.screenHeight - ButtonBar.barHeight);
			}
			
			
		} catch (Exception ex) {
			// Any exception while drawing is printed and swallowed, so a paint pass does not throw
			// but may leave a partly drawn frame.
			ex.printStackTrace();
		}
	}

	private void collapseTopLevel() {
		// Clears the expanded flag only on the root and its direct children. Deeper nodes keep
		// their flag and reappear expanded once their parent is expanded again.
		root.setExpanded(false);
		for (int i = 0; i < root.getChildren().size(); i++) {
			City node = (City) root.getChildren().elementAt(i);
			node.setExpanded(false);
		}
	}

	/**
	 * 确定可见
	 * 
	 * @param node
	 */
	private void ensureVisible(City node) {
		int index = itemList.indexOf(node);
		// Acts only when the cursor is 0 and the whole list fits in one page; it then moves the
		// cursor onto the node's index. Otherwise the view stays where scrollUp and scrollDown
		// left it.
		if (itemList.cursor == 0 && itemList.pageSize == itemList.size()) {
			itemList.top = 0;
			itemList.cursor = index;
		} 
	}

	/**
	 * 按键处理
	 * 
	 * @param keyCode
	 */
	public boolean handleKey(int keyCode) {
		if (keyCode == -1) {
			itemList.scrollUp();
			return true;
		}
		if (keyCode == -2) {
			itemList.scrollDown();
			return true;
		}
		// Closes the menu without changing the owner's value. Unlike the other handled keys, this
		// path falls through and returns false.
		if (keyCode == -7) {
			// Clear属于返回键
					MainCanvas.popupMenu = null;
					collapseTopLevel();
					setState((byte) 0);
					itemList.clear();
					owner.dirty = true;
					Navigator.getInstance().onResume();
			 
		} else if (keyCode ==  -5|| keyCode ==  -6 ) {
			// 选择 OK
			City node = (City)itemList.getSelected();
			// A node with children toggles its expanded state and returns true without closing the
			// menu.
			if (node.getChildren().size() > 0) {
				node.setExpanded(!node.isExpanded());
				if (node.isExpanded()) {
					// 更新选项集合
					node.setSelection(node.getChildren());
					expandSelected();
				} else {
					collapseNode((City)itemList.getSelected());
				}
				ensureVisible(node);
				return true;
			} else {
				 
				// Closing steps: clear MainCanvas.popupMenu, collapse the top level, set state to
				// 0, empty the list, write the leaf's subtitle into the owner, mark the owner
				// dirty, then call Navigator onResume.
				MainCanvas.popupMenu = null;
				collapseTopLevel();
				setState((byte) 0);
				itemList.clear();
				owner.setValue(""+node.getSubtitle());
				owner.dirty = true;
			 
				Navigator.getInstance().onResume();
				return true;
			}
		}
 		// Any key other than -1, -2, -5, -6 or -7 is reported as unhandled.
 		return false;
	}

}
