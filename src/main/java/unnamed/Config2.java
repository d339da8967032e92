package unnamed;

import javax.microedition.lcdui.Font;

/**
 * Static screen metrics, fonts, ids and the settings that RecordFileStore saves.
 */
public class Config2 {
	/** Set from the full-screen canvas by StartupScreen. */
	public static int screenWidth = 240;
	public static int screenHeight = 320;

	public static Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
	public static Font defaultFont = font;
	public static Font lineFont = font;
	public static Font textFont = font;
	public static int fontHeight = font.getHeight();
	public static int lineHeight = fontHeight + 2;
	public static int lineSpacing = fontHeight;

	public static int highlightColor = 0xd3e4f2;
	public static int textColor = 0x000000;

	/** 0 is the normal layout; TreeNode draws no icons in mode 4 and nothing in mode 10. */
	public static int mode = 0;
	public static int defaultMode = 0;
	/** 1 also asks the server after a local lookup (auto-connect). */
	public static int logEnabled = 0;

	public static String appId = "1001";
	public static String channel = "62";
	public static String uuid = "";
	/** Set once the licence has been accepted. */
	public static String serial = "";
	/** The software ID the server hands in with the uuid; shown as UID. */
	public static String softwareId = "";
	public static int launches = 0;

	// settings kept by RecordFileStore.saveSettings
	public static String settingsFile = "/settings/settings.dat";
	public static int version = 1;
	/** The dictionary server; relative requests go to http://host:port/s? */
	public static String host = "127.0.0.1";
	public static String port = "8080";
	public static int timeout = 20000;
	/** The access point: "cmnet" or "cmwap". */
	public static String proxy = "cmnet";
	/** 1 when auto-connect is on. */
	public static byte flag = 0;

	public static String resourcePath = "/";

	/**
	 * Absolute paths and http urls stay as they are; a bare file name is looked up under
	 * resourcePath.
	 */
	public static String resolve(String path) {
		if (path == null || path.startsWith("/") || path.startsWith("http://"))
			return path;
		return resourcePath + path;
	}
}
