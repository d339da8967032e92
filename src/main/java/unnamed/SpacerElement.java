/*
 * A widget that only occupies the width and height given to setSize; paint sets a color but draws
 * nothing, and onKey returns false.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class SpacerElement extends Widget implements Paintable  {
	
	/**
	 * 设置控件宽高
	 */
	public void setSize(int width,int height){
		this.width = width;
		this.height = height;
	}

	public void paint(Graphics g) {
		g.setColor(0xff0000);
	}
	/**
	 * 设置按下键的事件处理
	 */
	public boolean onKey(int key) { 
		return false;
	}
	
	public void prepare() {
		this.width = width;
		this.height = height;
	}
}
