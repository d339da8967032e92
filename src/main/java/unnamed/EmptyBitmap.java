package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A frame that draws one image at its top left corner.
 */
public class EmptyBitmap extends Frame {
	protected Image image;

	public EmptyBitmap(Image image) {
		setImage(image);
	}

	protected void setImage(Image image) {
		this.image = image;
		if (image != null) {
			width = image.getWidth();
			height = image.getHeight();
		}
	}

	public void draw(Graphics g, int x, int y) {
		if (image != null)
			g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
	}
}
