package unnamed;

import javax.microedition.lcdui.Graphics;

public class SpacerElement extends Widget implements Paintable  {
	
	/**
	 * 设置控件宽高
	 */
	public void setPosition(int width,int height){
		// Despite the name, this sets width and height only; x and y stay unchanged.
		this.contentHeight = width;
		this.contentWidth = height;
	}

	public void paint(Graphics g) {
		int currentX = width;
		int currentY = height;
		
		g.setColor(0xff0000);
	}
	/**
	 * 设置按下键的事件处理
	 */
	public boolean onKey(int key) { 
		return false;
	}
	
	public void prepare() {
		this.contentHeight = contentHeight;
		this.contentWidth = contentWidth;
	}
}
