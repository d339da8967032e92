/*
 * Runs the first-launch flow on a full-screen canvas before handing the display to the Navigator:
 * a loading view with a sliding bar, a scrollable license page, and a registration dialog. The
 * constructor builds the canvas, a footer box and a background thread that moves the bar every 100
 * ms until running is cleared. start2 picks the first screen from whether Config.serial is set.
 * changeState switches screens, sharing state, items, dialog and the box geometry with paint and
 * keyPressed. setProgress with 10000 marks loading ready, and reaching state 0 while ready jumps
 * straight to state 3.
 */
package unnamed;

import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Startup flow driven by state: 0 shows the loading animation, 1 the license text, 2 the
 * registration dialog, and 3 hands the display to the Navigator.
 */
public class StartupScreen {
	/**
	 * Horizontal pixel shift of the bar's first square inside the box; the thread feeds it
	 * negative values too, so the squares enter from the left edge of the clip.
	 */
	private int progress;
	private Display display;
	/**
	 * Screen state as listed above; paint draws the license page only for 1 and the loading view
	 * for every other value.
	 */
	private int state = 0;
	/**
	 * Wrapped license lines, filled by changeState(1) and empty until then.
	 */
	private Vector items;
	/**
	 * Index of the first license line shown; stays between 0 and items.size() minus the visible
	 * row count.
	 */
	private int listOffset;
	private MIDlet midlet;
	/**
	 * Non-null only while the registration dialog built by changeState(2) is showing; paint draws
	 * it over the loading view.
	 */
	private PopupDialog dialog = null;
	private String loadingText = "初始化中...";
	private final String registerMessage = "蓝海词霸快考将发送一条短信为您进行注册,请在稍候的短信发送提示中选择\"是\".选择注册将得到更多的免费产品和更好的服务.\n点击\"是\"发送注册短信.(只需常规短信费,不收取任何其他费用)";
	private final String licenseText = "您在本手机上使用《手机词霸》服务需遵从《蓝海软件最终用户许可协议》的全部条款，《蓝海软件最终用户许可协议》请详见http://wap.example/a，请在使用《手机词霸》前务必访问上述网站阅读全部条款，并在完全同意《蓝海软件最终用户许可协议》全部条款的前提下开始安装使用《手机词霸》，如您对《蓝海软件最终用户许可协议》的任何条款持有异议，请不要安装使用《手机词霸》。选择“同意”表明您已经完全阅读《蓝海软件最终用户许可协议》并接受其全部条款。选择“拒绝”则本软件会退出，无法安装在您的手机上并运行。";
    private int lineHeight = Config.font.getHeight();
    /**
     * Set once setProgress receives 10000; a later changeState(0) then goes directly to state 3.
     */
    private boolean ready = false;
    private Canvas canvas;
    /**
     * Loop flag of the progress thread; changeState(3) clears it, which ends the loop.
     */
    public boolean running = true; 
	public BorderBox header;
	/**
	 * The box geometry is recomputed on each loading-view paint, so it stays 0 until the first
	 * such paint; the progress thread reads boxWidth to bound its offset.
	 */
	private int boxWidth;
	private int boxHeight;
	private int boxY;
	private int boxX;
	/**
	 * Width of the license text block used to centre it; starts at canvas width minus 8, and
	 * changeState(1) replaces it with the first wrapped line's width.
	 */
	private int contentWidth = 0;

	
	public StartupScreen(MIDlet midlet, Display display) {
	    this.midlet = midlet;
	    this.display = display;
	    this.items = new Vector();
	    // Anonymous canvas that paints both screens and turns key presses into state changes.
	    this.canvas = new Canvas() {

	        private Image logo;

	        {
	            super.setFullScreenMode(true);
	            try {
	                // The resource path is set here because the logo load below builds its path
	                // from it; if loading throws, the trace is printed and logo stays null.
	                Config.resourcePath = "/";
	                this.logo = Image.createImage(Config.resourcePath + "logo.png");
	            } catch (IOException e) {
	                e.printStackTrace();
	            }
	        }

	        public void paint(Graphics g) {
	            // Screen size is re-read on every paint so the layout follows the canvas size.
	            Config.screenWidth = StartupScreen.this.canvas.getWidth();
	            Config.screenHeight = StartupScreen.this.canvas.getHeight();
	            g.setColor(2831168);
	            g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
	            g.setFont(Config.font);
	            if (StartupScreen.this.state == 1) {
	                g.setColor(16777215);
	                g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
	                g.setColor(0);
	                // The title is drawn twice one pixel apart, which thickens its strokes.
	                GraphicsUtil.drawString(g, "使用许可条款", 0, StartupScreen.this.lineHeight / 2);
	                GraphicsUtil.drawString(g, "使用许可条款", 1, StartupScreen.this.lineHeight / 2);
	                g.setStrokeStyle(1);
	                GraphicsUtil.drawLine(g, 0, 2*StartupScreen.this.lineHeight - 5, 240, 2*StartupScreen.this.lineHeight - 5);
	                int nItems = StartupScreen.this.items.size();
	                // Rows left between the two-line title area and the one-line footer: height
	                // 320 and lineHeight 16 give (320 - 16 - 32) / 16 = 17 rows, and fewer are
	                // drawn when the text is shorter.
	                int nVisible = (Config.screenHeight - StartupScreen.this.lineHeight - 2 * StartupScreen.this.lineHeight) / StartupScreen.this.lineHeight;
	                if (nItems > nVisible) {
	                    nItems = nVisible;
	                } else {
	                    nVisible = nItems;
	                }                
	                // Centres the block by contentWidth: a 240-pixel canvas with contentWidth 232
	                // puts every line at x 4.
	                int i = (this.getWidth() - StartupScreen.this.contentWidth) / 2;
	                for (int k = 0; k < nVisible; k++) {
	                    String str = (String) StartupScreen.this.items.elementAt(k + StartupScreen.this.listOffset);
	                    GraphicsUtil.drawString(g, str, i, StartupScreen.this.lineHeight * (k + 2));
	                }
	                g.setColor(0);
	                // Footer bar one line tall; the header box and the two labels are drawn over
	                // it.
	                g.fillRect(0, this.getHeight() - StartupScreen.this.lineHeight, Config.screenWidth, StartupScreen.this.lineHeight);
	                if (StartupScreen.this.header != null) {
	                    // On canvases under 220 pixels tall the 25-pixel box is shifted 2 pixels
	                    // down.
	                    if (this.getHeight()<220) {
	                        StartupScreen.this.header.draw(g, 0, Config.screenHeight - StartupScreen.this.header.getHeight() + 2);
	                        } else {
	                    StartupScreen.this.header.draw(g, 0, Config.screenHeight - StartupScreen.this.header.getHeight());
	                    	}
	                }
	                g.setColor(16777215);
	                GraphicsUtil.drawString(g, "同意", 0, Config.screenHeight - StartupScreen.this.lineHeight);
	                GraphicsUtil.drawString(g, "拒绝", Config.screenWidth - GraphicsUtil.measureWidth("拒绝"), Config.screenHeight - StartupScreen.this.lineHeight);  
	            } else {
	                g.setColor(2831168);
	                g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
	                // Box size steps by screen size: 144 wide above 200 pixels of width, else 105;
	                // 14 tall above 300 pixels of height, else 12. It sits 60 pixels above the
	                // bottom, centred.
	                StartupScreen.this.boxHeight = Config.screenHeight > 300 ? 14 : 12;
	                StartupScreen.this.boxWidth = Config.screenWidth > 200 ? 144 : 105;
	                StartupScreen.this.boxX = (Config.screenWidth - StartupScreen.this.boxWidth) / 2;
	                StartupScreen.this.boxY = Config.screenHeight - 60;
	                GraphicsUtil.drawImage(g, this.logo, (Config.screenWidth - this.logo.getWidth()) / 2, Config.screenHeight / 3 - 26, Graphics.TOP | Graphics.LEFT);
	                g.setColor(3950944);
	                g.fillRect(StartupScreen.this.boxX, StartupScreen.this.boxY, StartupScreen.this.boxWidth, StartupScreen.this.boxHeight);
	                g.setColor(1843498);
	                g.drawRect(StartupScreen.this.boxX, StartupScreen.this.boxY, StartupScreen.this.boxWidth, StartupScreen.this.boxHeight);
	                g.setColor(3226446);
	                g.drawRect(StartupScreen.this.boxX + 1, StartupScreen.this.boxY + 1, StartupScreen.this.boxWidth - 2, StartupScreen.this.boxHeight - 2);
	                // Clipping to the box interior hides squares that have slid past either end.
	                g.setClip(StartupScreen.this.boxX + 2, StartupScreen.this.boxY, StartupScreen.this.boxWidth - 4, StartupScreen.this.boxHeight);
	                g.setColor(9615061);
	                // Five squares, each boxHeight - 4 wide, start boxHeight - 2 apart: with
	                // boxHeight 14 they are 10 pixels with 2-pixel gaps, spanning 58 pixels from
	                // boxX + 1 + progress.
	                int squareSize = StartupScreen.this.boxHeight - 4;
	                int y = StartupScreen.this.boxY + 2;
	                g.fillRect(StartupScreen.this.boxX + 1 + StartupScreen.this.progress, y, squareSize, squareSize);
	                g.fillRect(StartupScreen.this.boxX + 1 + StartupScreen.this.progress + StartupScreen.this.boxHeight - 2, y, squareSize, squareSize);
	                g.fillRect(StartupScreen.this.boxX + 1 + StartupScreen.this.progress + 2 * (StartupScreen.this.boxHeight - 2), y, squareSize, squareSize);
	                g.fillRect(StartupScreen.this.boxX + 1 + StartupScreen.this.progress + 3 * (StartupScreen.this.boxHeight - 2), y, squareSize, squareSize);
	                g.fillRect(StartupScreen.this.boxX + 1 + StartupScreen.this.progress + 4 * (StartupScreen.this.boxHeight - 2), y, squareSize, squareSize);
	                // The clip is reset to the whole canvas so the text and dialog below are not
	                // cut off.
	                g.setClip(0, 0, this.getWidth(), this.getHeight());
	                g.setColor(8026746);
	                GraphicsUtil.drawString(g, StartupScreen.this.loadingText, Config.screenWidth >> 1, StartupScreen.this.boxY + 20, Graphics.HCENTER | Graphics.TOP);
	
	                // draw the dialog
	                if (StartupScreen.this.dialog != null) {
	                    StartupScreen.this.dialog.paint(g);
	                }
	            }
	        }           

	        public void keyPressed(int keyCode) {
	            int act = 0;
	            try {
	                // getGameAction throws for key codes the device does not know; the raw code is
	                // then used as the action.
	                act = getGameAction(keyCode);
	            } catch (IllegalArgumentException e) {
	                e.printStackTrace();
                    act = keyCode;
	            }
	            // map game actions and soft keys to internal key codes
	            switch (act) {
	            case UP:
	                keyCode = -1;
	                break;
	            case DOWN:
	                keyCode = -2;
	                break;
	            case LEFT:
	                keyCode = -3;
	                break;
	            case RIGHT:
	                keyCode = -4;
	                break;
	            case FIRE:
	                keyCode = -5;
	                break;
	            }
	            // Codes 21, -21 and -6 become -6, and 22, -22 and -7 become -7, so the later
	            // checks test only these two values.
	            if (keyCode == -21 || keyCode == 21
	                    || keyCode == -6) {
	                keyCode = -6;
	            } else if (keyCode == -22 || keyCode == 22
	                    || keyCode == -7) {
	                keyCode = -7;
	            }
	            if (StartupScreen.this.state == 1) {
	                if (keyCode == -6 || keyCode == -5) {
	                      // Accepting assigns Config.serial before saveSettings runs, then
	                      // switches to state 3 and starts Home.
	                      Config.serial =  StartupScreen.this.buildSerial();
	                      StartupScreen.this.changeState(3);
	                      SharedStore.getInstance().saveSettings();
	                      new Home().start();
	                } else if (keyCode == -7) {
	                    StartupScreen.this.midlet.notifyDestroyed();
	                } else if (keyCode == -1) {
	                    if (StartupScreen.this.listOffset > 0) {
	                        StartupScreen.this.listOffset--;
	                    }
	                } else if (keyCode == -2) {
	                    int p = (Config.screenHeight - StartupScreen.this.lineHeight - 2 * StartupScreen.this.lineHeight) / StartupScreen.this.lineHeight;
	                    if (StartupScreen.this.listOffset < StartupScreen.this.items.size() - p) {
	                        StartupScreen.this.listOffset++;
	                    }
	                }
	            } else if (StartupScreen.this.state == 2) {
	                if (keyCode == -6) {
	                    // Both answers drop the dialog and return to state 0, which moves on to
	                    // state 3 if loading is already ready; only the key mapped to -6 also
	                    // changes the loading text.
	                    StartupScreen.this.loadingText = "程序启动中,请稍候...";
	                    StartupScreen.this.dialog = null;
	                    StartupScreen.this.changeState(0);
	                } else if (keyCode == -7) {
	                    StartupScreen.this.dialog = null;
	                    StartupScreen.this.changeState(0);
	                } else if (keyCode == -1) {
	                    StartupScreen.this.dialog.onKey(-1);
	                } else if (keyCode == -2) {
	                    StartupScreen.this.dialog.onKey(-2);
	                }
	            }
	            // Repaints after every key, whatever state handled it.
	            repaint();
	        }
	    };
	    // Screen size is stored before the canvas is made current so the header width and
	    // contentWidth have values before the first paint.
	    canvas.setFullScreenMode(true);
        Config.screenWidth = canvas.getWidth();
        Config.screenHeight = canvas.getHeight();
        contentWidth = canvas.getWidth()-8;
	    display.setCurrent(canvas);
	    // Footer box: a vertical gradient 25 pixels tall across the screen, with a line near its
	    // top and one at its bottom edge.
	    header = new BorderBox(){

	        public void draw(Graphics g, int x, int y) {
	                GraphicsUtil.fillGradientV(g, x, y, Config.screenWidth, 25, 0x4E5E77, 0x262E3D);
	                g.setColor(0x738294);
	                GraphicsUtil.drawLine(g, x, y+1, x+Config.screenWidth, y+1);
	                g.setColor(0x738294);
	                GraphicsUtil.drawLine(g, x, y+25, x+Config.screenWidth, y+25);  
	        }
	    };
	    // The height matches the gradient, and paint uses it to place the box at the bottom of the
	    // license page.
	    header.setHeight(25);
	    header.setWidth(Config.screenWidth);
	    // Animation thread: every 100 ms it advances the bar by 15 pixels and wraps it, until
	    // running is false.
	    new Thread() {
	        public int offset = -20;
	        public void run() {
	            while (StartupScreen.this.running) {
	                try {
	                    Thread.sleep(100);
	                } catch (Exception e) {}
	                // With boxWidth 144 the limit is 124, so offsets run -20, -5, 10 ... 115, 130
	                // and then wrap to -124.
	                StartupScreen.this.setProgress(offset += 15);
	                int limit = StartupScreen.this.boxWidth - 20;
	                if (offset > limit) {
	                    offset = -limit;
	                }
	                
	            }

	            // After the loop ends, the thread starts the Navigator itself.
	            Navigator.getInstance().start();
	        }
	    }.start();
	}

