package unnamed;

/**
 * One text message to send: the phone number and the text.
 */
public class Recipient {
	public String number;
	public String message;
}
