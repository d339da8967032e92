package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Selection, title and options live here; the option list comes from three '|'-separated strings.
 */
public class ChoiceItem extends Widget implements Paintable,Drawable,TextCallback,AudioElement,TextAccessor
{

	public static int layoutRow=0;
	public static int layoutColumn=1;
	private int layout=layoutRow;

	private int selected=0;

	public Frame frame=null;


	public String title="";

	public String labelsSource="";
	public String[] labels=new String[1];

	public String valuesSource="";
	public byte[] values=new byte[1];

	public String hintsSource="";
	public String[] hints=new String[1];

	//wrapText
	public Vector/* <String> */lines=new Vector/* <String> */(1);

	public ChoiceItem()
	{
		// No title is wrapped yet, so lines is empty and height starts at 40.
		super.width=Config.screenWidth;
		height=lines.size()*Config.lineHeight+40;
	}

	public void setTitle(String title,String icon)
	{
		this.title=title;
		int width=Config.screenWidth-10;
		if (icon!=null&&icon.length()>0)
		{
			frame=SharedStore.getInstance().getFrame(Config.resolve(icon));
			// An icon narrows the wrap width by its own width plus 50, instead of 10.
			width=Config.screenWidth-frame.getWidth()-50;
		}
		lines=TextUtils.wrapText(Config.font,this.title,width);
	}

	public void setOptions(String labels,String values,String hints,int layout)
	{

		this.layout=layout;
		labelsSource=labels;
		this.valuesSource=values;
		this.hintsSource=hints;

		// Concatenating with an empty string makes a null labels argument split as the text
		// "null".
		Vector/* <String> */tmp1=TextUtils.splitString(""+labels,(char)'|');
		Vector/* <String> */tmp2=TextUtils.splitString(valuesSource,(char)'|');
		Vector/* <String> */tmp3=TextUtils.splitString(hintsSource,(char)'|');

		this.labels=new String[tmp1.size()];
		this.values=new byte[tmp2.size()];
		this.hints=new String[tmp3.size()];
		// The label count drives the loop, so values and hints need at least as many entries or
		// elementAt throws. A value that Byte.parseByte rejects (not a number, or outside
		// -128..127) is logged and left 0.
		for (int i=0;i<this.labels.length;i++)
		{
			this.labels[i]=(String)tmp1.elementAt(i);
			try
			{
				this.values[i]=Byte.parseByte((String)tmp2.elementAt(i));
			}catch(Exception e)
			{
				e.printStackTrace();
			}
			this.hints[i]=(String)tmp3.elementAt(i);
		}
	}


	public void paint(Graphics g)
	{
		int px=this.x;
		int py=this.y;
		// An option without an icon, or not titled yet, has no frame and no room for one.
		int iconWidth=frame==null?0:frame.getWidth();
		if (frame!=null) frame.draw(g,px,py);

		g.setFont(style.font);
		g.setColor(0x000000);
		for (int i=0;i<lines.size();i++)
		{
			GraphicsUtil.drawString(g,(String)lines.elementAt(i),px+iconWidth+4,py);
			py+=Config.lineHeight;
		}

		for (int i=0;i<labels.length;i++)
		{
			int width=GraphicsUtil.measureWidth(labels[i],Config.font)+4;
			int px2=px+iconWidth+4;
			// Only the selected option, and only while focused, gets a filled box with
			// white text.
			if (selected==i&&focused)
			{
				g.setColor(0xff);
				g.fillRect(px2-2,py,width,Config.lineHeight);
				g.setColor(0xffffff);
			}
			else
			{
				g.setColor(style.color);
			}
			GraphicsUtil.drawString(g,labels[i],px2,py);

			// Row layout moves right by the label width plus 4; column layout moves down one line.
			if (layout==layoutRow)
			{
				px+=width;
			}else
			{
				py+=Config.lineHeight;
			}
		}

	}

	// -1 moves to the previous option, -2 to the next one
	public boolean onKey(int key)
	{
		// Returns false at either end and for any other key, leaving selected unchanged.
		if (key==-1)
		{
			if (selected>0)
			{
				selected--;
				return true;
			}
		}else if (key==-2)
		{
			if (selected<labels.length-1)
			{
				selected++;
				return true;
			}
		}
		return false;
	}

	public void prepare()
	{
		width=Config.screenWidth;

		// Row layout reserves one line for all options, column layout one per label: 2 title
		// lines, 3 labels and lineHeight 20 give 2*20+3*20+4 = 104.
		if (layout==layoutRow)
		{
			height=lines.size()*Config.lineHeight+Config.lineHeight+4;;
		}else
		{
			height=lines.size()*Config.lineHeight+labels.length*Config.lineHeight+4;
		}
	}

	/**
	 * selected stays within the labels range, so hints must be at least as long.
	 */
	public String getUrl()
	{
		return hints[selected];
	}

	public void setLinkUrl(String hint)
	{
	}

	public void setPayUrl(String extra)
	{
	}

	public void setText(String caption)
	{
	}


	public String getText()
	{
		return hints[selected];
	}

	public void setParse(boolean parse)
	{
	}

	public void setValue(String arg0)
	{
	}
	public String getValue()
	{
		return labels[selected];
	}

}
