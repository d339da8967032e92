/*
 * Base for drawable pictures: subclasses implement draw at a point, and width and height default
 * to 20.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Frame
{
	public abstract void draw(Graphics g,int x,int y);


	public int width=20,height=20;

	public int getHeight()
	{
		return height;
	}


	public int getWidth()
	{
		return width;
	}
}
