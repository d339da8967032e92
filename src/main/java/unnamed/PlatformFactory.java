package unnamed;

/**
 * Gives the one network platform of the application.
 */
public class PlatformFactory {
	private static Platform platform = null;

	public static synchronized Platform getInstance() {
		if (platform == null)
			platform = new Platform();
		return platform;
	}
}
