package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Byte buffer with helpers for writing primitive values.
 */
public final class DataBuffer extends ByteArrayOutputStream {

	public DataOutputStream data;

	/**
	 * data writes into this buffer, so toByteArray returns everything the put methods wrote.
	 */
	public DataBuffer() {
		super();
		data = new DataOutputStream(this);
	}

	/**
	 * Overridden so callers need not handle IOException.
	 */
	public void write(byte[] b) {
		super.write(b, 0, b.length);
	}

	/**
	 * Writes a byte to the buffer.
	 */
	public void putByte(byte value) throws ProtocolError {
		// Any failure, not only IOException, is wrapped as ProtocolError.
		try {
			data.writeByte(value);
		} catch (Exception e) {
			throw new ProtocolError(e);
		}
	}

	/**
	 * Writes an int to the buffer.
	 */
	public void putInt(int value) throws ProtocolError {
		try {
			data.writeInt(value);
		} catch (IOException e) {
			throw new ProtocolError(e);
		}
	}

	/**
	 * Writes UTF8 string to the buffer.
	 */
	public void putUTF(String txt) throws ProtocolError {
		try {
			data.writeUTF(txt);
		} catch (IOException e) {
			throw new ProtocolError(e);
		}
	}

	/**
	 * Close the DataOutputStream.
	 */
	public void closeData() {
		try {
			data.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
