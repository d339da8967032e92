/*
 * Calls encoders, stores and the word book directly instead of through key presses. The app is
 * booted first so that the stores run on the record store the boot sets up, and so that dialogs
 * raised by the word book land in the app's queue.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the app rests on: encoding, the file store, the page cache, the word book's limits. */
public class RulesTest {
	@BeforeClass
	public static void boot() {
		Phone.startAccepted();
	}

	@Test
	public void queryValuesAreUrlEncodedAsUtf8() {
		// A space becomes '+', '/' becomes %2F, é becomes its two UTF-8 bytes C3 A9, and -_.* stay
		// as they are.
		assertEquals("a+b%2F%C3%A9-_.*", UrlEncoder.encode("a b/é-_.*"));
		assertEquals("%E8%AF%8D", UrlEncoder.encode("词"));
	}

	@Test
	public void fileStoreAppendsOrOverwritesAndForgetsDeletedFiles() {
		RecordFileStore store = new RecordFileStore();
		// The flag true overwrites and its absence appends: "ab" then "cd" gives "abcd". Then "x"
		// with true leaves "x", which a new store instance also reads.
		store.writeFile("/t/a.txt", "ab", true);
		store.writeFile("/t/a.txt", "cd");
		assertEquals("abcd", new String(store.readFile("/t/a.txt")));
		store.writeFile("/t/a.txt", "x", true);
		assertEquals("x", new String(new RecordFileStore().readFile("/t/a.txt")));
		store.deleteFile("/t/a.txt");
		assertNull(store.readFile("/t/a.txt"));
		assertTrue(!store.exists("/t/a.txt"));
	}

	@Test
	public void pageCacheReleaseKeepsTheLastPageAndTabPages() {
		SettingsStore cache = new SettingsStore();
		PageInfo a = new PageInfo(), b = new PageInfo(), c = new PageInfo();
		cache.put("a", a);
		cache.putLast("b", b);
		cache.put("c", c);
		cache.markUsed("c");
		// release drops entries that are neither last nor marked used: a goes, while b (putLast)
		// and c (markUsed) stay.
		cache.release();
		assertTrue(!cache.contains("a"));
		assertEquals(b, cache.getLast());
		assertEquals(c, cache.get("c"));
		assertEquals("word", ((TextEntry) SettingsStore.parseQuery("word=apple&backurl=x").elementAt(0)).getName());
	}

	@Test
	public void wordBookKeepsFiftyWordsAndReportsAMissingWord() {
		SharedStore.getInstance().deleteFile("/wordlist/wordlist.txt");
		for (int i = 0; i < 52; i++)
			AppController.getInstance().addWord(pair("w" + i));
		StringPair[] words = AppController.getInstance().loadWords();
		assertEquals(50, words.length);
		assertEquals("w2", words[0].key);
		Phone.clearDialogs();
		assertNull(AppController.getInstance().deleteWord("nothere"));
		assertTrue(Phone.dialogs().indexOf("没有你要删除的单词") >= 0);
	}

	@Test
	public void storeAndImageErrorsTellTheirCodeWithoutFailingAgain() {
		try {
			new IndexRecord(new byte[0]).getName();
			throw new AssertionError("an empty record has no name");
		} catch (ProtocolError e) {
			e.printStackTrace();
		}
		try {
			SharedStore.getInstance().getFrame("icon.png");
			throw new AssertionError("only /res and http images load");
		} catch (ProtocolError e) {
			assertEquals("错误代码:4", e.getMessage());
		}
	}

	private static StringPair pair(String key) {
		StringPair p = new StringPair();
		p.key = key;
		p.value = "v";
		return p;
	}
}
