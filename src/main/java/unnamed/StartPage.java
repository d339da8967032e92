/*
 * Writes the start page as an XML document to storage and keeps the same bytes in memory, so
 * getStartStream can serve them without rereading the file. pageContent goes inside a root
 * element. When it does not end with a closing page tag, a default page opening goes before it,
 * and a fixed set of menus, shortcuts and the closing tag goes after it. execute sets
 * startPageState to 0 and loaded to true, which Navigator.onResume checks before replaying the
 * page.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class StartPage extends Task {
	/**
	 * Set by execute; Navigator.onResume clears it after replaying the start page.
	 */
	public static boolean loaded = false;

	public static int startPageState = 1;

	public static boolean enabled = true;

	private static SharedStore storage = SharedStore.getInstance();

	private String pageContent = "";

	/**
	 * Shared by all instances; filled by a write or by the first successful read.
	 */
	private static byte []cachedData = null;

	public StartPage (String pageContent){
		this.pageContent = pageContent;
	}

	/**
	 * Only the file is deleted; bytes already in cachedData are still returned by getStartStream.
	 */
	public static void clearStartPage() {
		try {
			storage.deleteFile("\\start\\jbstart.xml");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static InputStream getStartStream() {
		InputStream input = null;
		try {
			// The file is read only when nothing is cached; with neither, null is returned.
			if((cachedData == null || cachedData.length <= 0) &&
			   storage.exists("\\start\\jbstart.xml"))
			cachedData = storage.readFile("\\start\\jbstart.xml");
			if(cachedData != null && cachedData.length > 0)
				input = new ByteArrayInputStream(cachedData);

		} catch (Exception e){
			e.printStackTrace();
		}

		return input;
	}

	private void writeStartPage () {
		try {
			StringBuffer pagehead=new StringBuffer();
			pagehead.append("<? xml version=\"1.0\" encoding=\"UTF-8\" ?>");
			pagehead.append("<root>");

			StringBuffer content=new StringBuffer();
			if (!pageContent.endsWith("</page>")) {
				pagehead.append("<page title=\"示例词典\" id=\"start\">");

				content.append ("<menu id=\"3\" name=\"设置\" container=\"0\"/>");
				content.append ("<menu id=\"4\" name=\"更多\" container=\"0\"/>");
				content.append ("<menu id=\"5\" name=\"主界面\" container=\"0\" eventtype=\"1\"" +
						" arg=\"/res/icons/http/recommend.xml\"/>");
				content.append ("<menu id=\"6\" name=\"退出\" container=\"0\" eventtype=\"13\"/>");
				content.append ("<menu id=\"7\" name=\"接入点\" container=\"1\" " +
						"eventtype=\"41\" parent=\"3\" arg=\"&amp;mod=user&amp;act=info\"/>");
				content.append ("<menu id=\"8\" name=\"自动联网\" container=\"1\" " +
						"eventtype=\"42\" arg=\"/res/icons/http/help_bind.xml\"/>");
				content.append ("<menu id=\"12\" name=\"意见反馈\" container=\"2\" eventtype=\"1\""+
						" parent=\"4\" arg=\"/res/icons/http/feedback.xml\"/>");
				content.append ("<menu id=\"14\" name=\"推荐好友\" container=\"2\" eventtype=\"1\""+
						" arg=\"/res/icons/http/recommend.xml\"/>");
				content.append ("<menu id=\"16\" name=\"帮助\" container=\"2\" eventtype=\"1\" " +
						"arg=\"/res/icons/http/help_use.xml\"/>");
				content.append ("<menu id=\"17\" name=\"显示UUID\" container=\"2\" eventtype=\"39\" />");
				content.append ("<menu id=\"18\" name=\"关于\" container=\"2\" eventtype=\"40\" />");
				content.append ("<menu right=\"true\" name = \"返回\" eventtype=\"1\"" +
						" arg=\"/rms/res/icons/http/start.xml\"/>");
				content.append ("<shotcut eventtype=\"38\" key=\"1\"/>");
				content.append ("<shotcut eventtype=\"45\" key=\"3\"/>");
				content.append ("</page>");
			}
			content.append("</root>");
			// The order is head, pageContent, the default menus if any, then the closing root tag.
			byte[] startPageData = (pagehead.toString() + pageContent + content.toString()).getBytes("UTF-8");
			// Cached before the write, so a failing write still leaves the new bytes in memory;
			// execute then sets the flags anyway.
			cachedData = startPageData;
			storage.writeFile("\\start\\jbstart.xml",
							startPageData, true);
			startPageData = null;
			content = null;
			pagehead = null;
			startPageState = 0;
			// Drops the SettingsStore entry under the path the default back menu loads, so hasPage
			// no longer finds the old copy.
			SettingsStore.getInstance().remove("/rms/res/icons/http/start.xml");
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	public void execute(){
		writeStartPage();
		startPageState = 0;
		loaded = true;
		Config.mode = Config.defaultMode;
		SharedStore.getInstance().saveSettings();
	}
}
