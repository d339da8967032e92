package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public abstract class TreeNode2
{
	public int id = 0;

	public String name = null;

	public Object data = null;

	public Vector children = new Vector(10);

	public int level = 1;

	public String tag = "";

	public boolean visible = true;

	public Object owner = null;

	public Object extra = null;

	public Hashtable attributes = new Hashtable(1);

	public Vector items = new Vector(4);

	public Vector getItems()
	{
		return items;
	}

	/**
	 * Copies into the existing vector, so references obtained from getItems stay valid. Passing
	 * getItems() itself clears it first and leaves it empty.
	 */
	public void setItems(Vector items)
	{
		this.items.removeAllElements();
		int size = items.size();
		for (int i = 0; i < size; i++)
			this.items.addElement(items.elementAt(i));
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

	public void setOwner(Object owner)
	{
		this.owner = owner;
	}

	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}

	public void setTag(String tag)
	{
		this.tag = tag;
	}

	public void setLevel(int level)
	{
		this.level = level;
	}

	/**
	 * Appends without removing duplicates. Null or empty input leaves children unchanged.
	 */
	public void addChildren(Vector nodes)
	{
		if (nodes == null || nodes.size() == 0) return;
		int size = nodes.size();
		for (int i = 0; i < size; i++)
			children.addElement(nodes.elementAt(i));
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
