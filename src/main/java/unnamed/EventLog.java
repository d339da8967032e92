package unnamed;

import java.util.Vector;

public class EventLog
{
	private static Vector texts = new Vector(50);
	private static Vector values = new Vector(50);
	private static Vector timestamps = new Vector(50);

	/**
	 * Appends to all three vectors together so their indexes stay aligned. Null arguments are
	 * ignored.
	 */
	public static synchronized void add(String eventType, String eventText)
	{
		if (eventType == null || eventText == null) return;
		texts.addElement(eventType);
		values.addElement(eventText);
		timestamps.addElement(String.valueOf(System.currentTimeMillis()));
	}

	public static synchronized void touch(String source){}
}
