package unnamed;

/**
 * A key mapping: the keypad character and the event it starts; url is the audio file of event 40.
 */
public class ButtonItem {
	public char key;
	public int eventType = -1;
	public String url = null;
}
