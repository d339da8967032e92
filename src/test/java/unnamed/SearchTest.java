/*
 * Exercises the word search form with the server port closed: suggestions while typing, the
 * empty-input error, history kept across searches, and the hint shown on focus. open() presses
 * '#', which each test page binds through a shotcut to event 37, and waits for the Form. Commands
 * are fired by calling commandAction on the Form's private listener, found by reflection through
 * Phone.field.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class SearchTest {
	@BeforeClass
	public static void boot() {
		Phone.startAccepted();
		// Nothing listens on this port, so a search that goes to the server fails and ends in the
		// connection error dialog.
		Config.port = String.valueOf(Phone.closedPort());
	}

	@Before
	public void clean() {
		Phone.clearDialogs();
	}

	private static HistorySearchScreen open() {
		HistorySearchScreen.openCount = 0;
		Phone.press('#');
		Phone.waitFor(new Phone.Condition() {
			public boolean holds() {
				return Phone.current() instanceof Form;
			}
		}, 5000);
		return null;
	}

	private static Form form() {
		return (Form) Phone.current();
	}

	private static void command(String field) {
		Form form = form();
		Object listener = Phone.field(form, "listener");
		((HistorySearchScreen) listener).commandAction((Command) Phone.field(listener, field), form);
	}

	/**
	 * Joins the entries of every ChoiceGroup on the form, each followed by a comma, e.g.
	 * "ap,apart,". It returns an empty string when there are none.
	 */
	private static String choices() {
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < form().size(); i++)
			if (form().get(i) instanceof ChoiceGroup) {
				ChoiceGroup c = (ChoiceGroup) form().get(i);
				for (int j = 0; j < c.size(); j++)
					b.append(c.getString(j)).append(',');
			}
		return b.toString();
	}

	@Test
	public void typingListsSuggestionsAndEmptySearchShowsTheErrorLine() {
		Phone.show("t:search1", PagesTest.page("<text>查词页</text><shotcut eventtype='37' key='#'/>"));
		Phone.waitForText("查词页");
		open();
		assertEquals("&mod=bwordsc&act=simple&word=", ((HistorySearchScreen) Phone.field(form(), "listener")).baseUrl);
		((TextField) form().get(0)).setString("ap");
		Phone.waitFor(new Phone.Condition() {
			public boolean holds() {
				return choices().startsWith("ap,apart,ape,appear,apple,");
			}
		}, 5000);
		((TextField) form().get(0)).setString("");
		Phone.sleep(300);
		command("searchCommand");
		// The error line is the form's last item.
		String text = ((StringItem) form().get(form().size() - 1)).getText();
		assertEquals("您的输入不能为空或者您输入了特殊字符", text);
		command("backCommand");
		backToApp();
	}

	private static void backToApp() {
		Phone.waitFor(new Phone.Condition() {
			public boolean holds() {
				return Phone.current() == Navigator.getInstance();
			}
		}, 5000);
	}

	@Test
	public void aSearchedWordIsInTheHistoryNextTime() {
		Phone.show("t:search2", PagesTest.page("<text>历史页</text><shotcut eventtype='37' key='#'/>"));
		Phone.waitForText("历史页");
		open();
		((TextField) form().get(0)).setString("book");
		Phone.sleep(300);
		command("searchCommand");
		backToApp();
		// the search goes to the server, which is not there: after one retry the error shows
		Phone.waitForDialog("服务器数据连接错误");
		Phone.clearDialogs();
		open();
		// The second opening lists the history heading first and the searched word right after it.
		assertTrue(choices(), choices().startsWith("以下为搜索历史,book,"));
		command("backCommand");
		backToApp();
	}

	@Test
	public void focusOnAWordShowsItsFirstDefinitionAsHint() {
		Phone.clearDialogs();
		Phone.show("t:hint", PagesTest.page("<text>你好</text><text br='true'>apple</text>"));
		Phone.waitForText("apple");
		// One down press moves focus from 你好 to apple, and the toast then shows the word's first
		// definition.
		Phone.press(-2);
		assertEquals("apple", ((TextElement) Phone.focused()).text);
		assertEquals("苹果", MainCanvas.toastDialog.text);
	}
}
