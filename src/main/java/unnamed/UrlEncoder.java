/*
 * Percent-encodes a string for a query. Letters, digits, - _ . and * pass through, and a space
 * becomes +. Every other character, or surrogate pair, becomes %XX for each byte of its writeUTF
 * encoding.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class UrlEncoder {

	/**
	 * 0-9 A-Z a-z - _ . * and space are safe: safe[c] = true;
	 */
	private static boolean[] safe = new boolean[256];

	static {
		for (int i = 0; i < 256; i++) {
			safe[i] = ((i >= 0x30) && (i <= 0x39))
					|| ((i >= 0x41) && (i <= 0x5A))
					|| ((i >= 0x61) && (i <= 0x7A));
		}
		safe[0x20] = true;
		safe[0x2D] = true;
		safe[0x5F] = true;
		safe[0x2E] = true;
		safe[0x2A] = true;
	}

	public static String encode(String rawstr) {
		boolean pass = false;
		StringBuffer unicodestr = new StringBuffer();
		StringBuffer res = new StringBuffer(rawstr.length());
		for (int i = 0; i < rawstr.length(); i++) {
			char c = rawstr.charAt(i);
			// The c < 256 test keeps the table lookup in range; wider chars always take the
			// encoding branch.
			if (c < 256 && safe[c]) {
				if (c == 0x20) {
					c = '+';
				}
				res.append(c);
				pass = true;
			} else {
				try {
					if (pass) {
						unicodestr = new StringBuffer();
						pass = false;
					}
					unicodestr.append(c);
					// A high surrogate followed by a low one is encoded together, and the loop
					// skips the low half.
					if (c >= 0xd800 && c <= 0xdbff && i + 1 < rawstr.length()) {
						char low = rawstr.charAt(i + 1);
						if (low >= 0xdc00 && low <= 0xdfff) {
							unicodestr.append(low);
							i++;
						}
					}

				} catch (Exception e) {
					unicodestr = new StringBuffer();
					e.printStackTrace();
					continue;
				}

				String str = unicodestr.toString();
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(baos);
				try {
					dos.writeUTF(str);
					dos.flush();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// skip the two length bytes written by writeUTF
				byte[] utfBytes = baos.toByteArray();
				byte[] encodedBytes = new byte[utfBytes.length - 2];
				for (int j = 0; j < encodedBytes.length; j++) {
					encodedBytes[j] = utfBytes[j + 2];
				}
				for (int k = 0; k < encodedBytes.length; k++) {
					res.append('%');
					// Bytes are signed, so the shift sign-extends and the mask is needed; é gives
					// bytes C3 A9 and the text %C3%A9, and ~ gives %7E.
					res.append(toHexDigit((encodedBytes[k] >> 4) & 0x0f, 16));
					res.append(toHexDigit(encodedBytes[k] & 0x0f, 16));
				}
				unicodestr = new StringBuffer();

				try {
					dos.close();
					baos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return res.toString();
	}

	/**
	 * 48 and 65 are '0' and 'A', so 14 gives 'E'; a digit outside 0 to radix - 1 gives '0'.
	 */
	private static char toHexDigit(int digit, int radix) {
		if (digit < radix && digit >= 0) {
			if (digit < 10) {
				return (char) (48 + digit);
			}
			return (char) (65 + digit - 10);
		}
		return '0';
	}
	
}
