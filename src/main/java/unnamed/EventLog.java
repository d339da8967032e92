/*
 * Records events in three parallel static vectors that one synchronized add keeps in step; a null
 * type or text is dropped, and touch records nothing.
 */
package unnamed;

import java.util.Vector;

public class EventLog
{
	private static Vector eventTypes = new Vector(50);
	private static Vector eventTexts = new Vector(50);
	private static Vector timestamps = new Vector(50);

	public static synchronized void add(String eventType, String eventText)
	{
		if (eventType == null || eventText == null) return;
		eventTypes.addElement(eventType);
		eventTexts.addElement(eventText);
		timestamps.addElement(String.valueOf(System.currentTimeMillis()));
	}

	public static synchronized void touch(String event){}
}
