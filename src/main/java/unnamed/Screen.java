package unnamed;

/**
 * A widget that holds other widgets and passes keys to its active child.
 */
public interface Screen {
	public void update();

	public void setActive(boolean active);

	public Widget getActiveChild();
}
