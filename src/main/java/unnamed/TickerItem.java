/*
 * Shows one entry at a time from three parallel lists split from '|'-separated strings: text,
 * value and numeric id. prepare selects the first entry. Each paint call then counts down a pause,
 * slides the text up 2 pixels per call and, once the text has left the line, picks a different
 * entry at random. Focus holds the entry still, and a left or right key forces a switch. An id of
 * -1 hides the item, and most other accessors map onto the current text or value.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class TickerItem extends Widget implements Paintable, Drawable, TextCallback, AudioElement, TextAccessor
{

	private String textsRaw = "";

	private String valuesRaw = "";

	private String idsRaw = "";

	private Vector texts = new Vector(1);

	private Vector values = new Vector(1);

	private Vector ids = new Vector(1);

	private String currentText = "";

	private String currentValue = "";

	private int currentId = -1;

	/**
	 * Number of paint calls the current entry stays still before it starts to slide.
	 */
	private final int pauseTicks = 30;

	/**
	 * Counts down in paint when there is more than one entry; reset to pauseTicks whenever a new
	 * entry is chosen.
	 */
	private int tickCounter = pauseTicks;

	/**
	 * Vertical shift of the text in pixels: 0 at rest, negative while sliding up.
	 */
	public int scrollOffset = 0;

	public TickerItem()
	{
		width = Config.screenWidth;
		height = Config.font.getHeight() - 10;
		persistent = true;
	}

	public void paint(Graphics graphics)
	{
		try
		{
			int x = this.x;
			// originY is the owning list's scroll offset, so the text follows scrolling.
			int top = y - this.originY - 6;
			int clipY = top + 2;
			if (clipY < PageFactory.subPanel.y) clipY = PageFactory.subPanel.y;
			// Centers the text on the screen width: with width 240 and a 100-pixel text at x 0, it
			// starts at 70.
			int textX = (x + ((Config.screenWidth - (Config.font.stringWidth(getText()))) / 2));
			graphics.setClip(0, clipY, Config.screenWidth, Config.font.getHeight() + 4);
			graphics.setFont(Config.font);
			graphics.setColor(style.bgColor);
			graphics.fillRect(textX, top, Config.font.stringWidth(getText()), Config.font.getHeight());
			// While focused, the entry is highlighted and held in place.
			if (focused)
			{
				scrollOffset = 0;
				graphics.setColor(0x0000ff);
				graphics.fillRect(textX, top, Config.font
						.stringWidth(getText()), Config.font.getHeight() + 4);
				graphics.setColor(0xffffff);
			}
			else
			{
				graphics.setColor(style.color);
			}
			GraphicsUtil.drawString(graphics, getText(), textX, top + scrollOffset + 4);
			// Entries whose id is not -1 get an underline.
			if (getId() != -1)
				GraphicsUtil.drawLine(graphics, textX, top + Config.font.getHeight() + scrollOffset + 4, textX + Config.font
						.stringWidth(getText()), top + Config.font.getHeight() + scrollOffset + 4);
			// During a countdown or slide the item marks itself dirty so it is painted again.
			if (tickCounter != pauseTicks) dirty = true;
			// A single entry is reapplied on every paint and never slides.
			if (texts.size() == 1)
			{
				scrollOffset = 0;
				tickCounter = pauseTicks;
				int entry = 0;
				String text = (String) texts.elementAt(entry);
				// ids must hold numbers and be as long as texts; a parse or index failure is
				// caught below and printed.
				int entryId = Integer.parseInt((String) ids.elementAt(entry));
				String value = (String) values.elementAt(entry);
				setText(text);
				setId(entryId);
				setCurrentValue(value);
				index = entryId;
			}
			else if (texts.size() > 1)
			{
				// after the pause, scroll the text out and switch to another random entry
				tickCounter--;
				if (tickCounter <= 0 && !focused)
				{
					scrollOffset -= 2;
					// The switch happens once the text has moved more than one font height plus 5
					// pixels.
					if (scrollOffset < -(Config.font.getHeight() + 5))
					{
						Random random = new Random(System.currentTimeMillis());
						scrollOffset = 0;
						tickCounter = pauseTicks;
						int entry;
						// The absolute remainder gives an index from 0 to size - 1. The loop draws
						// again while it equals the index of the current text, so it needs at
						// least two entries to end. A current text that is not in the list is
						// accepted on the first draw.
						for (entry = Math.abs(random.nextInt() % texts.size()); entry == texts
								.indexOf(getText()); entry = Math.abs(random.nextInt() % texts.size()))
							;
						String text = (String) texts.elementAt(entry);
						int entryId = Integer.parseInt((String) ids.elementAt(entry));
						String value = (String) values.elementAt(entry);
						setText(text);
						setId(entryId);
						setCurrentValue(value);
						index = entryId;
					}
				}
			}
			graphics.setClip(PageFactory.subPanel.x, PageFactory.subPanel.y, Config.screenWidth, PageFactory.subPanel
					.getHeight());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public boolean onKey(int key)
	{
		// left or right switches to another random entry
		if (focused && (key == -3 || key == -4))
		{
			// Uses the same random switch as paint; with one entry the key is still reported as
			// handled.
			if (texts.size() > 1)
			{
				Random random = new Random(System.currentTimeMillis());
				scrollOffset = 0;
				tickCounter = pauseTicks;
				int entry;
				for (entry = Math.abs(random.nextInt() % texts.size()); entry == texts
						.indexOf(getText()); entry = Math.abs(random.nextInt() % texts.size()))
					;
				String text = (String) texts.elementAt(entry);
				int entryId = Integer.parseInt((String) ids.elementAt(entry));
				String value = (String) values.elementAt(entry);
				setText(text);
				setId(entryId);
				setCurrentValue(value);
				index = entryId;
			}
			return true;
		}
		return false;
	}

	public void setCurrentValue(String value)
	{
		currentValue = value;
	}

	public String getCurrentValue()
	{
		return currentValue;
	}

	public int getId()
	{
		return currentId;
	}

	/**
	 * -1 hides the item through its style, and ScrollableItemList then skips it when choosing
	 * focus.
	 */
	public void setId(int id)
	{
		currentId = id;
		if (currentId == -1)
			style.hidden = true;
		else
			style.hidden = false;
	}

	public void setText(String text)
	{
		currentText = text;
	}

	public String getText()
	{
		return currentText;
	}

	public void setTexts(String texts)
	{
		textsRaw = texts;
		this.texts = TextUtils.splitString(textsRaw, '|');
	}

	public void setValues(String values)
	{
		valuesRaw = values;
		this.values = TextUtils.splitString(valuesRaw, '|');
	}

	public void setIds(String ids)
	{
		idsRaw = ids;
		this.ids = TextUtils.splitString(idsRaw, '|');
	}

	/**
	 * Run by ScrollableItemList during layout. It selects the first entry and sets the height used
	 * for placement; empty texts leave everything unchanged.
	 */
	public void prepare()
	{
		if (texts.size() <= 0) return;
		String text = (String) texts.elementAt(0);
		int entryId = Integer.parseInt((String) ids.elementAt(0));
		String value = (String) values.elementAt(0);
		setText(text);
		setId(entryId);
		setCurrentValue(value);
		index = entryId;
		height = Config.lineSpacing + 6;
	}

	public String getUrl()
	{
		return getCurrentValue();
	}

	public void setDefaultValue(String value)
	{
		setCurrentValue(value);
	}

	public void setPayUrl(String value)
	{
		setCurrentValue(value);
	}

	public void setLinkUrl(String url)
	{
		setCurrentValue(url);
	}

	public String getDisplayValue()
	{
		return getCurrentValue();
	}

	public String getValue()
	{
		return getText();
	}

	public void setValue(String value)
	{
		setText(value);
	}

	public int getIndex()
	{
		return index;
	}

	@Override
	public void setParse(boolean parse)
	{
	}
}
