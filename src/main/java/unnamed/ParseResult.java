/*
 * Parses a page document in one streaming pass. Each call replaces the static pages and actions
 * lists. Per-page state (the current PageInfo, its ButtonBar and its key list) lives in locals,
 * while widget layout builds up in PageFactory's static fields; those fields are reset when a page
 * starts and collected at its end tag. Widget tags go through widget(), and a group recurses
 * through readNodes to build a City tree before its field is made.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the app's XML pages. A <root> holds <page> elements, each read into a PageInfo (pages),
 * and <action> elements, read into ActionSpecs (getActions()). Inside a page each widget tag is
 * built by its PageFactory factory: text, item, word, title, ize, tree, audio, input, space,
 * button, dialog, option, line, group (with nested <node label subtitle> elements) and tab; <menu>
 * entries make the page's ButtonBar and <shotcut> its key mappings. Page id "start" is 53, the
 * start page; a <startpage> element carries the widgets of a new start page.
 */
public class ParseResult {
	public static Vector pages = new Vector(2);
	private static Vector actions = new Vector(2);

	public static Vector getActions() {
		return actions;
	}

	/**
	 * Synchronized so that two parses cannot interleave their use of the shared static lists and
	 * PageFactory fields.
	 */
	public static synchronized void parse(InputStream in) throws XmlPullParserException, IOException {
		pages = new Vector(2);
		actions = new Vector(2);
		byte[] bytes = GraphicsUtil.readAllBytes(in);
		// Anything before <root>, such as the start page's own prolog, is skipped.
		String text = new String(bytes, "UTF-8");
		int start = text.indexOf("<root");
		// indexOf gives a char index, but the stream needs a byte offset, so the prefix is
		// re-encoded: a prefix of one three-byte Chinese character gives start 3, not 1. With no
		// <root, parsing starts at byte 0.
		start = start < 0 ? 0 : text.substring(0, start).getBytes("UTF-8").length;
		KXmlParser parser = new KXmlParser();
		parser.setInput(new ByteArrayInputStream(bytes, start, bytes.length - start), "UTF-8");
		PageInfo page = null;
		ButtonBar bar = null;
		Vector keys = null;
		int event;
		while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
			// The end tag is handled before the START_TAG filter below. The page != null check
			// makes a stray </page> do nothing. keys replaces keyMappings outright, while setTabs
			// copies the tabs.
			if (event == XmlPullParser.END_TAG && parser.getName().equals("page") && page != null) {
				page.setData(PageFactory.firstElement);
				page.setTabs(PageFactory.rootPanel.getTabs());
				page.setIndex(PageFactory.rootPanel.selected);
				page.setButtonBar(bar);
				page.keyMappings = keys;
				pages.addElement(page);
				page = null;
				continue;
			}
			if (event != XmlPullParser.START_TAG)
				continue;
			String tag = parser.getName();
			Hashtable a = attributes(parser);
			if (tag.equals("page")) {
				page = new PageInfo();
				String id = (String) a.get("id");
				// "start" is tested first because number() would turn the non-numeric id into the
				// default 0.
				page.id = "start".equals(id) ? 53 : number(a, "id", 0);
				page.name = (String) a.get("name");
				page.level = number(a, "level", 1);
				page.visible = !"false".equals(a.get("visible"));
				page.tip = a.containsKey("tip") ? (String) a.get("tip") : "";
				page.setPageName(a.containsKey("title") ? (String) a.get("title") : "");
				page.setScreenName(a.containsKey("screen") ? (String) a.get("screen") : "page");
				// bgcolor is hex without a prefix, so the default "ffffff" gives 0xFFFFFF. A
				// non-hex value throws NumberFormatException out of parse.
				page.setBackgroundColor(Integer.parseInt(a.containsKey("bgcolor") ? (String) a.get("bgcolor") : "ffffff", 16));
				// Clears the layout left by the previous page so its widgets do not carry into
				// this one.
				PageFactory.firstElement = null;
				PageFactory.clearLayout();
				PageFactory.childrenByParent.clear();
				bar = new ButtonBar();
				keys = new Vector(4);
			} else if (tag.equals("action")) {
				actions.addElement(new ActionSpec(number(a, "eventtype", -1), a));
			} else if (tag.equals("startpage")) {
				// nextText consumes the element's text and end tag, so its content is not parsed
				// here as widgets.
				TaskRunner.getInstance().enqueue(new StartPage(parser.nextText()));
			} else if (page == null) {
				continue;
			} else if (tag.equals("menu")) {
				if ("true".equals(a.get("right"))) {
					bar.setRightButton(a);
				} else {
					bar.addButton(number(a, "id", 0), (String) a.get("name"), true, number(a, "container", 0),
							number(a, "eventtype", -1), (String) a.get("arg"), a);
					// A parent attribute records that the items of this container open from the
					// item whose id is parent.
					if (a.containsKey("parent"))
						bar.setMenuParent(number(a, "container", 0), number(a, "parent", 0));
				}
			} else if (tag.equals("shotcut")) {
				ButtonItem key = new ButtonItem();
				// A missing key attribute throws NullPointerException, and an empty one throws
				// StringIndexOutOfBoundsException.
				key.key = ((String) a.get("key")).charAt(0);
				key.eventType = number(a, "eventtype", -1);
				key.url = (String) a.get("arg");
				keys.addElement(key);
			} else if (tag.equals("tab")) {
				PageFactory.addEntryFromAttributes(a);
			} else {
				Widget w = widget(tag, a, parser);
				if (w != null)
					PageFactory.appendElement(w);
			}
		}
	}

	/**
	 * Returns null for an unknown tag, and parse then drops it. text and item read their body with
	 * nextText.
	 */
	private static Widget widget(String tag, Hashtable a, KXmlParser parser) throws XmlPullParserException, IOException {
		if (tag.equals("text"))
			return PageFactory.createTextElement(parser.nextText(), a);
		if (tag.equals("item"))
			return PageFactory.createMessageItem(parser.nextText(), a);
		if (tag.equals("word"))
			return PageFactory.createWordFromAttrs(a);
		if (tag.equals("title"))
			return PageFactory.createTitleItem(a);
		if (tag.equals("ize"))
			return PageFactory.createTickerItem(a);
		if (tag.equals("tree"))
			return PageFactory.createCollapsible(a);
		if (tag.equals("audio"))
			return PageFactory.createAudioItem(a);
		if (tag.equals("input"))
			return PageFactory.createInputField(a);
		if (tag.equals("space"))
			return PageFactory.createSpacer(a);
		if (tag.equals("button"))
			return PageFactory.createLinkGroup(a);
		if (tag.equals("dialog"))
			return PageFactory.createDialog(a);
		if (tag.equals("option"))
			return PageFactory.createOptionItem(a);
		if (tag.equals("line"))
			return PageFactory.createSplitLine(a);
		if (tag.equals("group")) {
			City root = new City();
			root.setLabel(a.containsKey("name") ? (String) a.get("name") : "");
			root.setSubtitle(a.containsKey("title") ? (String) a.get("title") : "");
			// readNodes consumes everything up to the group's end tag, so the tree is complete
			// before createGroup receives it.
			readNodes(root, parser);
			CityItem field = PageFactory.createGroup(root, a);
			if (a.containsKey("label"))
				field.setLabel((String) a.get("label"));
			return field;
		}
		return null;
	}

	/**
	 * Reads the <node> children of the element just started, down to its end tag.
	 */
	private static void readNodes(City parent, KXmlParser parser) throws XmlPullParserException, IOException {
		int event;
		// Each recursive call consumes its own node's end tag, so the END_TAG that stops this loop
		// belongs to the parent. Text between nodes is ignored.
		while ((event = parser.next()) != XmlPullParser.END_TAG) {
			if (event == XmlPullParser.START_TAG) {
				City node = new City();
				Hashtable a = attributes(parser);
				node.setLabel(a.containsKey("label") ? (String) a.get("label") : "");
				node.setSubtitle(a.containsKey("subtitle") ? (String) a.get("subtitle") : "");
				parent.addChild(node);
				readNodes(node, parser);
			}
		}
	}

	private static Hashtable attributes(XmlPullParser parser) {
		// A fresh table is built for each element, so ActionSpecs and menu entries each keep their
		// own attribute map.
		Hashtable a = new Hashtable(8);
		for (int i = 0; i < parser.getAttributeCount(); i++)
			a.put(parser.getAttributeName(i), parser.getAttributeValue(i));
		return a;
	}

	/**
	 * A missing key gives the default. A non-numeric value prints a stack trace and also gives the
	 * default: level="x" yields 1.
	 */
	private static int number(Hashtable a, String key, int defaultValue) {
		try {
			if (a.containsKey(key))
				return Integer.parseInt((String) a.get(key));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return defaultValue;
	}
}
