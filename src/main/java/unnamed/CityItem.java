package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A drop-down style field showing a city label. The select key queues its CityAction.
 */
public class CityItem extends Item3 implements Drawable {
    private final byte defaultState = 0x00;

    private final byte activeState = 0x01;

    private City city = new City();

    private String label = "请选择城市";

    private byte state = defaultState;
    
    private Request action = new CityAction(this);

	private final Handler queue = Dispatcher.getInstance();
    
	public CityItem() {        
    }
	
	/**
	 * contentHeight serves as the box width, half the screen. A null city label shows as "null".
	 * layout later replaces contentWidth.
	 */
	public CityItem(City city) {
		contentHeight = Config.screenWidth/ 2;
		contentWidth = Config.font.getHeight();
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

    public City getCity() {
        return city;
    }
    
    /**
     * Darker top and left edges with lighter bottom and right edges give a sunken frame.
     */
    public void drawFrame(Graphics g, int x, int y, int w, int h) { 
       g.setColor(0x5c697d);
       DrawUtil.drawLine(g, x, y, x + w, y);
       g.setColor(0xb4c0d4);
       DrawUtil.drawLine(g, x, y + h, x + w, y + h);
       g.setColor(0x5c697d);
       DrawUtil.drawLine(g, x, y, x, y + h);
       g.setColor(0xb4c0d4);
       DrawUtil.drawLine(g, x + w, y, x + w, y + h);        
   }
    
    private void drawContent(Graphics g) {
        int amendX = width, amendY = height - originY;

        // Anchor 22 aligns the box to the right edge with a 6 pixel margin.
        if (style.anchor == 22) {
            amendX = Config.screenWidth - contentHeight - 6;
        }
        
        g.setColor(0x5c697d);     
        if (needsRepaint) {
            g.setColor(0xdbe8ff);
            g.fillRect(amendX + 1, amendY + 1, Config.screenWidth >> 1, 20 );
            g.setColor(0x185ac8);
            g.drawRect( amendX, amendY, Config.screenWidth >> 1, 20);
            g.drawRect( amendX - 1, amendY - 1, (Config.screenWidth >> 1) + 2, 22);         
        } else {
            drawFrame(g, amendX, amendY, (Config.screenWidth >> 1), 20);
        }       
        g.setColor(maxHeight);
        g.setFont(Config.font);
        DrawUtil.drawText(g, label, amendX + 4, amendY);
        
        // draw the triangle --> (v) icon
        amendX += (contentHeight - 15);
        amendY += 8;
        g.setColor(0xbbccda); 
        g.fillRect(amendX - 4, amendY - 6, 18, 17);
        g.setColor(0x5c697d);
        DrawUtil.drawLine(g, amendX, amendY, amendX + 10, amendY);
        DrawUtil.drawLine(g, amendX + 5, amendY, amendX + 5, amendY + 5);
        DrawUtil.drawLine(g, amendX, amendY, amendX + 5, amendY + 5);
        DrawUtil.drawLine(g, amendX + 10, amendY, amendX + 5, amendY + 5);
        
        // Lines from both top corners to the apex at depths 4 down to 1 fill a down-pointing
        // triangle 10 wide and 5 tall.
        DrawUtil.drawLine(g, amendX + 10, amendY, amendX + 5, amendY + 4);
        DrawUtil.drawLine(g, amendX, amendY, amendX + 5, amendY + 4);
        DrawUtil.drawLine(g, amendX + 10, amendY, amendX + 5, amendY + 3);
        DrawUtil.drawLine(g, amendX, amendY, amendX + 5, amendY + 3);
        DrawUtil.drawLine(g, amendX + 10, amendY, amendX + 5, amendY + 2);
        DrawUtil.drawLine(g, amendX, amendY, amendX + 5, amendY + 2);
        DrawUtil.drawLine(g, amendX + 10, amendY, amendX + 5, amendY + 1);
        DrawUtil.drawLine(g, amendX, amendY, amendX + 5, amendY + 1);

    }

    public void paint(Graphics g) {        
        // Only the default state draws; the active state paints nothing.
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
		// -5 is the only key handled, and the same action object is queued every time.
		case -5:
            queue.enqueue(getAction());
            return true;
        }
		return false;
	}
    
    public Request getAction() {
        return action;    	
    }


    public void layout() {
        contentWidth = Config.font.getHeight() + 5;
    }
}
