/*
 * Stand-in for the JSR-120 WMA API (javax.wireless.messaging), written for this project.
 * Only the members the application calls are declared here.
 */
package javax.wireless.messaging;

import java.io.IOException;

/**
 * A connection that sends messages, as returned by Connector.open("sms://" + number).
 * close() comes from javax.microedition.io.Connection.
 */
public interface MessageConnection extends javax.microedition.io.Connection {
	/** Type name for newMessage: a message whose payload is text (a TextMessage). */
	public static final String TEXT_MESSAGE = "text";

	/**
	 * Creates an empty message of the given type, addressed to the connection's number.
	 */
	public Message newMessage(String type);

	/**
	 * Sends the message.
	 */
	public void send(Message msg) throws IOException;
}
