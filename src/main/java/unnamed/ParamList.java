package unnamed;

import java.util.Vector;

/**
 * keys and values are parallel lists of name/value pairs.
 */
public class ParamList {

	private Vector keys;

	private Vector values;

	public Vector headers;

	public Vector paths;
	
	public Vector labels;
	
	public Vector flags;

	public Vector sizes;

	public String title;


	/**
	 * reset does not clear dirty.
	 */
	public boolean dirty = false;

	public String encoding;

	public ParamList() {
		keys = new Vector(2);
		values = new Vector(2);
		headers = new Vector(10);
		paths = new Vector(30);
		labels = new Vector(30);
		flags = new Vector(10);
		sizes = new Vector(10);
	}

	public void reset(String title) {
		this.title = title;
		this.keys.removeAllElements();
		this.values.removeAllElements();
		this.headers.removeAllElements();
		this.paths.removeAllElements();
		this.labels.removeAllElements();
		this.sizes.removeAllElements();
		this.flags.removeAllElements();
		this.encoding = "";
	}

	/**
	 * Throws if i is outside the range of added pairs.
	 */
	public String getValue(int i) {
		return this.values.elementAt(i).toString();
	}

	/**
	 * Returns the new pair count, so the added pair's index is the result minus 1.
	 */
	public int addPair(String name, String value) {
		keys.addElement(name);
		values.addElement(value);
		return values.size();
	}

}
