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

	public String eventTypesSource="";
	public byte[] eventTypes=new byte[1];

	public String argsSource="";
	public String[] args=new String[1];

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
		int wrapWidth=Config.screenWidth-10;
		if (icon!=null&&icon.length()>0)
		{
			frame=SharedStore.getInstance().getFrame(Config.resolve(icon));
			// An icon narrows the wrap width by its own width plus 50, instead of 10.
			wrapWidth=Config.screenWidth-frame.getWidth()-50;
		}
		lines=TextUtils.wrapText(Config.font,this.title,wrapWidth);
	}

	public void setOptions(String labels,String eventTypes,String args,int layout)
	{

		this.layout=layout;
		labelsSource=labels;
		this.eventTypesSource=eventTypes;
		this.argsSource=args;

		// Concatenating with an empty string makes a null labels argument split as the text
		// "null".
		Vector/* <String> */labelList=TextUtils.splitString(""+labels,'|');
		Vector/* <String> */eventTypeList=TextUtils.splitString(eventTypesSource,'|');
		Vector/* <String> */argList=TextUtils.splitString(argsSource,'|');

		this.labels=new String[labelList.size()];
		this.eventTypes=new byte[eventTypeList.size()];
		this.args=new String[argList.size()];
		// The label count drives the loop, so eventTypes and args need at least as many entries or
		// elementAt throws. A value that Byte.parseByte rejects (not a number, or outside
		// -128..127) is logged and left 0.
		for (int i=0;i<this.labels.length;i++)
		{
			this.labels[i]=(String)labelList.elementAt(i);
			try
			{
				this.eventTypes[i]=Byte.parseByte((String)eventTypeList.elementAt(i));
			}catch(Exception e)
			{
				e.printStackTrace();
			}
			this.args[i]=(String)argList.elementAt(i);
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
			int labelWidth=GraphicsUtil.measureWidth(labels[i],Config.font)+4;
			int labelX=px+iconWidth+4;
			// Only the selected option, and only while focused, gets a filled box with
			// white text.
			if (selected==i&&focused)
			{
				g.setColor(0xff);
				g.fillRect(labelX-2,py,labelWidth,Config.lineHeight);
				g.setColor(0xffffff);
			}
			else
			{
				g.setColor(style.color);
			}
			GraphicsUtil.drawString(g,labels[i],labelX,py);

			// Row layout moves right by the label width plus 4; column layout moves down one line.
			if (layout==layoutRow)
			{
				px+=labelWidth;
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
	 * selected stays within the labels range, so args must be at least as long.
	 */
	public String getUrl()
	{
		return args[selected];
	}

	public void setLinkUrl(String url)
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
		return args[selected];
	}

	public void setParse(boolean parse)
	{
	}

	public void setValue(String value)
	{
	}
	public String getValue()
	{
		return labels[selected];
	}

}
