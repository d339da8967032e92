package unnamed;

/**
 * A widget the list lays out: prepare recomputes its size before it is placed.
 */
public interface Paintable {
	public void prepare();
}
