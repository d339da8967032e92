/*
 * Exercises the vocabulary store through the Phone harness: each test drives the app with actions
 * or key presses, then waits for a dialog text, a screen name or a store count, because these
 * effects arrive asynchronously. boot runs once per class and clean clears the dialog log before
 * every test. Tests that depend on contents empty the store first with WordListActions((byte) 2),
 * so they don't rely on the order in which tests run.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class VocabularyTest {
	@BeforeClass
	public static void boot() {
		Phone.startAccepted();
	}

	@Before
	public void clean() {
		Phone.clearDialogs();
	}

	/**
	 * Treats a null from loadWords as zero, since an emptied store reads back as null (asserted in
	 * addListDeleteAndClear).
	 */
	private static int count() {
		StringPair[] words = AppController.getInstance().loadWords();
		return words == null ? 0 : words.length;
	}

	@Test
	public void addListDeleteAndClear() {
		Phone.run(new WordListActions((byte) 2));
		Phone.waitForDialog("清空生词本成功");
		Phone.clearDialogs();
		assertNull(AppController.getInstance().loadWords());
		Phone.run(new WordListMenu());
		Phone.waitForDialog("您还没有添加过生词");
		Phone.clearDialogs();

		Phone.run(new WordListActions("apple", "n. 苹果"));
		Phone.run(new WordListActions("book", "n. 书"));
		Phone.run(new WordListActions("apple", "n. 苹果"));
		Phone.waitFor(new Phone.Condition() {
			public boolean holds() {
				return count() == 2;
			}
		}, 5000);
		// The extra wait lets a late third add land, so "apple, book, apple" must truly stay at 2
		// and not just pass on timing.
		Phone.sleep(500);
		assertEquals("no duplicate", 2, count());
		Phone.clearDialogs();
		Phone.run(new WordListActions("", "x"));
		Phone.waitForDialog("添加生词失败");
		Phone.clearDialogs();

		Phone.run(new WordListMenu());
		Phone.waitFor(new Phone.Condition() {
			public boolean holds() {
				return "wordList".equals(MainCanvas.currentScreenName);
			}
		}, 5000);
		// the first row of the list has the focus; delete it (event 15)
		Phone.run(ActionFactory.createActionForCode(15, null, null));
		Phone.waitForDialog("删除生词成功");
		assertEquals(1, count());
		assertEquals("book", AppController.getInstance().loadWords()[0].key);

		Phone.run(ActionFactory.createActionForCode(16, null, null));
		Phone.waitFor(new Phone.Condition() {
			public boolean holds() {
				return count() == 0;
			}
		}, 5000);
	}

	@Test
	public void deletingWithNothingSelectedAsksForASelection() {
		Phone.clearDialogs();
		// Opens the help page first, so the delete action runs with no word row selected.
		Phone.run(new LinkAction(1, "/res/icons/http/help_use.xml"));
		Phone.waitForText("使用帮助");
		Phone.run(new WordListActions((byte) 1));
		Phone.waitForDialog("请选中单词再删除");
		Phone.clearDialogs();
	}

	@Test
	public void aPageWidgetAddsItsWordAndTheWordsStayInTheStore() {
		Phone.run(new WordListActions((byte) 2));
		Phone.waitForDialog("清空生词本成功");
		Phone.clearDialogs();
		Phone.run(new LinkAction(1, "/res/icons/http/recommend.xml"));
		Phone.focusText("把 friend 加入生词本");
		Phone.press(-5);
		Phone.waitForDialog("恭喜您，添加生词成功");
		// what a restart reads: a new store over the same record stores
		byte[] stored = new RecordFileStore().readFile("/wordlist/wordlist.txt");
		assertTrue(new String(stored).indexOf("friend") > 0);
		assertEquals("n. 朋友", AppController.getInstance().loadWords()[0].value);
	}
}
