package unnamed;

import java.util.Hashtable;

/**
 * An action a page carries: its event type and its attributes.
 */
public class ActionSpec {
	private int type;
	private Hashtable attributes;

	public ActionSpec(int type, Hashtable attributes) {
		this.type = type;
		this.attributes = attributes;
	}

	public int getType() {
		return type;
	}

	public Hashtable getAttributes() {
		return attributes;
	}
}
