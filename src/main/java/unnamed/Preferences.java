/*
 * Declares the data a two-button dialog is built from: a level, a title and a text, then for each
 * side a button name, an event code and a string argument, plus a dialog type and an attribute
 * table. Every value has a matching setter and getter.
 */
package unnamed;

import java.util.Hashtable;

/**
 * A widget that opens a two-button dialog (event type 9); each button runs its own event.
 */
public interface Preferences {
	public void setLevel(int level);

	public void setTitle(String title);

	public void setText(String text);

	public void setLeftName(String name);

	public void setRightName(String name);

	public void setLeftEvent(int event);

	public void setRightEvent(int event);

	public void setLeftArg(String arg);

	public void setRightArg(String arg);

	public void setDialogType(byte type);

	public void setAttributes(Hashtable attributes);

	public int getLevel();

	public String getTitle();

	public String getText();

	public String getLeftName();

	public String getRightName();

	public int getLeftEvent();

	public int getRightEvent();

	public String getLeftArg();

	public String getRightArg();

	public byte getDialogType();

	public Hashtable getAttributes();
}
