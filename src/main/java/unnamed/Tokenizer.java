package unnamed;

import java.util.Vector;

/**
 * Splits a string at one separator character; empty pieces are dropped.
 */
public class Tokenizer {
	private Vector tokens;
	private int next = 0;

	public Tokenizer(String text, char separator) {
		tokens = TextUtils.splitString(text, separator);
	}

	public boolean hasMoreTokens() {
		return next < tokens.size();
	}

	public String nextToken() {
		return (String) tokens.elementAt(next++);
	}

	public String[] tokenize() {
		String[] result = new String[tokens.size()];
		tokens.copyInto(result);
		return result;
	}
}
