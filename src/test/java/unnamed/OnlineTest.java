/*
 * Runs the booted app against a DictServer on a local port and checks what reaches the screen:
 * word lookups, dialogue lists, phrase search, server-sent actions, start-page replacement, sound
 * playback, and refused or stalled connections. Each test hands work to the app's task loop
 * through Phone.run, Phone.show or key presses. It then polls page text, the dialog queue or
 * static app fields until they match, or fails when a timeout runs out. All tests share one server
 * and one app, so each starts with dialogs cleared and Config.port pointed back at the server.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import stubserver.DictServer;

public class OnlineTest {
	static DictServer server;

	@BeforeClass
	public static void boot() throws Exception {
		// startWithServer also points the JVM's HTTP proxy at this server, so absolute URLs such
		// as the wap.example link below reach it too.
		server = Phone.startWithServer();
	}

	@Before
	public void clean() {
		Phone.clearDialogs();
		// Needed because two tests leave Config.port on a closed or silent port.
		Config.port = String.valueOf(server.getPort());
	}

	@Test
	public void onlineDefinitionOfKnownAndUnknownWords() {
		Phone.run(new LinkAction(0, "apple"));
		Phone.waitForText("联网释义");
		Phone.focusText("联网释义");
		Phone.press(-5);
		Phone.waitForText("n. 苹果树");
		// An unknown word still yields a page, with the not-found line quoting the word.
		Phone.run(new LinkAction(1, "&mod=bwordsc&act=simple&word=zzzq&zip=1"));
		Phone.waitForText("没有找到 \"zzzq\" 的解释");
	}

	@Test
	public void dialoguesAreListedAndOneOpens() {
		Phone.run(new LinkAction(1, "&mod=javasc&act=chang&zip=1"));
		Phone.waitForText("点餐 Ordering food");
		Phone.press(-2);
		Phone.press(-5);
		Phone.waitForText("A: Are you ready to order?");
	}

	@Test
	public void phraseSearchFindsADialogueByATitleWord() {
		HistorySearchScreen.openCount = 0;
		Phone.show("t:phrase", PagesTest.page("<text eventtype='52'>搜情景</text>"));
		Phone.waitForText("搜情景");
		Phone.press(-5);
		Phone.waitFor(new Phone.Condition() {
			public boolean holds() {
				return Phone.current() instanceof Form;
			}
		}, 5000);
		Form form = (Form) Phone.current();
		((TextField) form.get(0)).setString("购物");
		// The search command is fired by calling commandAction on the Form's private listener,
		// read through Phone.field, with that screen's own searchCommand.
		Object screen = Phone.field(form, "listener");
		((HistorySearchScreen) screen).commandAction((Command) Phone.field(screen, "searchCommand"), form);
		Phone.waitForText("购物 Shopping");
	}

	@Test
	public void unreachableServerShowsLoadingThenErrorAndRetryLoads() {
		Config.port = String.valueOf(Phone.closedPort());
		Phone.run(new LinkAction(1, "&mod=javasc&act=chang&zip=1"));
		Phone.waitFor(new Phone.Condition() {
			public boolean holds() {
				return MainCanvas.confirmDialog != null;
			}
		}, 5000);
		Phone.waitForDialog("服务器数据连接错误");
		Config.port = String.valueOf(server.getPort());
		// The queued error dialog is made active so the next key reaches it. -6 runs its left
		// button, the retry, which now reaches the restored port.
		MainCanvas.activeDialog = (PopupDialog) Navigator.getInstance().dialogs.elementAt(0);
		Phone.press(-6);
		Phone.waitForText("点餐 Ordering food");
	}

	@Test
	public void actionSpecsOfAPageRun() {
		Phone.platformRequests.clear();
		// Four actions run when the page is processed: 10 stores the uuid, 43 hands its arg to
		// platformRequest, 9 queues a dialog and 1 loads the help page. The checks below cover
		// each effect.
		Phone.show("t:actions", "<root><page id='0' title='a'><text>动作页</text></page>"
				+ "<action eventtype='10' uuid='u-123' msg='ok'/>"
				+ "<action eventtype='43' arg='http://wap.example/x?'/>"
				+ "<action eventtype='9' title='提示' text='服务器消息' leftname='好' rightname='不' leftevent='-1' rightevent='-1'/>"
				+ "<action eventtype='1' linkurl='/res/icons/http/help_use.xml'/></root>");
		Phone.waitForText("使用帮助");
		Phone.waitForDialog("服务器消息");
		assertEquals("u-123", Config.uuid);
		assertEquals("http://wap.example/x?canal=client&mobilemode=62&version=3.0.0&versionid=test", Phone.platformRequests.get(0));
		LinkAction link = new LinkAction(43, "http://wap.example/x?");
		Phone.run(link);
		Phone.run(link);
		// Two more runs of one link make three requests. The third matching the first shows that
		// the client parameters are not appended to the arg a second time.
		Phone.waitFor(new Phone.Condition() {
			public boolean holds() {
				return Phone.platformRequests.size() == 3;
			}
		}, 5000);
		assertEquals(Phone.platformRequests.get(0), Phone.platformRequests.get(2));
	}

	@Test
	public void aDeliveredStartPageReplacesTheStoredOneAndBackShowsIt() {
		Phone.run(new LinkAction(1, "/rms/res/icons/http/start.xml"));
		Phone.waitForText("欢迎使用示例词典");
		Phone.show("t:newstart", "<root><page id='0' title='a' level='2'><text>送达</text>"
				+ "<menu right='true' name='返回' eventtype='21'/></page>"
				+ "<startpage><![CDATA[<text>新的首页内容</text>]]></startpage></root>");
		Phone.waitForText("送达");
		Phone.press(-7);
		Phone.waitForText("新的首页内容");
		assertEquals(53, Navigator.current.id);
	}

	@Test
	public void theWordsSoundPlaysFromItsIconAndWithKeyZero() throws Exception {
		// Playback is seen only in what the player prints, so System.out is captured, and the
		// finally block restores it even when a wait fails.
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		java.io.PrintStream stdout = System.out;
		System.setOut(new java.io.PrintStream(out, true));
		try {
			Phone.run(new LinkAction(1, "&mod=bwordsc&act=simple&word=water&zip=1"));
			Phone.waitForText("n. 水");
			for (int i = 0; i < 10 && !(Phone.focused() instanceof SoundSource); i++)
				Phone.press(-2);
			Phone.press(-5);
			waitForPlays(out, 1);
			final javax.microedition.media.Player first = AudioPlayer.player;
			Phone.press('0');
			waitForPlays(out, 2);
			assertTrue(AudioPlayer.player != first);
		} finally {
			System.setOut(stdout);
		}
	}

	/** Waits until the stand-in player has played the fetched sound (326 bytes) n times. */
	private static void waitForPlays(final java.io.ByteArrayOutputStream out, final int n) {
		Phone.waitFor(new Phone.Condition() {
			public boolean holds() {
				// split with limit -1 keeps trailing empty parts, so the part count minus one
				// counts the occurrences: two plays give three parts, counted as 2.
				return out.toString().split("playing audio/amr, 326 bytes", -1).length - 1 == n && AudioPlayer.player != null;
			}
		}, 5000);
	}

	@Test
	public void cancelStopsAPageThatIsStillLoading() throws Exception {
		// Port 0 picks a free port. This socket is bound but never accepts or answers, so a
		// request to it stays loading until cancelled.
		java.net.ServerSocket silent = new java.net.ServerSocket(0);
		try {
			Config.port = String.valueOf(silent.getLocalPort());
			PageEntry before = Navigator.current;
			Phone.run(new LinkAction(1, "&mod=javasc&act=chang&zip=1"));
			Phone.waitFor(new Phone.Condition() {
				public boolean holds() {
					return MainCanvas.confirmDialog != null;
				}
			}, 5000);
			Phone.press(-7);
			Phone.waitFor(new Phone.Condition() {
				public boolean holds() {
					return MainCanvas.confirmDialog == null;
				}
			}, 5000);
			// The pause gives late work on the task loop time to run, so the checks would catch a
			// page or error arriving after the cancel.
			Phone.sleep(300);
			assertEquals(before, Navigator.current);
			assertEquals("", Phone.dialogs());
		} finally {
			silent.close();
		}
	}
}
