/*
 * Draws one list row made of a title, a content line and an icon frame, in one of four layouts
 * chosen by style.layoutMode (0, 1, 3 or 4). setTitle and setContent wrap text into titleLines and
 * contentLines, and setIconName loads frame. prepare reads frame to rewrap the lines and to set
 * height, and paint sends each call to the layout routine that draws those same lines. While
 * focused, the routines resize the "recitechoose" BorderBox and draw it as a highlight band behind
 * the row. prevSibling and nextSibling shift spacing and decide whether separator lines are drawn.
 * setIconName must run before prepare or paint, because every path reads frame's size.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class MessageItem extends Widget implements Paintable,Drawable,TextCallback,AudioElement,TextAccessor
{

	/** 可以保存的额外信息 */
	public String tag=null;

	/**
	 * Holds what setPayUrl receives; nothing in this class reads it.
	 */
	public String extra=null;

	/**
	 * Set by setText and returned by getText, separate from the title that is drawn.
	 */
	public String caption=null;

	/**
	 * Placeholder text that the constructor wraps; setValue replaces title without rewrapping, so
	 * titleLines can lag behind title.
	 */
	private String title="标题";
	private String content="内容";

	private Frame frame=null;

	/**
	 * The plain colors are used when the row is not focused and the selected ones while it is;
	 * setNormalColor writes subtextColor.
	 */
	private int textColor=0xffffff;
	private int subtextColor=0x808080;
	private int selectedTextColor=0;
	private int selectedSubtextColor=0xffffffff;
	public int getSelectedSubtextColor()
	{
		return selectedSubtextColor;
	}

	public void setSelectedSubtextColor(int selectedSubtextColor)
	{
		this.selectedSubtextColor=selectedSubtextColor;
	}

	public int getSelectedTextColor()
	{
		return selectedTextColor;
	}

	public void setSelectedTextColor(int selectedTextColor)
	{
		this.selectedTextColor=selectedTextColor;
	}
	
	/**
	 * Room left for the icon. Each draw routine rewrites it (layout 1: 0 or frame width; layout 0:
	 * 0 or frame width+2; layouts 3 and 4: frame width), and setTitle and setContent wrap with
	 * whatever value it last held.
	 */
	private int iconOffset=40;

	private Task fallback=null;

	/**
	 * Looked up once per item; the draw routines cast it to BorderBox to size it, so the stored
	 * data must be a BorderBox.
	 */
	private Frame chooseFrame=(Frame)Navigator.getInstance().lookupData("recitechoose");

	private String nextPageUrl="";

	public String getNextPageUrl()
	{
		return nextPageUrl;
	}

	public void setNextPageUrl(String url)
	{
		nextPageUrl=url;
	}

	public void setNormalColor(int normalColor)
	{
		this.subtextColor=normalColor;
	}

	public boolean bold=false;

	private String iconName="";

	private SharedStore imageManager=SharedStore.getInstance();

	private String linkUrl=null;

	public boolean nextPagePending=true;

	private Vector/* <String> */titleLines=new Vector/* <String> */(1);
	private Vector/* <String> */contentLines=new Vector/* <String> */(1);

	public static int lightColor=0x7dbce6;
	public static int darkColor=0x3787cd;
	public static int borderColor=0x85484;

	/**
	 * The default title and content are wrapped with a 40 pixel icon allowance; prepare rewraps
	 * only for icons of another width.
	 */
	public MessageItem()
	{
		super.width=Config.screenWidth;
		// Two font rows plus 5 pixels, the same text height that layouts 1 and 3 use in prepare.
		height=Config.font.getHeight()*2+5;

		titleLines=TextUtils.wrapText(title.toCharArray(),Config.screenWidth-iconOffset);
		contentLines=TextUtils.wrapText(content.toCharArray(),Config.screenWidth-iconOffset);

	}

	/**
	 * Concatenation turns a null title into "null". The lines are wrapped again as the constructor
	 * wraps them; prepare rewraps them for icons of another width.
	 */
	public void setTitle(String title)
	{
		this.title=""+title;
		titleLines=TextUtils.wrapText(this.title.toCharArray(),Config.screenWidth-iconOffset);
	}

	public void setContent(String content)
	{
		this.content=content;
		// Uses the same width rule as setTitle, so title and content are wrapped against one icon
		// allowance.
		contentLines=TextUtils.wrapText(content.toCharArray(),Config.screenWidth-iconOffset);
	}

	public void setTextColor(int color)
	{
		textColor=color;
	}

	public String getTitle()
	{
		return title;
	}

	/**
	 * This is the only place frame is set, and every draw path and prepare read its size, so
	 * call it before either.
	 */
	public void setIconName(String name)
	{
		iconName=name;;
		frame=imageManager.getFrame(Config.resolve(iconName));
	}



	/**
	 * Layout 1 always draws two rows: the title, then a second row holding any leftover title
	 * lines joined with the content, cut to one line.
	 */
	private void drawInline(Graphics g)
	{
		int px=this.x+originX+5;
		int py=this.y-originY;
		
		// With no icon name the text starts at the left edge, but frame is still read below, so
		// setIconName must have run even for an empty name.
		iconOffset=(iconName.equals(""))?0:frame.getWidth();

		// The band is as tall as the larger of the icon and two rows plus 6; with font 16 and a 40
		// pixel icon, 38 loses to 40. It starts 3 pixels above the title.
		if (titleLines.size()>0&&contentLines.size()>0&&focused)
		{
			int iconHeight=frame.getHeight(),textHeight=Config.font.getHeight()*2+6;
			int bandHeight=iconHeight>textHeight?iconHeight:textHeight;

			((BorderBox)chooseFrame).setWidth(Config.screenWidth);
			((BorderBox)chooseFrame).setHeight(bandHeight);
			chooseFrame.draw(g,0,py-3);
		}

		if (!iconName.equals(""))
		{
			int bandHeight=Config.font.getHeight()*2+5;
			// The shift binds after the subtraction, so the icon is centred on two rows plus 5 and
			// then raised 5; with font 16 and a 30 pixel icon, (37-30)>>1 = 3, and 3-5 puts it at
			// py-2.
			frame.draw(g,px,py+(bandHeight-frame.getHeight()>>1)-5);
		}

		if (titleLines.size()>0)
		{
			g.setFont(Config.font);

			if (focused)
			{
				g.setColor(getSelectedTextColor());
			}else
			{
				g.setColor(textColor);
			}

			// A one-line title is drawn whole. The content is cut to the screen width minus the
			// frame width and the width of "哈", one row lower less a pixel.
			if (titleLines.size()==1)
			{
				GraphicsUtil.drawString(g,title,px+iconOffset+10,py);
				if (bold)
				{
					// Bold is made by drawing the same text again one pixel to the right.
					GraphicsUtil.drawString(g,title,px+iconOffset+10+1,py);
				}

				if (focused)
				{
					g.setColor(getSelectedSubtextColor());
				}else
				{
					g.setColor(subtextColor);
				}
				GraphicsUtil.drawString(g,TextUtils.truncateText(Config.font,content,Config.screenWidth
						-frame.getWidth()-Config.font.stringWidth("哈"))
						,px+iconOffset+10
						,py+Config.font.getHeight()-1);
			}else
			{
				String firstLine=(String)titleLines.elementAt(0);
				GraphicsUtil.drawString(g,firstLine,px+iconOffset+10,py);
				if (bold)
				{
					GraphicsUtil.drawString(g,firstLine,px+iconOffset+10+1,py);
				}

				if (focused)
				{
					g.setColor(getSelectedSubtextColor());
				}else
				{
					g.setColor(subtextColor);
				}
				// Title lines "ab" and "cd" with content "xy" give "cdxy", which is then cut to
				// fit the row.
				String secondRow="";
				for (int i=1;i<titleLines.size();i++)
				{
					String s=(String)titleLines.elementAt(i);
					secondRow+=s;
				}

				secondRow+=content;
				secondRow=TextUtils.truncateText(Config.font,secondRow,Config.screenWidth-frame.getWidth()-Config.font.stringWidth("哈"));
				GraphicsUtil.drawString(g,secondRow,px+iconOffset+10,py+Config.font.getHeight()-1);
				if (bold)
				{
					GraphicsUtil.drawString(g,secondRow,px+iconOffset+10+1,py+Config.font.getHeight()-1);
				}
			}

		}

	}

	/**
	 * In layout 0 the title lines are stacked, and the content lines go below them only while
	 * focused; the band covers the larger of the icon and all text lines.
	 */
	private void drawStacked(Graphics g)
	{
		int px=this.x+originX+5;
		int py=this.y-originY;

		iconOffset=(iconName.equals(""))?0:frame.getWidth()+2;

		if (focused)
		{
			int iconHeight=frame.getHeight();
			int textHeight=titleLines.size()*Config.font.getHeight()
					+contentLines.size()*Config.font.getHeight();
			int bandHeight=iconHeight>textHeight?iconHeight:textHeight;

			((BorderBox)chooseFrame).setWidth(Config.screenWidth);
			((BorderBox)chooseFrame).setHeight(bandHeight);
			chooseFrame.draw(g,0,py);
		}

		if (!iconName.equals(""))
		{
			int textHeight=contentLines.size()*Config.font.getHeight()
					+titleLines.size()*Config.font.getHeight();
			if (focused)
			{
				// When focused, the icon is centred on title plus content. Otherwise it is moved
				// down by half the title block, e.g. py+8 for one 16 pixel line.
				frame.draw(g,px,py+(textHeight-frame.getHeight()>>1));
			}else
			{
				frame.draw(g,px,py
						+(titleLines.size()*Config.font.getHeight()>>1));
			}
		}

		g.setFont(Config.font);

		g.setColor(textColor);
		if (focused)
		{
			g.setColor(getSelectedTextColor());
		}else
		{
			g.setColor(textColor);
		}
		for (int i=0;i<titleLines.size();i++)
		{
			String line=(String)titleLines.elementAt(i);
			// The offset uses chooseFrame.getHeight(), so the title's vertical place depends on
			// whatever height that frame last reported.
			GraphicsUtil.drawString(g,line,px+iconOffset+10,py
					+(chooseFrame.getHeight()-titleLines.size()*Config.font.getHeight())/2
					+i*Config.font.getHeight());
			if (bold)
			{
				GraphicsUtil.drawString(g,line,px+iconOffset+10+1,py
						+(chooseFrame.getHeight()
								-titleLines.size()*Config.font.getHeight())/2
						+i*Config.font.getHeight());
			}
		}
		if (focused)
		{
			g.setColor(getSelectedSubtextColor());
		}else
		{
			g.setColor(subtextColor);
		}

		// Content lines show only while focused, matching the extra height prepare
		// counts for layout 0 in that state.
		if (focused)
		{
			py+=titleLines.size()*Config.font.getHeight();
			g.setFont(Config.font);
			g.setColor(subtextColor);
			for (int i=0;i<contentLines.size();i++)
			{
				GraphicsUtil.drawString(g,(String)contentLines.elementAt(i),px+iconOffset+10,py
						+i*Config.font.getHeight());
			}
		}

	}

	/**
	 * In layout 3 the first title line is on row one. The rest of the title is on row two,
	 * followed by as much content as fits.
	 */
	private void drawWrapped(Graphics g)
	{
		int px=this.x+originX;
		int py=this.y-originY;

		// Shifts down one pixel when the previous widget is not a MessageItem.
		if (prevSibling!=null&&!(prevSibling instanceof MessageItem))
		{
			py+=1;
		}

		// The frame width is used even with an empty icon name, so the text keeps the icon column.
		iconOffset=(frame.getWidth());

		if (titleLines.size()>0&&contentLines.size()>0&&focused)
		{
			int iconHeight=frame.getHeight(),textHeight=Config.font.getHeight()*2+6;
			int bandHeight=iconHeight>textHeight?iconHeight:textHeight;

			((BorderBox)chooseFrame).setWidth(Config.screenWidth);
			((BorderBox)chooseFrame).setHeight(bandHeight);
			chooseFrame.draw(g,0,py-3);
		}

		if (!iconName.equals(""))
		{
			int textHeight=Config.font.getHeight()*2;
			// The icon is centred on two font rows; font 16 with a 24 pixel icon gives (32-24)>>1
			// = 4.
			frame.draw(g,px,py+(textHeight-frame.getHeight()>>1));
		}

		if (titleLines.size()==1)
		{
			g.setFont(Config.font);

			if (focused)
			{
				g.setColor(getSelectedTextColor());
			}else
			{
				g.setColor(textColor);
			}

			GraphicsUtil.drawString(g,title,px+iconOffset+4,py);
			if (bold)
			{
				GraphicsUtil.drawString(g,title,px+iconOffset+4+1,py);
			}

			if (focused)
			{
				g.setColor(getSelectedSubtextColor());
			}else
			{
				g.setColor(subtextColor);
			}
			GraphicsUtil.drawString(g,TextUtils.truncateText(Config.font,content,Config.screenWidth
					-frame.getWidth()-Config.font.stringWidth("哈"))
					,px+iconOffset+4
					,py+Config.font.getHeight());
		}else if (titleLines.size()>=2)
		{

			g.setFont(Config.font);
			if (focused)
			{
				g.setColor(getSelectedTextColor());
			}else
			{
				g.setColor(textColor);
			}

			String firstLine=(String)titleLines.elementAt(0);
			GraphicsUtil.drawString(g,firstLine,px+iconOffset+4,py);
			if (bold)
			{
				GraphicsUtil.drawString(g,firstLine,px+iconOffset+4+1,py);
			}

			String titleRest="";
			for (int i=1;i<titleLines.size();i++)
			{
				String s=(String)titleLines.elementAt(i);
				titleRest+=s;
			}
			if (focused)
			{
				g.setColor(getSelectedTextColor());
			}else
			{
				g.setColor(textColor);
			}
			// If the leftover title is too wide, it alone is cut and the content is dropped.
			// Otherwise the content follows it on the same row. With screen 240, frame 40 and "哈"
			// 16 the limit is 184, so a 100 pixel leftover leaves 84 pixels of content drawn at
			// x+100.
			if (Config.font.stringWidth(titleRest)>Config.screenWidth
					-frame.getWidth()-Config.font.stringWidth("哈"))
			{
				titleRest=TextUtils.truncateText(Config.font,titleRest,Config.screenWidth
						-frame.getWidth()-Config.font.stringWidth("哈"));
				GraphicsUtil.drawString(g,titleRest,px+iconOffset+4,py+Config.font.getHeight());
			}else
			{
				if (focused)
				{
					g.setColor(getSelectedTextColor());
				}else
				{
					g.setColor(textColor);
				}
				GraphicsUtil.drawString(g,titleRest,px+iconOffset+4,py+Config.font.getHeight());
				if (focused)
				{
					g.setColor(getSelectedSubtextColor());
				}else
				{
					g.setColor(subtextColor);
				}
				int titleRestWidth=Config.font.stringWidth(titleRest);
				GraphicsUtil.drawString(g,TextUtils.truncateText(Config.font,content,Config.screenWidth
						-titleRestWidth
						-frame.getWidth()-Config.font.stringWidth("哈"))
						,px+iconOffset+4+titleRestWidth
						,py+Config.font.getHeight());
			}
		}
		// The separator is drawn only between two unfocused MessageItems, so it never crosses a
		// highlight band; with font 16 and a 40 pixel icon it lies at py+37.
		if (nextSibling!=null&&nextSibling instanceof MessageItem&&!focused&&!nextSibling.focused)
		{
			int iconHeight=frame.getHeight(),textHeight=(Config.font.getHeight())*2+6;
			int bandHeight=iconHeight>textHeight?iconHeight:textHeight;

			g.setColor(0xeaeff2);
			GraphicsUtil.drawLine(g,0,py+bandHeight-3,Config.screenWidth,py
					+bandHeight-3);
		}

	}

	/**
	 * Layout 4 draws one row: a title cut to fit and no content.
	 */
	private void drawTruncated(Graphics g)
	{
		int px=this.x+originX;
		int py=this.y-originY;

		// The first item, or one that follows another widget type, is drawn 4 pixels lower.
		if (prevSibling!=null&&!(prevSibling instanceof MessageItem))
		{
			py+=4;
		}else if (prevSibling==null)
		{
			py+=4;
		}
		if (iconName.equals(""))
		{
			iconOffset=frame.getWidth();
		}else
		{
			iconOffset=frame.getWidth();
		}

		// The band is the larger of the icon and the font plus 10, raised 5 pixels above the
		// title.
		if (titleLines.size()>0&&contentLines.size()>0&&focused)
		{
			int iconHeight=frame.getHeight(),textHeight=Config.font.getHeight()+10;
			int bandHeight=iconHeight>textHeight?iconHeight:textHeight;

			((BorderBox)chooseFrame).setWidth(Config.screenWidth);
			((BorderBox)chooseFrame).setHeight(bandHeight);
			chooseFrame.draw(g,0,py-5);
		}

		if (!iconName.equals(""))
		{
			int iconHeight=frame.getHeight(),textHeight=Config.font.getHeight()+6;
			int bandHeight=iconHeight>textHeight?iconHeight:textHeight;

			frame.draw(g,px,py+(bandHeight-frame.getHeight()>>1)-1);
		}

		if (titleLines.size()>=1)
		{
			g.setFont(Config.font);

			if (focused)
			{
				g.setColor(getSelectedTextColor());
			}else
			{
				g.setColor(textColor);
			}

			// The cut width is the screen minus twice the left position; at px 10 on a 240 pixel
			// screen that is 220.
			String shownTitle=TextUtils.truncateText(Config.font,title,Config.screenWidth-2*px);
			GraphicsUtil.drawString(g,shownTitle,px+iconOffset+4,py);
			if (bold)
			{
				GraphicsUtil.drawString(g,shownTitle,px+iconOffset+4+1,py);
			}

			// Unfocused rows get a separator at py+bandHeight-3, with the band being the larger of
			// the icon and the font plus 6.
			if (!focused)
			{
				int iconHeight=frame.getHeight(),textHeight=Config.font.getHeight()+6;
				int bandHeight=iconHeight>textHeight?iconHeight:textHeight;
				g.setColor(0xeaeff2);
				g.drawLine(0,py+bandHeight-3,Config.screenWidth,py+bandHeight-3);
			}
		}

	}

	public void paint(Graphics g)
	{
		try
		{
			// Modes other than 0, 1, 3 and 4 draw nothing. Any exception thrown while drawing is
			// printed and not rethrown.
			if (style.layoutMode==0)
			{
				drawStacked(g);
			}else if (style.layoutMode==1)
			{
				drawInline(g);
			}else if (style.layoutMode==3)
			{
				drawWrapped(g);
			}else if (style.layoutMode==4)
			{
				drawTruncated(g);
			}
			// nextPagePending clears only on the last item, while highlighted, once nextPageUrl is
			// non-empty; nothing in this class sets it back to true.
			if (focused&&nextSibling==null&&nextPagePending)
			{
				if (!getNextPageUrl().equals(""))
				{
					nextPagePending=false;
				}
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Never consumes a key.
	 */
	public boolean onKey(int key)
	{
		return false;
	}

	public void prepare()
	{
		// The draw routines add originX to x, so it follows the parent's origin on each prepare.
		if (parent!=null)
		{
			originX=parent.getOriginX();
		}
		// Only frames not 40 pixels wide trigger a rewrap, to the screen minus the frame minus 20;
		// a 32 pixel frame on a 240 pixel screen wraps at 188.
		if (frame.getWidth()!=40)
		{
			titleLines=TextUtils.wrapText(title.toCharArray(),Config.screenWidth
					-frame.getWidth()-20);
			contentLines=TextUtils.wrapText(content.toCharArray(),Config.screenWidth
					-frame.getWidth()-20);
		}

		// height gets the larger of text height and icon height. Layout 0 highlighted, with
		// one title and two content lines at font height 16, gives 3*21 = 63, then 63-8 = 55 with
		// a 40 pixel icon.
		if (style.layoutMode==0)
		{
			if (focused)
			{
				int textHeight=titleLines.size()*(Config.font.getHeight()+5)
						+contentLines.size()
						*(Config.font.getHeight()+5);

				int iconHeight=frame.getHeight();
				height=textHeight>iconHeight?textHeight:iconHeight;
			}else
			{

				int textHeight=titleLines.size()*(Config.font.getHeight()+5);

				int iconHeight=frame.getHeight();
				height=textHeight>iconHeight?textHeight:iconHeight;
			}
			height-=8;
		}else if (style.layoutMode==1)
		{

			int iconHeight=frame.getHeight();
			int textHeight=Config.font.getHeight()*2+5;

			height=textHeight>iconHeight?textHeight:iconHeight;

			// Fonts taller than 19 trim 7; font 20 with a 30 pixel icon gives 45-7 = 38.
			if (Config.font.getHeight()>19)
			{
				height-=7;
			}

		}else if (style.layoutMode==3)
		{
			int iconHeight=frame.getHeight();
			int textHeight=Config.font.getHeight()*2+5;

			height=textHeight>iconHeight?textHeight:iconHeight;
			// Trims 4 when the next widget is not a MessageItem.
			if (nextSibling!=null&&!(nextSibling instanceof MessageItem))
			{
				height-=4;
			}
		}else if (style.layoutMode==4)
		{
			int iconHeight=frame.getHeight();
			int textHeight=Config.font.getHeight()+6;

			// Font 16 with a 24 pixel icon gives the larger of 22 and 24, so 24.
			height=textHeight>iconHeight?textHeight:iconHeight;
		}
	}

	/**
	 * Null until setLinkUrl stores a value.
	 */
	public String getUrl()
	{
		return linkUrl;
	}

	public void setLinkUrl(String url)
	{
		this.linkUrl=url;
	}

	public void setParse(boolean parse)
	{
	}

	public void setPayUrl(String extra)
	{
		this.extra=extra;
	}

	public void setText(String caption)
	{
		this.caption=caption;
	}

	public String getText()
	{
		return caption;
	}

	/**
	 * Only title changes. titleLines keep the old wrap until setTitle, or a prepare with a frame
	 * not 40 pixels wide, wraps again.
	 */
	public void setValue(String value)
	{
		title=value;

	}

	public String getValue()
	{
		return getTitle();
	}

}
