/*
 * Stand-in SMS connection that writes to a local outbox instead of sending.
 *
 * Written for this project. MicroEmulator 2.0.4 (org.microemu.microedition.io.ConnectorImpl)
 * resolves Connector.open("<protocol>:...") by loading the class
 * "org.microemu.cldc.<protocol>.Connection" and, when it implements ConnectionImplementation,
 * calling openConnection with the whole URL; so this class serves "sms://<number>".
 *
 * Each message sent appends one line "<number>\t<text>" (UTF-8, ending in '\n') to the file
 * named by the system property "sms.outbox", default "sms-outbox.txt" in the working
 * directory. To keep one line per message, a backslash, tab, CR or LF in the text is written
 * as \\, \t, \r or \n.
 */
package org.microemu.cldc.sms;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

public class Connection implements MessageConnection, ConnectionImplementation {
	public static final String PROTOCOL = "sms://";
	public static final String OUTBOX_PROPERTY = "sms.outbox";
	public static final String DEFAULT_OUTBOX = "sms-outbox.txt";

	/** Serializes appends to the outbox file within this JVM. */
	private static final Object OUTBOX_LOCK = new Object();

	private String number;
	private boolean closed;

	/** Used by ConnectorImpl (Class.newInstance), which then calls openConnection. */
	public Connection() {
	}

	public javax.microedition.io.Connection openConnection(String name, int mode,
			boolean timeouts) throws IOException {
		if (name == null || !name.startsWith(PROTOCOL)) {
			throw new IllegalArgumentException("Not an sms URL: " + name);
		}
		String address = name.substring(PROTOCOL.length());
		if (address.length() == 0) {
			throw new IllegalArgumentException("No number in " + name);
		}
		Connection conn = new Connection();
		conn.number = address;
		return conn;
	}

	public Message newMessage(String type) {
		if (!TEXT_MESSAGE.equals(type)) {
			throw new IllegalArgumentException("Unsupported message type: " + type);
		}
		return new OutboxTextMessage();
	}

	public void send(Message msg) throws IOException {
		if (closed) {
			throw new IOException("Connection closed");
		}
		if (msg == null) {
			throw new NullPointerException();
		}
		if (!(msg instanceof OutboxTextMessage)) {
			throw new IllegalArgumentException("Unsupported message: " + msg);
		}
		String text = ((OutboxTextMessage) msg).text;
		StringBuffer line = new StringBuffer();
		line.append(number).append('\t').append(escape(text == null ? "" : text)).append('\n');
		String path = System.getProperty(OUTBOX_PROPERTY, DEFAULT_OUTBOX);
		synchronized (OUTBOX_LOCK) {
			Writer out = new OutputStreamWriter(new FileOutputStream(path, true), "UTF-8");
			try {
				out.write(line.toString());
			} finally {
				out.close();
			}
		}
	}

	public void close() throws IOException {
		closed = true;
	}

	private static String escape(String text) {
		StringBuffer sb = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '\\':
				sb.append("\\\\");
				break;
			case '\t':
				sb.append("\\t");
				break;
			case '\r':
				sb.append("\\r");
				break;
			case '\n':
				sb.append("\\n");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	static class OutboxTextMessage implements TextMessage {
		String text;

		public void setPayloadText(String data) {
			text = data;
		}
	}
}
