/*
 * Drives the feedback, recommend and personal pages against a stub server. It types through each
 * input's own editor, moves the focus with key presses and checks what reaches the server, the SMS
 * outbox file and the platform requests. The last two tests check that the software id and the
 * access settings survive a reload from the store.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextBox;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import stubserver.DictServer;

public class FormsTest {
	/**
	 * Started once for the class; its submissions list records what the forms post.
	 */
	static DictServer server;

	@BeforeClass
	public static void boot() throws Exception {
		server = Phone.startWithServer();
	}

	@Before
	public void clean() {
		Phone.clearDialogs();
	}

	/** Finds the n-th widget of a class on the shown page. */
	static Widget widget(Class type, int n) {
		// Walks the sibling chain from the page's first widget. n counts down on each match, so n
		// = 1 returns the second widget of that class.
		for (Widget w = (Widget) Navigator.current.getData(); w != null; w = w.nextSibling)
			if (type.isInstance(w) && n-- == 0)
				return w;
		throw new AssertionError("no " + type);
	}

	/** Types into an input field through its editor, as the OK command does. */
	static void type(TextInputItem input, String text) {
		// Sets the editor's text, then calls commandAction with the OK command, as if the user had
		// confirmed the edit.
		TextBox editor = (TextBox) Phone.field(input, "editor");
		editor.setString(text);
		input.commandAction((Command) Phone.field(input, "okCommand"), editor);
	}

	static void select(Widget w) {
		// Presses -2 at most 40 times until w has the focus; -5 is pressed even if w was never
		// reached.
		for (int i = 0; i < 40 && Phone.focused() != w; i++)
			Phone.press(-2);
		Phone.press(-5);
	}

	@Test
	public void feedbackWithACategoryChosenInThePopupIsReceivedAndAnEmptyFieldIsRefused() {
		Phone.run(new LinkAction(1, "/res/icons/http/feedback.xml"));
		Phone.waitForText("请写下您的意见和建议:");
		PageEntry form = Navigator.current;
		// Both text fields are filled, yet the first submit is still refused and the server
		// records nothing.
		type((TextInputItem) widget(TextInputItem.class, 0), "very good");
		type((TextInputItem) widget(TextInputItem.class, 1), "li@example");
		select(widget(GroupElement.class, 0));
		Phone.waitForDialog("输入不能为空");
		assertEquals(0, server.getSubmissions().size());
		Phone.clearDialogs();
		Widget category = widget(CityItem.class, 0);
		// The category comes before the buttons, so the focus moves up with -1.
		for (int i = 0; i < 40 && Phone.focused() != category; i++)
			Phone.press(-1);
		Phone.press(-5); // the category popup
		Phone.press(-2);
		Phone.press(-5); // 问题 opens its nodes
		Phone.press(-2);
		Phone.press(-2);
		Phone.press(-5); // 联网
		// Choosing from the popup keeps the same page and only changes the category's value.
		assertEquals(form, Navigator.current);
		assertEquals("联网", ((CityItem) widget(CityItem.class, 0)).getValue());
		select(widget(GroupElement.class, 0));
		Phone.waitForText("已收到您的意见,谢谢");
		// The server lists the fields in the order content, type, contact.
		assertEquals("[content=very good, type=联网, contact=li@example]", server.getSubmissions().toString());
		Phone.run(new LinkAction(1, "/res/icons/http/feedback.xml"));
		Phone.waitForText("请写下您的意见和建议:");
		Phone.clearDialogs(); // the kind-2 "已提交" alert goes when painted
		// -7 leaves the form and goes back to the start page.
		Phone.press(-7);
		Phone.waitForText("欢迎使用示例词典");
	}

	@Test
	public void smsGoesToTheOutboxAndAnEmptyNumberIsRefused() throws Exception {
		// Each line of the outbox is one sent message; it is deleted first so that only this
		// test's messages are read.
		File outbox = new File(System.getProperty("sms.outbox", "sms-outbox.txt"));
		outbox.delete();
		Phone.run(new LinkAction(1, "/res/icons/http/recommend.xml"));
		Phone.waitForText("号码:");
		// Submitting with the number still empty brings the empty-input dialog.
		select(widget(GroupElement.class, 0));
		Phone.waitForDialog("输入不能为空");
		Phone.clearDialogs();
		type((TextInputItem) widget(TextInputItem.class, 0), "13800138000");
		select(widget(GroupElement.class, 0));
		Phone.waitForDialog("信息发送成功");
		String sent = new String(GraphicsUtil.readAllBytes(new java.io.FileInputStream(outbox)), "UTF-8");
		// Each line is the number, a tab, the text and '\n'.
		assertEquals("13800138000\t我在用示例词典查单词,推荐给你\n", sent);
	}

	@Test
	public void outsideLinkReachesThePhone() {
		// Cleared so that only this test's request can match.
		Phone.platformRequests.clear();
		Phone.run(new LinkAction(1, "/res/icons/http/recommend.xml"));
		Phone.waitForText("访问网站下载新版本");
		Phone.focusText("访问网站下载新版本");
		Phone.press(-5);
		Phone.waitFor(new Phone.Condition() {
			public boolean holds() {
				return Phone.platformRequests.contains("http://wap.dict.example/download");
			}
		}, 5000);
	}

	@Test
	public void aboutShowsItsDialog() {
		Phone.run(ActionFactory.createActionForCode(40, null, null));
		Phone.waitForDialog("版本");
	}

	/** The text after label up to the end of its line, on the page shown. */
	static String after(String label) {
		String text = Phone.pageText();
		// Example: for "软件ID: 42\nUUID: …" and the label "软件ID: ", the text up to the next '\n'
		// gives "42".
		int start = text.indexOf(label) + label.length();
		return text.substring(start, text.indexOf('\n', start));
	}

	static void selectOnDialogueList(String text) {
		Phone.run(new LinkAction(1, "&mod=javasc&act=chang&zip=1"));
		Phone.waitForText(text);
		Phone.focusText(text);
		Phone.press(-5);
	}

	@Test
	public void theSoftwareIdFromThePersonalPageIsShownKeptAndSentByEvents31And32() throws Exception {
		File outbox = new File(System.getProperty("sms.outbox", "sms-outbox.txt"));
		outbox.delete();
		selectOnDialogueList("开通短信服务");
		Phone.waitForDialog("您当前还没有软件使用ID");
		Phone.waitForText("您的请求已收到"); // event 31 asks the server to redo first
		// Makes the first queued dialog the active one, so the -6 key press goes to its button.
		MainCanvas.activeDialog = (PopupDialog) Navigator.getInstance().dialogs.elementAt(0);
		Phone.press(-6); // 进入 个人资料
		Phone.waitForText("软件ID: ");
		final String id = after("软件ID: "), uuid = after("UUID: ");
		// The id is stored in Config some time after the page appears, so the test polls for up to
		// five seconds.
		Phone.waitFor(new Phone.Condition() {
			public boolean holds() {
				return Config.softwareId.equals(id);
			}
		}, 5000);
		Phone.clearDialogs();
		Phone.run(ActionFactory.createActionForCode(39, null, null));
		Phone.waitForDialog("UUID:" + uuid + "\nUID:" + id + "\n");
		// The values are blanked and then reloaded, which shows they were saved rather than only
		// held in memory.
		Config.uuid = Config.softwareId = "";
		SharedStore.getInstance().loadSettings();
		assertEquals(uuid + " " + id, Config.uuid + " " + Config.softwareId);
		Phone.clearDialogs();
		selectOnDialogueList("开通短信服务");
		Phone.waitForDialog("信息发送成功");
		Phone.waitForText("您的请求已收到");
		Phone.clearDialogs();
		selectOnDialogueList("退订短信服务");
		Phone.waitForDialog("信息发送成功");
		String sent = new String(GraphicsUtil.readAllBytes(new java.io.FileInputStream(outbox)), "UTF-8");
		// Both messages go to the same number: the id with ":2" for subscribing, then with ":3"
		// for unsubscribing.
		assertEquals("1066000000000\t" + id + ":2\n1066000000000\t" + id + ":3\n", sent);
	}

	@Test
	public void settingsChangeAndAreKeptInTheStore() {
		String proxy = Config.proxy;
		byte flag = Config.autoConnectSetting;
		Phone.run(ActionFactory.createActionForCode(41, null, null));
		Phone.waitForDialog("接入点已设为");
		Phone.run(ActionFactory.createActionForCode(42, null, null));
		Phone.waitForDialog("自动联网已");
		// Each run of the event flips the flag, so it must differ from the value before.
		assertEquals(flag == 1 ? 0 : 1, Config.autoConnect);
		final String changed = Config.proxy;
		assertTrue(!changed.equals(proxy));
		final byte changedFlag = Config.autoConnectSetting;
		Phone.waitFor(new Phone.Condition() {
			public boolean holds() {
				// Each check blanks both values and reloads them, so the wait ends only once the
				// store holds the changed proxy and flag.
				Config.proxy = "";
				Config.autoConnectSetting = -1;
				SharedStore.getInstance().loadSettings();
				return changed.equals(Config.proxy) && Config.autoConnectSetting == changedFlag;
			}
		}, 5000);
	}
}
