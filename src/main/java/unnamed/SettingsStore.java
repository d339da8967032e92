package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Cache of parsed pages by url. The "last" page is the one to come back to; release drops, on
 * low memory, every page that is neither last nor named by a tab.
 */
public class SettingsStore {
	private static SettingsStore instance = null;
	private Hashtable pages = new Hashtable(10);
	private Hashtable used = new Hashtable(10);
	private String lastUrl = null;
	/** Kept apart from the cache, so dropping its url does not forget the page to come back to. */
	private PageEntry last = null;

	public static SettingsStore getInstance() {
		if (instance == null)
			instance = new SettingsStore();
		return instance;
	}

	public synchronized void put(String url, PageEntry page) {
		pages.put(url, page);
	}

	public synchronized void putLast(String url, PageEntry page) {
		pages.put(url, page);
		lastUrl = url;
		last = page;
	}

	public synchronized boolean contains(String url) {
		return pages.containsKey(url);
	}

	public synchronized PageEntry get(String url) {
		return (PageEntry) pages.get(url);
	}

	public synchronized boolean hasLast() {
		return last != null;
	}

	public synchronized PageEntry getLast() {
		return last;
	}

	public synchronized void remove(String url) {
		pages.remove(url);
	}

	public synchronized void markUsed(String url) {
		if (url != null)
			used.put(url, url);
	}

	public synchronized void release() {
		Vector drop = new Vector();
		for (Enumeration e = pages.keys(); e.hasMoreElements();) {
			Object url = e.nextElement();
			if (!url.equals(lastUrl) && !used.containsKey(url))
				drop.addElement(url);
		}
		for (int i = 0; i < drop.size(); i++)
			pages.remove(drop.elementAt(i));
	}

	/**
	 * "a=1&b=x" gives the entries a=1 and b=x; a part without '=' gets an empty value.
	 */
	public static Vector parseQuery(String query) {
		Vector entries = new Vector(4);
		Vector parts = TextUtils.splitString(query, '&');
		for (int i = 0; i < parts.size(); i++) {
			String part = (String) parts.elementAt(i);
			int eq = part.indexOf('=');
			TextEntry entry = new TextEntry();
			entry.setName(eq < 0 ? part : part.substring(0, eq));
			entry.setValue(eq < 0 ? "" : part.substring(eq + 1));
			entries.addElement(entry);
		}
		return entries;
	}
}
