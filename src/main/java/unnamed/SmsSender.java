package unnamed;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Sends text messages through WMA on a background thread and reports the result to its
 * listener: showResult(1) once every recipient was sent, showResult(0) at the first failure
 * (the remaining recipients are not sent).
 */
public class SmsSender {
	private final SmsListener listener;

	public SmsSender(SmsListener listener) {
		this.listener = listener;
	}

	/**
	 * Returns at once; the messages are sent in order on a new thread.
	 */
	public void sendMessages(final Recipient[] recipients) {
		new Thread() {
			public void run() {
				byte result;
				try {
					for (int i = 0; i < recipients.length; i++) {
						send(recipients[i]);
					}
					result = 1;
				} catch (Exception e) {
					e.printStackTrace();
					result = 0;
				}
				listener.showResult(result);
			}
		}.start();
	}

	private void send(Recipient recipient) throws IOException {
		MessageConnection conn = (MessageConnection) Connector.open("sms://"
				+ recipient.number);
		try {
			TextMessage msg = (TextMessage) conn
					.newMessage(MessageConnection.TEXT_MESSAGE);
			msg.setPayloadText(recipient.message);
			conn.send(msg);
		} finally {
			try {
				conn.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
