/*
 * Checks the local dictionary on a started phone. Event 0 links look up a known English word, a
 * Chinese word and an unknown word. The tests also decode one entry directly and run a prefix
 * search.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class DictionaryTest {
	@BeforeClass
	public static void boot() {
		Phone.startAccepted();
	}

	/**
	 * Dialogs left over from an earlier test are cleared, so each wait sees only its own.
	 */
	@Before
	public void clean() {
		Phone.clearDialogs();
	}

	@Test
	public void knownWordsOpenTheirWordPage() {
		Phone.run(new LinkAction(0, "apple"));
		Phone.waitForText("苹果");
		assertTrue("phonetic line", Phone.pageText().indexOf("[英]") >= 0);
		assertTrue(Phone.pageText().indexOf("联网释义") >= 0);
		Phone.run(new LinkAction(0, "学习"));
		Phone.waitForText("study");
	}

	@Test
	public void unknownWordOpensTheNoExplanationPage() {
		Phone.run(new LinkAction(0, "qwertyx"));
		Phone.waitForText("本地词典没有解释");
		assertTrue(Phone.pageText().indexOf("qwertyx") >= 0);
	}

	@Test
	public void lookupDecodesTheEntryLines() {
		// The lookup matches regardless of case: "Apple" finds the entry titled "apple".
		ParamList p = SharedStore.getInstance().lookup("Apple", 0);
		assertEquals("apple", p.title);
		assertEquals("n.名词", p.definitions.elementAt(0));
		assertEquals("0", p.definitionKinds.elementAt(1));
		assertTrue(p.hasAudio);
		assertTrue(p.examples.size() >= 2);
		// A prefix that is not itself an entry gives null.
		assertNull(SharedStore.getInstance().lookup("appl", 0));
	}

	@Test
	public void prefixSearchListsWordsFromThePrefix() {
		DictionaryIndex index = new DictionaryIndex();
		assertEquals("apart", index.findFirst("ap", 0));
		// findNext continues from the word findFirst returned, so it is called after findFirst.
		String next = index.findNext();
		assertTrue(next.startsWith("ap"));
	}
}