	/**
	 * Counts the launch and logs the app id and launch count before choosing the first screen.
	 */
	public void start2() {
	    Config.launches++;
	    EventLog.touch("99\t" + Config.appId);
	    EventLog.touch("190\t" + Config.launches);
	    // A null or empty serial shows the license page; any other serial goes to the loading view
	    // and starts Home.
	    if (Config.serial == null || Config.serial.length() == 0) {
	        changeState(1);
	        
	    } else {
	        changeState(0);
	          new Home().start();

	    }
	}

	/**
	 * Sets the state, prepares that state's data, then repaints; state 3 instead makes the
	 * Navigator current, stops the thread loop and starts the Navigator.
	 */
	public void changeState(int state) {
	    this.state = state;
	    if (this.state == 1) {
	    	// Wraps the license to the screen width minus 8, leaving 4 pixels on each side.
	    	this.items = GraphicsUtil.wrapText(Config.font, licenseText, Config.screenWidth-8);
	    	if (items!=null && items.size()>0) {
	    		// The first line's width becomes the block width that paint centres; an empty
	    		// result keeps the previous value.
	    		this.contentWidth = GraphicsUtil.measureWidth(((String)items.elementAt(0)).toCharArray());
	    	}
	    }
	    else if (this.state == 2) {
	        this.dialog = new PopupDialog();
	        this.dialog.configure("是", "否", "注册提示", registerMessage,	(byte) 0);
	    }
	    else if (this.state == 3) {
	        this.display.setCurrent(Navigator.getInstance());
	        this.running = false;
	    } else if (this.state == 0 && ready){
	        // The nested call hands over the display and starts the app itself.
	        this.changeState(3);
	        return;
	    }
	    // State 3 skips the repaint because the display has been handed to the Navigator.
	    if (this.state != 3) {
	        refresh();
	    } else {
	        Navigator.getInstance().start();
	    }
	}

