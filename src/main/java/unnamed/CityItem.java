/*
 * Draws a selection box half the screen wide that shows a city label beside a down-pointing
 * triangle, and queues its CityAction on the TaskRunner when key code -5 arrives. The label starts
 * as the City's label. setValue replaces the label and also stores the value in the City. paint
 * draws only while state is the default, and draws nothing in the active state.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class CityItem extends Widget implements Paintable {
    private final byte defaultState = 0x00;

    private final byte activeState = 0x01;

    private City city = new City();

    private String label = "请选择城市";

    private byte state = defaultState;
    
    /**
     * Built once with this item and handed to the queue on every -5 key press.
     */
    private Task action = new CityAction(this);

	private final CommandQueue queue = TaskRunner.getInstance();
    
	public CityItem() {        
    }
	
	/**
	 * The box width is half the screen. A null city label shows as "null". layout later replaces
	 * height.
	 */
	public CityItem(City city) {
		width = Config.screenWidth/ 2;
		height = Config.font.getHeight();
		label = "" + city.getLabel();
		this.city = city;
	}
   
	public String getValue() {
		return city.value;
	}
	
    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    /**
     * The query parameter name of the field.
     */
    public String getName() {
        return city.getLabel();
    }

    /**
     * The chosen value; it is also what the field shows.
     */
    public void setValue(String value) {
        // Both fields change together, so the box shows exactly the value getValue returns.
        city.value = value;
        label = value;
    }

    public City getCity() {
        return city;
    }
    
    /**
     * Top and left edges use one colour, and bottom and right use another; each edge ends at x + w
     * or y + h, so the frame covers w + 1 by h + 1 pixels.
     */
    public void drawFrame(Graphics g, int x, int y, int w, int h) { 
       g.setColor(0x5c697d);
       GraphicsUtil.drawLine(g, x, y, x + w, y);
       g.setColor(0xb4c0d4);
       GraphicsUtil.drawLine(g, x, y + h, x + w, y + h);
       g.setColor(0x5c697d);
       GraphicsUtil.drawLine(g, x, y, x, y + h);
       g.setColor(0xb4c0d4);
       GraphicsUtil.drawLine(g, x + w, y, x + w, y + h);        
   }
    
    private void drawContent(Graphics g) {
        int drawX = x, drawY = y - originY;

        // Anchor 22 puts the box against the right edge with a 6 pixel margin; with a 240 pixel
        // screen, width is 120 and drawX becomes 114.
        if (style.anchor == 22) {
            drawX = Config.screenWidth - width - 6;
        }
        
        g.setColor(0x5c697d);     
        // The box is always 20 pixels tall, whatever height holds; focus fills it inside a
        // one-pixel border and adds a second outline one pixel larger on each side.
        if (focused) {
            g.setColor(0xdbe8ff);
            g.fillRect(drawX + 1, drawY + 1, Config.screenWidth >> 1, 20 );
            g.setColor(0x185ac8);
            g.drawRect( drawX, drawY, Config.screenWidth >> 1, 20);
            g.drawRect( drawX - 1, drawY - 1, (Config.screenWidth >> 1) + 2, 22);         
        } else {
            drawFrame(g, drawX, drawY, (Config.screenWidth >> 1), 20);
        }       
        g.setColor(labelColor);
        g.setFont(Config.font);
        GraphicsUtil.drawString(g, label, drawX + 4, drawY);
        
        // draw the triangle --> (v) icon
        drawX += (width - 15);
        // The arrow sits 15 pixels in from the box's right edge and 8 pixels below its top.
        drawY += 8;
        g.setColor(0xbbccda); 
        g.fillRect(drawX - 4, drawY - 6, 18, 17);
        g.setColor(0x5c697d);
        GraphicsUtil.drawLine(g, drawX, drawY, drawX + 10, drawY);
        GraphicsUtil.drawLine(g, drawX + 5, drawY, drawX + 5, drawY + 5);
        GraphicsUtil.drawLine(g, drawX, drawY, drawX + 5, drawY + 5);
        GraphicsUtil.drawLine(g, drawX + 10, drawY, drawX + 5, drawY + 5);
        
        // Lines from both top corners to points one to four pixels above the tip fill the
        // triangle's inside.
        GraphicsUtil.drawLine(g, drawX + 10, drawY, drawX + 5, drawY + 4);
        GraphicsUtil.drawLine(g, drawX, drawY, drawX + 5, drawY + 4);
        GraphicsUtil.drawLine(g, drawX + 10, drawY, drawX + 5, drawY + 3);
        GraphicsUtil.drawLine(g, drawX, drawY, drawX + 5, drawY + 3);
        GraphicsUtil.drawLine(g, drawX + 10, drawY, drawX + 5, drawY + 2);
        GraphicsUtil.drawLine(g, drawX, drawY, drawX + 5, drawY + 2);
        GraphicsUtil.drawLine(g, drawX + 10, drawY, drawX + 5, drawY + 1);
        GraphicsUtil.drawLine(g, drawX, drawY, drawX + 5, drawY + 1);

    }

    public void paint(Graphics g) {        
        switch (state) {
        case defaultState:
            drawContent(g);
            break;
        case activeState:
            break;
        }
    }

	public boolean onKey(int keyCode) {
		switch (keyCode) {
		// Only this key is consumed; any other code returns false so the caller can handle it.
		case -5:
            queue.enqueue(getAction());
            return true;
        }
		return false;
	}
    
    public Task getAction() {
        return action;    	
    }


    public void prepare() {
        // Five pixels taller than the height the constructor set, and replaces it.
        height = Config.font.getHeight() + 5;
    }
}
