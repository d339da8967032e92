/*
 * Stand-in for the JSR-120 WMA API (javax.wireless.messaging), written for this project.
 * Only the members the application calls are declared here.
 */
package javax.wireless.messaging;

/**
 * A message whose payload is text.
 */
public interface TextMessage extends Message {
	/**
	 * Sets the text to send.
	 */
	public void setPayloadText(String data);
}
