/*
 * Wraps the bytes in a DataInputStream, so the getters consume them strictly in sequence; a read
 * past the end or a malformed string comes back as a ProtocolError, which callers need not
 * declare.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads back, in order, the values a DataBuffer wrote: each getter reads the next value.
 */
public class IndexRecord {
	private DataInputStream in;

	public IndexRecord(byte[] bytes) {
		in = new DataInputStream(new ByteArrayInputStream(bytes));
	}

	public String getName() {
		try {
			return in.readUTF();
		} catch (IOException e) {
			throw new ProtocolError(e);
		}
	}

	public int getRecordId() {
		try {
			return in.readInt();
		} catch (IOException e) {
			throw new ProtocolError(e);
		}
	}

	public byte getFlag() {
		try {
			return in.readByte();
		} catch (IOException e) {
			throw new ProtocolError(e);
		}
	}

	public void release() {
		try {
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
