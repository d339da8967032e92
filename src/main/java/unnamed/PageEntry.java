package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public abstract class PageEntry
{
	public int id = 0;

	public String name = null;

	public Object data = null;

	public Vector keyMappings = new Vector(10);

	public int level = 1;

	public String tip = "";

	public boolean visible = true;

	public Object buttonBar = null;

	public Object extra = null;

	public Hashtable attributes = new Hashtable(1);

	public Vector tabs = new Vector(4);

	public Vector getTabs()
	{
		return tabs;
	}

	/**
	 * Copies into the existing vector, so references obtained from getTabs stay valid. Passing
	 * getTabs() itself clears it first and leaves it empty.
	 */
	public void setTabs(Vector tabs)
	{
		this.tabs.removeAllElements();
		int size = tabs.size();
		for (int i = 0; i < size; i++)
			this.tabs.addElement(tabs.elementAt(i));
	}

	public void setExtra(Object extra)
	{
		this.extra = extra;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setButtonBar(Object buttonBar)
	{
		this.buttonBar = buttonBar;
	}

	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}

	public void setTip(String tip)
	{
		this.tip = tip;
	}

	public void setLevel(int level)
	{
		this.level = level;
	}

	/**
	 * Appends without removing duplicates. Null or empty input leaves keyMappings unchanged.
	 */
	public void addKeyMappings(Vector nodes)
	{
		if (nodes == null || nodes.size() == 0) return;
		int size = nodes.size();
		for (int i = 0; i < size; i++)
			keyMappings.addElement(nodes.elementAt(i));
	}

	public Object getData()
	{
		return data;
	}

	public void setData(Object data)
	{
		this.data = data;
	}
}
