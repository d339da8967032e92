package unnamed;

/**
 * Told by SmsSender how a batch of messages went.
 */
public interface SmsListener {
	/**
	 * result is 1 when every message was sent, 0 when sending failed.
	 */
	void showResult(byte result);
}