	private void refresh() {
	    this.canvas.repaint();
	    this.canvas.serviceRepaints();
	}

	/**
	 * Only the value 10000 marks loading as ready; every other value just moves the bar and
	 * repaints synchronously through refresh.
	 */
	public void setProgress(int progress) {
	    this.progress = progress;
	      if (this.progress == 10000) {
	          StartupScreen.this.ready = true;
	    	  // If ready arrives during the license page or the dialog, nothing switches yet; the
	    	  // move to state 3 waits for changeState(0).
	    	  if (this.state == 0) {
	    	      StartupScreen.this.changeState(3);
	    	  }
	      } else {
	          refresh();
	      }	      
	}

	/**
	 * Builds a serial from a fixed prefix, the app id, a platform string and a time-seeded random
	 * number, shaped like 62-appId-B321-platform followed by digits.
	 */
	private String buildSerial() {
	    Random localRandom = new Random(System.currentTimeMillis());
	    StringBuffer localStringBuffer = new StringBuffer(40);
	    localStringBuffer.append("62");
	    localStringBuffer.append("-");
	    localStringBuffer.append(Config.appId);
	    localStringBuffer.append("-");
	    localStringBuffer.append("B321");
	    localStringBuffer.append("-");
	    localStringBuffer.append(GraphicsUtil.detectPlatform(false));
	    localStringBuffer.append(Math.abs(localRandom.nextInt()));
	    // Anything past 40 characters is cut, so a long app id or platform string shortens the
	    // random part first.
	    if (localStringBuffer.length() > 40) {
	        localStringBuffer.delete(40, localStringBuffer.length());
	    }
	    return localStringBuffer.toString();
	  }
}
