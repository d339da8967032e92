package unnamed;

/**
 * A widget that carries a pay url.
 */
public interface TextCallback {
	public void setPayUrl(String url);
}
