/*
 * Stand-in for the JSR-120 WMA API (javax.wireless.messaging), written for this project.
 * Only the members the application calls are declared here.
 */
package javax.wireless.messaging;

/**
 * A message that a MessageConnection can send. The application only passes it on to
 * MessageConnection.send, so this stand-in declares no members.
 */
public interface Message {
}
