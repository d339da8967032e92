package unnamed;

/**
 * A widget that holds child widgets; children take their indent from it.
 */
public interface Container {
	public void addChild(Widget widget);

	public boolean isVisible();

	public int getOriginX();
}
