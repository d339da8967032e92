/*
 * Collects the fields of one titled item: a phonetic string, key and value lists, and public
 * vectors for examples, paths, labels and definitions. reset empties these for reuse. addPair
 * keeps keys and values aligned by index.
 */
package unnamed;

import java.util.Vector;

public class ParamList {

	private Vector keys;

	private Vector values;

	public Vector examples;

	public Vector paths;
	
	public Vector labels;
	
	public Vector definitionKinds;

	public Vector definitions;

	public String title;


	/**
	 * reset does not clear hasAudio.
	 */
	public boolean hasAudio = false;

	public String phonetic;

	public ParamList() {
		keys = new Vector(2);
		values = new Vector(2);
		examples = new Vector(10);
		paths = new Vector(30);
		labels = new Vector(30);
		definitionKinds = new Vector(10);
		definitions = new Vector(10);
	}

	public void reset(String title) {
		this.title = title;
		this.keys.removeAllElements();
		this.values.removeAllElements();
		this.examples.removeAllElements();
		this.paths.removeAllElements();
		this.labels.removeAllElements();
		this.definitions.removeAllElements();
		this.definitionKinds.removeAllElements();
		this.phonetic = "";
	}

	public String getValue(int i) {
		// The index counts from zero and must be below the number of pairs added since the last
		// reset.
		return this.values.elementAt(i).toString();
	}

	/**
	 * Returns the new pair count, so the first pair after reset returns 1 and its value is read
	 * with getValue(0).
	 */
	public int addPair(String name, String value) {
		keys.addElement(name);
		values.addElement(value);
		return values.size();
	}

}
