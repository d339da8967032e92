/*
 * Separator row whose look follows style.type: 0 is a solid line, 1 a dotted line, 2 a bitmap, and
 * 3 draws nothing at zero height. prepare sets the height for the type, and paint draws only while
 * showLine is set.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class SplitLineItem extends Widget implements Paintable{
    public boolean showLine = true;
    public Frame icon = null;

    /**
     * The line's length is the screen width less a 5 pixel margin on each side.
     */
    public SplitLineItem() {
        x = 5;
        width = Config.screenWidth - (x << 1);
        height = 6;
        icon = SharedStore.getInstance()
                .getFrame( Config.resolve("/res/icons/http/splitline.png"));
    }
    
    /**
     * Filling every even offset gives a dotted line. While focused, odd offsets are
     * filled too, so the line turns solid.
     */
    private void drawDots(Graphics g, int x, int y) {
        int dw = 1, dh = 1;        
        // With a 240 pixel screen, width is 230, so 115 dots are drawn starting at x + 1.
        for (int i = 0; i < width; i ++) {
            if (i % 2== 0)
                g.fillRect(x + 1 + i * dw, y, dw, dh);
            if (focused) 
                g.fillRect(x + 1 + i, y, dw, dh); 
        }
    }

    public void paint(Graphics g) {       
        int drawY = y - originY;
        if (showLine) {
            g.setColor(this.style.color);
            switch (this.style.type) {
            case 0:
                // Spans x to screenWidth - x, which is 5 to 235 on a 240 screen, whatever width
                // holds.
                g.drawLine(x, drawY, x +  Config.screenWidth - (x << 1), drawY);
                break;
            case 1: 
                drawDots(g, x, drawY + (height/2));
                   
                break;
            case 2: 
                // Drawn from the left screen edge, one pixel above the row's middle.
                icon.draw(g, 0, drawY + (height/2) - 1);
                break;
            }
        }        
    }
    
    public boolean onKey(int keyCode) {
    	return false;
    }
    
    /**
     * Type 3 collapses the row, and any other type keeps its previous height; x goes back to 5.
     */
    public void prepare() {
        switch (style.type) {
        case 0:
            height = 5;
            break;
        case 1:
            height = 10;
            break;
        case 2:
            height = 6;
            break;
        case 3:
            height = 0;
            break;
        }
        x = 5;
    }
}
