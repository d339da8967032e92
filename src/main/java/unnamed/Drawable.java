package unnamed;

/**
 * A widget that carries a link url.
 */
public interface Drawable {
	public void setLinkUrl(String url);

	public String getUrl();
}
