package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * Local dictionary read once from the "/dict.txt" resource (UTF-8). Each entry is a block of
 * non-empty marker lines, the first one "+headword"; blocks are separated by an empty line.
 * English (kind 0) and Chinese (kind 1) headwords are kept in two sorted lists shared by all
 * instances; each instance keeps its own findFirst/findNext position.
 */
public class DictionaryIndex {

	private static final String RESOURCE = "/dict.txt";

	/**
	 * words[kind] is sorted by String.compareTo; texts[kind][i] is the entry text of
	 * words[kind][i]. Both are null until the first use.
	 */
	private static String[][] words = null;

	private static String[][] texts = null;

	/**
	 * Kind of the list that findNext walks.
	 */
	private int currentKind = 0;

	/**
	 * Index of the headword last returned by findFirst or findNext; -1 before the first one.
	 */
	private int position = -1;

	/**
	 * Prefix of the last findFirst, returned by findNext when there is no list to walk.
	 */
	private String lastPrefix = "";

	/**
	 * The data is loaded on first use, not here.
	 */
	public DictionaryIndex() {
	}

	/**
	 * Returns a new ParamList whose title is the headword and whose pair 0 holds the entry lines
	 * joined with '\n', or null when no headword of that kind equals word.
	 */
	public ParamList find(String word, int kind) {
		String[] list = listOf(kind);
		if (list == null || word == null)
			return null;
		int i = lowerBound(list, word);
		if (i >= list.length || !list[i].equals(word))
			return null;
		ParamList p = new ParamList();
		p.reset(list[i]);
		p.addPair(list[i], texts[kind][i]);
		return p;
	}

	/**
	 * First headword of the kind that is >= prefix, and remembers its position. When there is
	 * none, returns prefix itself and findNext starts again from the first headword.
	 */
	public String findFirst(String prefix, int kind) {
		if (prefix == null)
			prefix = "";
		currentKind = kind;
		lastPrefix = prefix;
		position = -1;
		String[] list = listOf(kind);
		if (list == null)
			return prefix;
		int i = lowerBound(list, prefix);
		if (i >= list.length) {
			position = list.length - 1;
			return prefix;
		}
		position = i;
		return list[i];
	}

	/**
	 * Headword after the one last returned, wrapping to the first one at the end of the list.
	 * Never null: with no list it returns the last prefix.
	 */
	public String findNext() {
		String[] list = listOf(currentKind);
		if (list == null || list.length == 0)
			return lastPrefix;
		position++;
		if (position < 0 || position >= list.length)
			position = 0;
		return list[position];
	}

	/**
	 * Sorted headwords of kind 0 or 1, loading the data if needed; null for any other kind.
	 */
	private static String[] listOf(int kind) {
		load();
		if (kind != 0 && kind != 1)
			return null;
		return words[kind];
	}

	/**
	 * Index of the first element >= key, or list.length when there is none.
	 */
	private static int lowerBound(String[] list, String key) {
		int lo = 0;
		int hi = list.length;
		while (lo < hi) {
			int mid = (lo + hi) >>> 1;
			if (list[mid].compareTo(key) < 0)
				lo = mid + 1;
			else
				hi = mid;
		}
		return lo;
	}

	/**
	 * Reads and indexes the resource once. A missing or unreadable resource gives empty lists.
	 */
	private static synchronized void load() {
		if (words != null)
			return;
		Vector[] heads = new Vector[] { new Vector(64), new Vector(32) };
		Vector[] bodies = new Vector[] { new Vector(64), new Vector(32) };
		String data = readResource();
		if (data != null)
			parse(data, heads, bodies);
		String[][] w = new String[2][];
		String[][] t = new String[2][];
		for (int k = 0; k < 2; k++) {
			int n = heads[k].size();
			w[k] = new String[n];
			t[k] = new String[n];
			heads[k].copyInto(w[k]);
			bodies[k].copyInto(t[k]);
			sort(w[k], t[k]);
		}
		texts = t;
		words = w;
	}

	/**
	 * Whole resource as a String, or null when it is missing or cannot be read.
	 */
	private static String readResource() {
		InputStream in = null;
		try {
			in = DictionaryIndex.class.getResourceAsStream(RESOURCE);
			if (in == null)
				return null;
			ByteArrayOutputStream out = new ByteArrayOutputStream(8192);
			byte[] buf = new byte[1024];
			int n;
			while ((n = in.read(buf)) != -1)
				out.write(buf, 0, n);
			return new String(out.toByteArray(), "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Splits data into blocks at blank lines and adds each block whose headword is of kind 0 or
	 * 1. A '\r' before '\n' and a leading byte order mark are dropped.
	 */
	private static void parse(String data, Vector[] heads, Vector[] bodies) {
		int len = data.length();
		int start = 0;
		if (len > 0 && data.charAt(0) == '\uFEFF')
			start = 1;
		String head = null;
		StringBuffer body = new StringBuffer();
		while (start <= len) {
			int end = data.indexOf('\n', start);
			if (end < 0)
				end = len;
			int stop = end;
			if (stop > start && data.charAt(stop - 1) == '\r')
				stop--;
			String line = data.substring(start, stop);
			if (line.trim().length() == 0) {
				addEntry(head, body, heads, bodies);
				head = null;
				body.setLength(0);
			} else {
				if (head == null && line.charAt(0) == '+')
					head = line.substring(1);
				if (body.length() > 0)
					body.append('\n');
				body.append(line);
			}
			start = end + 1;
		}
		addEntry(head, body, heads, bodies);
	}

	/**
	 * Adds one block; blocks without a headword or of another kind are skipped.
	 */
	private static void addEntry(String head, StringBuffer body, Vector[] heads, Vector[] bodies) {
		if (head == null || body.length() == 0)
			return;
		int kind = GraphicsUtil.charClass(head);
		if (kind != 0 && kind != 1)
			return;
		heads[kind].addElement(head);
		bodies[kind].addElement(body.toString());
	}

	/**
	 * Insertion sort of keys by compareTo, moving values along; equal keys keep file order.
	 */
	private static void sort(String[] keys, String[] values) {
		for (int i = 1; i < keys.length; i++) {
			String key = keys[i];
			String value = values[i];
			int j = i - 1;
			while (j >= 0 && keys[j].compareTo(key) > 0) {
				keys[j + 1] = keys[j];
				values[j + 1] = values[j];
				j--;
			}
			keys[j + 1] = key;
			values[j + 1] = value;
		}
	}
}
