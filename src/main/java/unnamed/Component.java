package unnamed;

/**
 * A page element that reports its event type, the number that picks the task it starts.
 */
public interface Component {
	public int getKind();
}
