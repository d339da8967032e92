/*
 * Checks page handling without a server: parsing page XML, menus, links and back, focus on a long
 * page, dialogs, options, group popups, queued messages and tabs. Pages built in the test reach
 * the app through Phone.show, as if loaded from a url, and key presses drive the running app.
 * Because processing happens on the app's task loop, the checks poll the page text or the dialog
 * queue instead of reading results at once.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class PagesTest {
	/**
	 * 设置 (id 3) heads container 0 and holds 关于 (id 7, event 40) in container 1. 帮助 (event 1) opens
	 * the help page, and the right-hand 返回 runs event 21, the back step.
	 */
	static final String MENUS = "<menu id='3' name='设置' container='0'/>"
			+ "<menu id='7' name='关于' container='1' parent='3' eventtype='40'/>"
			+ "<menu id='5' name='帮助' container='0' eventtype='1' arg='/res/icons/http/help_use.xml'/>"
			+ "<menu right='true' name='返回' eventtype='21'/>";

	/**
	 * Wraps a body in page id 0 with MENUS appended; OnlineTest and SearchTest build their pages
	 * with it too.
	 */
	static String page(String body) {
		return "<root><page id='0' title='测试'>" + body + MENUS + "</page></root>";
	}

	@BeforeClass
	public static void boot() {
		Phone.startAccepted();
	}

	@Before
	public void clean() {
		Phone.clearDialogs();
	}

	@Test
	public void parserReadsPagesMenusKeysAndActions() throws Exception {
		String xml = "<?xml version='1.0'?><root><page id='start' title='t' tip='a|b'>"
				+ "<tab name='一' linkurl='/a.xml' eventtype='1'/><tab name='二' linkurl='/b.xml' eventtype='1' showtype='1'/>"
				+ "<text eventtype='1' linkurl='/x.xml'>link</text><item title='row' src='/res/icons/new/list.png'>second</item>"
				+ MENUS + "<shotcut eventtype='37' key='#'/></page>"
				+ "<page id='50' name='&amp;mod=x' level='2'><text>cached</text></page>"
				+ "<action eventtype='17' scolltext='tip'/></root>";
		// Page id 'start' is read as 53, while the second page keeps its numeric id and gets its
		// name with &amp; unescaped. The action outside any page goes to getActions.
		ParseResult.parse(new java.io.ByteArrayInputStream(xml.getBytes("UTF-8")));
		assertEquals(2, ParseResult.pages.size());
		PageInfo start = (PageInfo) ParseResult.pages.elementAt(0);
		assertEquals(53, start.id);
		assertEquals("a|b", start.tip);
		assertEquals(2, start.getTabs().size());
		assertEquals('#', ((ButtonItem) start.keyMappings.elementAt(0)).key);
		assertTrue(start.buttonBar instanceof ButtonBar);
		TextElement link = (TextElement) start.getData();
		assertEquals("/x.xml", link.getUrl());
		assertEquals("row", ((MessageItem) link.nextSibling).getTitle());
		PageEntry cached = (PageEntry) ParseResult.pages.elementAt(1);
		assertEquals(50, cached.id);
		assertEquals("&mod=x", cached.name);
		Vector actions = ParseResult.getActions();
		assertEquals(17, ((ActionSpec) actions.elementAt(0)).getType());
	}

	@Test
	public void menuItemsAndSubMenusOpenWhatTheyName() {
		Phone.show("t:menu", page("<text>菜单页</text>"));
		Phone.waitForText("菜单页");
		// -6 opens the menu on its first entry 设置. One down press reaches 帮助, the next entry of
		// container 0, and -5 opens the help page.
		Phone.press(-6);
		Phone.press(-2);
		Phone.press(-5);
		Phone.waitForText("使用帮助");
		Phone.show("t:menu", page("<text>菜单页</text>"));
		Phone.waitForText("菜单页");
		Phone.press(-6);
		Phone.press(-5); // 设置 opens its sub-menu
		Phone.press(-5); // 关于
		Phone.waitForDialog("版本");
	}

	@Test
	public void linkOpensItsPageAndBackReturns() {
		Phone.show("t:home", page("<text>首页</text><text br='true' eventtype='1' linkurl='/res/icons/http/help_use.xml'>去帮助</text>"));
		Phone.waitForText("首页");
		Phone.focusText("去帮助");
		Phone.press(-5);
		Phone.waitForText("使用帮助");
		Phone.press(-7);
		Phone.waitForText("首页");
	}

	@Test
	public void longPageScrollsAndFocusMovesItemByItem() {
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < 30; i++)
			b.append("<text br='true'>行" + i + "</text>");
		Phone.show("t:long", page(b.toString()));
		Phone.waitForText("行29");
		assertEquals("行0", ((TextElement) Phone.focused()).text);
		Phone.press(-2);
		assertEquals("行1", ((TextElement) Phone.focused()).text);
		Phone.focusText("行25");
		Widget w = Phone.focused();
		assertTrue("scrolled into view", w.originY > 0);
	}

	@Test
	public void dialogButtonsEachRunTheirEvent() {
		String dialog = "<text br='true' eventtype='9' title='问' text='去哪里' leftname='帮助' rightname='关于'"
				+ " leftevent='1' leftarg='/res/icons/http/help_use.xml' rightevent='40'>对话</text>";
		Phone.show("t:dialog", page(dialog));
		Phone.focusText("对话");
		Phone.press(-5);
		Phone.waitForDialog("去哪里");
		// -6 runs the left button's event (1, the help page). On a fresh copy of the dialog, -7
		// runs the right one (40, the dialog showing 版本). clearDialogs in between keeps the first
		// message from satisfying the second wait.
		Phone.press(-6);
		Phone.waitForText("使用帮助");
		Phone.clearDialogs();
		Phone.show("t:dialog", page(dialog));
		Phone.focusText("对话");
		Phone.press(-5);
		Phone.waitForDialog("去哪里");
		Phone.press(-7);
		Phone.waitForDialog("版本");
	}

	@Test
	public void aDialogButtonWithEventNineOpensTheSameDialogAgain() {
		Phone.show("t:dialog9", page("<text br='true' eventtype='9' title='问' text='再看一次' leftname='再看' rightname='关闭'"
				+ " leftevent='9' rightevent='18'>对话九</text>"));
		Phone.focusText("对话九");
		Phone.press(-5);
		Phone.waitForDialog("再看一次");
		final Object first = Navigator.getInstance().dialogs.elementAt(0);
		// Made active so the key press reaches this dialog. The wait needs exactly one queued
		// dialog with the same message that is not the first object, so the reopened dialog
		// replaces it rather than stacking a second.
		MainCanvas.activeDialog = (PopupDialog) first;
		Phone.press(-6);
		Phone.waitFor(new Phone.Condition() {
			public boolean holds() {
				return Phone.dialogs().equals("再看一次\n") && Navigator.getInstance().dialogs.elementAt(0) != first;
			}
		}, 5000);
	}

	@Test
	public void anOptionWithoutAnIconPaints() {
		Phone.show("t:option", page("<option title='颜色' content='红|绿' eventtypes='1|1' arg='/a.xml|/b.xml'/>"));
		// Passes if painting an option that has no icon throws nothing; the wait covers the
		// asynchronous show.
		Phone.waitFor(new Phone.Condition() {
			public boolean holds() {
				return Navigator.current != null && Navigator.current.getData() instanceof ChoiceItem;
			}
		}, 5000);
		Widget option = (Widget) Navigator.current.getData();
		option.paint(javax.microedition.lcdui.Image.createImage(Config.screenWidth, Config.screenHeight).getGraphics());
	}

	@Test
	public void groupFieldPopupSetsTheChosenValue() {
		Phone.show("t:group", page("<text>类别</text><group br='true' name='type' title='类别' label='请选择'>"
				+ "<node subtitle='建议'/><node subtitle='问题'><node subtitle='查词'/></node></group>"));
		Phone.waitForText("类别");
		Phone.press(-2);
		CityItem field = (CityItem) Phone.focused();
		Phone.press(-5);
		Phone.waitFor(new Phone.Condition() {
			public boolean holds() {
				return MainCanvas.popupMenu != null && MainCanvas.popupMenu.getState() == 1;
			}
		}, 5000);
		Phone.press(-2); // 问题
		Phone.press(-5); // expands
		Phone.press(-2); // 查词
		Phone.press(-5);
		// Choosing a leaf sets both the value and the label to its subtitle and closes the popup.
		assertEquals("查词", field.getValue());
		assertEquals("查词", field.getLabel());
		assertTrue("popup closed", MainCanvas.popupMenu == null);
	}

	@Test
	public void queuedMessageOpensWithStarAndTipShowsItsText() {
		Phone.show("t:msg", page("<text>消息页</text>").replace("</root>", "<action eventtype='11' syseventtype='1'"
				+ " syseventarg='/res/icons/http/help_use.xml' id='m1'/><action eventtype='17' scolltext='今日提示'/></root>"));
		Phone.waitForText("消息页");
		Phone.waitFor(new Phone.Condition() {
			public boolean holds() {
				return Navigator.getInstance().messages.size() == 1 && MainCanvas.tipDialog.text.equals("今日提示");
			}
		}, 5000);
		Phone.press(42);
		Phone.waitForText("使用帮助");
		assertEquals(0, Navigator.getInstance().messages.size());
	}

	@Test
	public void tabsTurnWithKeysOneAndThreeFromTheMarkedTab() {
		String keys = "<shotcut eventtype='38' key='1'/><shotcut eventtype='45' key='3'/>" + MENUS + "</page></root>";
		// t:tab3 is shown first so that a page exists under that url when tab links point to it.
		// Each page marks its current tab with showtype 1, and keys '1' and '3' are bound to
		// events 38 and 45.
		Phone.show("t:tab3", "<root><page id='0' title='标签'><tab name='二' linkurl='t:tab2' eventtype='1'/>"
				+ "<tab name='三' linkurl='t:tab3' eventtype='1' showtype='1'/><text>第三页</text>" + keys);
		Phone.waitForText("第三页");
		Phone.show("t:tab2", "<root><page id='0' title='标签'><tab name='帮助' linkurl='/res/icons/http/help_use.xml' eventtype='1'/>"
				+ "<tab name='二' linkurl='t:tab2' eventtype='1' showtype='1'/><tab name='三' linkurl='t:tab3' eventtype='1'/>"
				+ "<text>第二页</text>" + keys);
		Phone.waitForText("第二页");
		assertEquals("二", PageFactory.getCurrentText());
		Phone.press('3');
		Phone.waitForText("第三页");
		assertEquals("三", PageFactory.getCurrentText());
		Phone.press('1');
		Phone.waitForText("第二页");
		assertEquals("二", PageFactory.getCurrentText());
		// '1' turns back from the marked tab in the shown page's own list: from 三 on t:tab3 it
		// reached 二, and from 二 on t:tab2 it reaches 帮助.
		Phone.press('1');
		Phone.waitForText("使用帮助");
	}
}
