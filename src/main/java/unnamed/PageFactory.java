/*
 * Turns string-to-string attribute tables into widgets and assembles them into pages. Each create
 * method builds one widget kind and reads its own keys, then most pass the widget through
 * applyAttributes, which sets the shared style, event, id, log and parent and the fields chosen by
 * the widget's getType(). Static state ties the calls together: childrenByParent holds either a
 * Vector of children (filled by createGroup and createInputField, read by createLinkGroup) or a
 * TreeNode (stored by createCollapsible, found as a parent by applyAttributes), so creation order
 * decides what gets linked. appendElement grows the firstElement/lastElement chain. The two build
 * methods reset that chain, add a tab, fill the chain and wrap everything with key mappings and a
 * button bar into a PageInfo.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Creates page widgets from parsed attribute tables (HTML-like content).
 * Builds the widget tree for PageInfo rendering.
 */
public final class PageFactory {

	/**
	 * Single shared header panel that every tab lands in via addEntry; createRootLayout and
	 * createPageLayout reposition it, and clearLayout empties it.
	 */
	public static final TabbedPanel rootPanel = new TabbedPanel();
	/**
	 * Panel placed directly below rootPanel; both layout methods link it as rootPanel's
	 * nextSibling.
	 */
	public static final ScrollableItemList subPanel = new ScrollableItemList();
	/**
	 * Keyed by a parent id string; a value is either a Vector of child widgets or one collapsible
	 * TreeNode, and createCollapsible replaces whatever was stored under its id, including a
	 * Vector.
	 */
	public static Hashtable childrenByParent = new Hashtable();

	/**
	 * Read by applyAttributes using the "style" attribute as the key; a hit reuses the cached
	 * TextStyle object instead of building a new one from the table.
	 */
	public static Hashtable styleCache = new Hashtable(5);
	public static Hashtable tagCache = new Hashtable(5);
	/**
	 * Only addEntryFromAttributes clears this flag, and it does so before calling clearLayout, so
	 * the wipe happens once per page build.
	 */
	public static boolean pendingTabReset = false;

	// Head and tail of the linked chain of page elements
	public static Widget firstElement = null;
	/**
	 * Only meaningful while firstElement is non-null; appendElement tests firstElement, so
	 * resetting firstElement alone is enough to start a new chain.
	 */
	public static Widget lastElement = null;



	private static Widget applyAttributes(Widget widget, Hashtable fields) {
		// A missing eventtype becomes -1000; a present but non-numeric value throws
		// NumberFormatException out of this method, because only the color and anchor parses below
		// are caught.
		int eventType = Integer.parseInt(fields.containsKey("eventtype")
			? (String) fields.get("eventtype") : "-1000");
		String idValue = fields.containsKey("id")
			? (String) fields.get("id") : "";

		String styleKey = fields.containsKey("style")
			? (String) fields.get("style") : null;
		TextStyle resolvedStyle;
		// The cache is used only when a "style" key is present and cached; otherwise, e.g. with no
		// "style" key, a fresh TextStyle is built from the whole table.
		if (styleKey != null && styleCache.containsKey(styleKey)) {
			resolvedStyle = (TextStyle) styleCache.get(styleKey);
		} else {
			resolvedStyle = new TextStyle(fields);
		}

		String parentIdStr = fields.containsKey("parent")
			? (String) fields.get("parent") : "-1000";

		Object parentObj = null;

		String logValue = fields.containsKey("log")
			? (String) fields.get("log") : "";

		// The br, ignore, color, bgcolor and anchor steps below write into widget.style, so they
		// have to run after the style is set.
		widget.setStyle(resolvedStyle);
		widget.eventType = eventType;
		widget.id = idValue;
		widget.log = logValue;

		// Only the presence of the key counts, so "br" set to "false" still turns the line break
		// on; the same holds for "ignore".
		if (fields.containsKey("br")) {
			widget.style.lineBreak = true;
		}
		if (fields.containsKey("ignore")) {
			widget.style.ignore = true;
		}
		if (fields.containsKey("color")) {
			String hexFg = fields.containsKey("color")
				? (String) fields.get("color") : "000000";
			try {
				// Colors are parsed as hex, e.g. "016ad4" gives 0x016AD4; a bad value prints a
				// stack trace and leaves the previous color in place.
				int rgb = Integer.parseInt(hexFg, 16);
				widget.style.color = rgb;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		if (fields.containsKey("bgcolor")) {
			String hexBg = fields.containsKey("bgcolor")
				? (String) fields.get("bgcolor") : "ffffff";
			try {
				int rgb = Integer.parseInt(hexBg, 16);
				widget.style.bgColor = rgb;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		if (fields.containsKey("anchor")) {
			String anchorVal = fields.containsKey("anchor")
				? (String) fields.get("anchor") : "20";
			try {
				// Anchor is parsed as decimal, e.g. "20" gives 20; a bad value is printed and
				// ignored.
				widget.style.anchor = Integer.parseInt(anchorVal);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		// A missing parent looks up the key "-1000". Only a Container value is attached; a Vector
		// list stored under the same key is skipped, and no parent is set.
		parentObj = (childrenByParent.containsKey(parentIdStr))
			? childrenByParent.get(parentIdStr) : null;
		if (parentObj instanceof Container) {
			widget.setParent((Container) parentObj);
		}

		// Cases 1, 2, 4, 6, 9, 23 and 43 cast without checking, so a widget whose type code does
		// not match the cast type throws ClassCastException. Cases 0, 3 and 8 check with
		// instanceof and skip silently. Type codes without a case, such as 5, get only the common
		// attributes above.
		switch (widget.getType()) {
		case 0: {
			if (widget instanceof TextAccessor) {
				TextAccessor asWord = (TextAccessor) widget;
				String wordVal = fields.containsKey("word")
					? (String) fields.get("word") : "";
				asWord.setValue(wordVal);
				widget = (Widget) asWord;
			}
			break;
		}
		case 1: {
			Drawable asLink = (Drawable) widget;
			String linkVal = fields.containsKey("linkurl")
				? (String) fields.get("linkurl") : "";
			asLink.setLinkUrl(linkVal);
			widget = (Widget) asLink;
			break;
		}
		case 2: {
			TextCallback asImg = (TextCallback) widget;
			Drawable asLinkImg = (Drawable) widget;
			String src = fields.containsKey("payurl")
				? (String) fields.get("payurl") : "";
			String linkVal = fields.containsKey("linkurl")
				? (String) fields.get("linkurl") : "";
			asImg.setPayUrl(src);
			asLinkImg.setLinkUrl(linkVal);
			widget = (Widget) asImg;
			break;
		}
		case 3: {
			if (widget instanceof AudioElement) {
				AudioElement asAudio = (AudioElement) widget;
				String urlVal = fields.containsKey("audiourl")
					? (String) fields.get("audiourl") : "";
				// A missing parse key means true; a present value is true only when it is exactly
				// "true", so "TRUE" gives false.
				if (fields.containsKey("parse")) {
					String parseVal = (String) fields.get("parse");
					asAudio.setParse(parseVal.equals("true"));
				} else {
					asAudio.setParse(true);
				}
				asAudio.setText(urlVal);
				widget = (Widget) asAudio;
			}
			break;
		}
		case 4: {
			Drawable asLink = (Drawable) widget;
			String linkVal = fields.containsKey("linkurl")
				? (String) fields.get("linkurl") : "";
			asLink.setLinkUrl(linkVal);
			widget = (Widget) asLink;
			break;
		}
		case 6: {
			Drawable asLink = (Drawable) widget;
			String linkVal = fields.containsKey("linkurl")
				? (String) fields.get("linkurl") : "";
			asLink.setLinkUrl(linkVal);
			widget = (Widget) asLink;
			break;
		}
		case 8: {
			if (widget instanceof PhraseElement) {
				PhraseElement asPhrase = (PhraseElement) widget;
				String newWord = fields.containsKey("newword")
					? (String) fields.get("newword") : "";
				String meaning = fields.containsKey("exp")
					? (String) fields.get("exp") : "";
				asPhrase.setNewWord(newWord);
				asPhrase.setExplanation(meaning);
				widget = (Widget) asPhrase;
			}
			break;
		}
		case 9: {
			Preferences dialog = (Preferences) widget;
			String leftLabel = fields.containsKey("leftname")
				? (String) fields.get("leftname") : "";
			String rightLabel = fields.containsKey("rightname")
				? (String) fields.get("rightname") : "";
			String dialogTitle = fields.containsKey("title")
				? (String) fields.get("title") : "";
			String dialogContent = fields.containsKey("text")
				? (String) fields.get("text") : "";
			// Dialog type defaults to 1, level to 0 and both events to -1; the parses are not
			// caught. The button args stay null when absent, while the labels default to "".
			byte dialogType = fields.containsKey("diatype")
				? Byte.parseByte((String) fields.get("diatype")) : (byte) 1;
			int leftEvent = fields.containsKey("leftevent")
				? Integer.parseInt((String) fields.get("leftevent")) : -1;
			int rightEvent = fields.containsKey("rightevent")
				? Integer.parseInt((String) fields.get("rightevent")) : -1;
			String leftArg = fields.containsKey("leftarg")
				? (String) fields.get("leftarg") : null;
			String rightArg = fields.containsKey("rightarg")
				? (String) fields.get("rightarg") : null;
			int level = fields.containsKey("dialevel")
				? Integer.parseInt((String) fields.get("dialevel")) : 0;
			dialog.setLevel(level);
			dialog.setTitle(dialogTitle);
			dialog.setText(dialogContent);
			dialog.setLeftName(leftLabel);
			dialog.setRightName(rightLabel);
			dialog.setLeftEvent(leftEvent);
			dialog.setRightEvent(rightEvent);
			dialog.setRightArg(rightArg);
			dialog.setLeftArg(leftArg);
			dialog.setDialogType(dialogType);
			dialog.setAttributes(fields);
			widget = (Widget) dialog;
			break;
		}
		case 23: {
			Drawable asLink = (Drawable) widget;
			String linkVal = fields.containsKey("linkurl")
				? (String) fields.get("linkurl") : "";
			asLink.setLinkUrl(linkVal);
			widget = (Widget) asLink;
			break;
		}
		case 43: {
			Drawable asLink = (Drawable) widget;
			String linkVal = fields.containsKey("linkurl")
				? (String) fields.get("linkurl") : "";
			asLink.setLinkUrl(linkVal);
			widget = (Widget) asLink;
			break;
		}
		default: {
			break;
		}
		}

		// The casts in the switch never replace the object, so the widget returned is the one
		// passed in, now configured.
		return widget;
	}

	/**
	 * Wraps the City in a CityItem and files it under its parent id, which is "" when the key is
	 * absent. No applyAttributes call is made, so only the style is set, not the id, event or
	 * parent. If a TreeNode is stored under that key, the Vector cast throws ClassCastException.
	 */
	public static CityItem createGroup(City groupItem,
			Hashtable fields) {
		CityItem cityItem = new CityItem(groupItem);
		String parentIdStr = fields.containsKey("parent")
			? (String) fields.get("parent") : "";
		if (childrenByParent.containsKey(parentIdStr)) {
			((Vector) childrenByParent.get(parentIdStr))
				.addElement(cityItem);
		} else {
			// The first child for a parent id creates the list; later children with the same
			// parent id are appended in creation order.
			Vector childList = new Vector(5);
			childList.addElement(cityItem);
			childrenByParent.put(parentIdStr, childList);
		}
		cityItem.style = new TextStyle(fields);
		return cityItem;
	}

	/**
	 * A fixed text element with no attributes applied and no style set here.
	 */
	public static Widget createNoContent() {
		return new TextElement("\u6ca1\u6709\u5185\u5bb9");
	}

	/**
	 * Defaults are name "name", src "", linkurl "", content "", event -1 and show type 0. The show
	 * type is parsed as an int and then narrowed to a byte, e.g. "300" becomes 44.
	 */
	public static final void addEntryFromAttributes(Hashtable fields) {
		// A page build sets pendingTabReset after adding its own tab. The first entry added
		// afterwards wipes the old tabs once before adding.
		if (pendingTabReset) {
			pendingTabReset = false;
			clearLayout();
		}
		String nameVal = fields.containsKey("name")
			? (String) fields.get("name") : "name";
		String srcVal = fields.containsKey("src")
			? (String) fields.get("src") : "";
		String linkVal = fields.containsKey("linkurl")
			? (String) fields.get("linkurl") : "";
		String contentVal = fields.containsKey("content")
			? (String) fields.get("content") : "";
		int eventVal = fields.containsKey("eventtype")
			? Integer.parseInt((String) fields.get("eventtype")) : -1;
		byte showVal = fields.containsKey("showtype")
			? (byte) Integer.parseInt((String) fields.get("showtype")) : 0;
		addEntry(nameVal, linkVal, contentVal, srcVal, eventVal, showVal);
	}

	public static final Widget createSplitLine(Hashtable fields) {
		SplitLineItem lineWidget = new SplitLineItem();
		String showVal = fields.containsKey("isshow")
			? (String) fields.get("isshow") : "true";
		// Only the exact string "true" shows the line; the default is "true", so a missing key
		// also shows it.
		lineWidget.showLine = showVal.equals("true");
		return applyAttributes(lineWidget, fields);
	}

	public static final Widget createDialog(Hashtable fields) {
		// Title and content colors default to 000000 and ffffff, and both events default to -1000.
		// Each color is parsed in its own try, so one bad color does not stop the other; the event
		// parses are not caught.
		MenuItem dialogWidget = new MenuItem();
		String title = fields.containsKey("title")
			? (String) fields.get("title") : "";
		String content = fields.containsKey("content")
			? (String) fields.get("content") : "";
		String leftBtn = fields.containsKey("buttoninfo")
			? (String) fields.get("buttoninfo") : "";
		String rightBtn = fields.containsKey("buttoninfo2")
			? (String) fields.get("buttoninfo2") : "";
		String titleColor = fields.containsKey("titlecolor")
			? (String) fields.get("titlecolor") : "000000";
		String contentColor = fields.containsKey("contentcolor")
			? (String) fields.get("contentcolor") : "ffffff";
		int leftEvent = Integer.parseInt(
			fields.containsKey("eventtype1")
				? (String) fields.get("eventtype1") : "-1000");
		int rightEvent = Integer.parseInt(
			fields.containsKey("eventtype2")
				? (String) fields.get("eventtype2") : "-1000");
		dialogWidget.setFirstEvent(leftEvent);
		dialogWidget.setSecondEvent(rightEvent);
		dialogWidget.setValue(title);
		dialogWidget.setDetail(content);
		dialogWidget.setText(leftBtn);
		dialogWidget.setButtonText(rightBtn);
		try {
			dialogWidget.setTextColor(Integer.parseInt(titleColor, 16));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		try {
			dialogWidget.setDetailColor(Integer.parseInt(contentColor, 16));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return applyAttributes(dialogWidget, fields);
	}

	public static final Widget createMessageItem(String content,
			Hashtable fields) {
		// The content text comes from the parameter, not the table. All four colors share one try
		// block, so a bad value stops the setters after it: with a bad titlefocuscolor, the title
		// color is set but the focus and content colors are not.
		MessageItem titleWidget = new MessageItem();
		String title = fields.containsKey("title")
			? (String) fields.get("title") : "";
		String titleColor = fields.containsKey("titlecolor")
			? (String) fields.get("titlecolor") : "000000";
		String contentColor = fields.containsKey("contentcolor")
			? (String) fields.get("contentcolor") : "ffffff";
		String srcData = fields.containsKey("src")
			? (String) fields.get("src") : "";
		String titleFocusColor = fields.containsKey("titlefocuscolor")
			? (String) fields.get("titlefocuscolor") : "000000";
		String contentFocusColor = fields.containsKey("contentfocuscolor")
			? (String) fields.get("contentfocuscolor") : "000000";
		String nextUrl = fields.containsKey("nextpageurl")
			? (String) fields.get("nextpageurl") : "";
		String isBlackStr = fields.containsKey("isblack")
			? (String) fields.get("isblack") : "";
		titleWidget.setNextPageUrl(nextUrl);
		titleWidget.setTitle(title);
		titleWidget.setContent(content);
		titleWidget.setIconName(srcData);
		// Bold only when isblack is exactly "true"; missing or any other value gives normal
		// weight.
		titleWidget.bold = isBlackStr.equals("true");
		try {
			titleWidget.setTextColor(Integer.parseInt(titleColor, 16));
			titleWidget.setSelectedTextColor(Integer.parseInt(titleFocusColor, 16));
			int normalColor = Integer.parseInt(contentColor, 16);
			int selectedSubtextColor = Integer.parseInt(contentFocusColor, 16);
			titleWidget.setSelectedSubtextColor(selectedSubtextColor);
			titleWidget.setNormalColor(normalColor);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return applyAttributes(titleWidget, fields);
	}

	public static final Widget createOptionItem(Hashtable fields) {
		ChoiceItem optionWidget = new ChoiceItem();
		String titleVal = fields.containsKey("title")
			? (String) fields.get("title") : "";
		String labelsVal = fields.containsKey("content")
			? (String) fields.get("content") : "";
		String iconVal = fields.containsKey("src")
			? (String) fields.get("src") : "";
		String isBlack = fields.containsKey("isblack")
			? (String) fields.get("isblack") : "";
		String eventVal = fields.containsKey("eventtypes")
			? (String) fields.get("eventtypes") : "";
		String argVal = fields.containsKey("arg")
			? (String) fields.get("arg") : "";
		String typeStr = fields.containsKey("type")
			? (String) fields.get("type") : "0";
		optionWidget.setTitle(titleVal, iconVal);
		// The labels, events and args go to setOptions as raw strings. A type of "0", which is
		// also the default, picks layoutRow; any other value picks layoutColumn.
		optionWidget.setOptions(labelsVal, eventVal, argVal,
			typeStr.equals("0") ? ChoiceItem.layoutRow : ChoiceItem.layoutColumn);
		return applyAttributes(optionWidget, fields);
	}

	public static Widget createWordFromAttrs(Hashtable fields) {
		String wordVal = fields.containsKey("word")
			? (String) fields.get("word") : "";
		// The word comes from the "word" key, defaulting to ""; createWordFor builds the same
		// widget from a word passed in directly.
		return applyAttributes(new BracketedTextItem(wordVal), fields);
	}

	public static final Widget createRootLayout() {
		rootPanel.x = 0;
		rootPanel.y = 0;
		// setHeaderHidden sets the header's height: 0 while hidden, so the
		// subPanel starts at y 2 and reaches down to the button bar.
		rootPanel.height = Config.screenWidth + 6;
		rootPanel.setHeaderHidden(true);
		subPanel.x = 0;
		subPanel.y = rootPanel.height + 2;
		// Worked example: with screenWidth 176, screenHeight 208 and barHeight 20,
		// rootPanel.height is 182, subPanel.y is 184 and subPanel.height is 208 - 182 - 20 = 6.
		subPanel.height = Config.screenHeight - rootPanel.height - ButtonBar.barHeight;
		// This sibling link lets traversal move from the header panel into the page panel;
		// createPageLayout builds the same link.
		rootPanel.nextSibling = subPanel;
		subPanel.prevSibling = rootPanel;
		return rootPanel;
	}

	public static void addEntry(String text, String url,
			String placeholder, String iconUrl, int eventType,
			byte showType) {
		rootPanel.addTab(text, url, placeholder, iconUrl, eventType,
			showType);
		// The tab's url is marked used in SettingsStore after the tab is added.
		SettingsStore.getInstance().markUsed(url);
	}

	public static void clearLayout() {
		rootPanel.reset();
		// Scrolling is reset together with the panel contents, so the next page starts at the
		// top-left instead of the old offset.
		rootPanel.viewport.scrollX = 0;
		rootPanel.viewport.scrollY = 0;
	}

	public static String getCurrentText() {
		return rootPanel.getCurrentText();
	}

	/**
	 * Builds a linked chain of text elements from '|'-separated text.
	 */
	public static Widget createTextChain(String text) {
		// Each '|'-separated token becomes one TextElement, linked both ways in token order, e.g.
		// "a|b" yields two nodes. The method returns the head, or null when there are no tokens,
		// and it also sets the Navigator background to white.
		Tokenizer tokens = new Tokenizer(text, '|');
		TextElement chainHead = null;
		TextElement chainPrev = null;
		Navigator.getInstance().setBackgroundColor(0xFFFFFF);
		TextStyle chainStyle = new TextStyle();
		chainStyle.lineBreak = true;
		while (tokens.hasMoreTokens()) {
			String item = tokens.nextToken();
			TextElement chainNode =
				new TextElement(item);
			// All nodes share this one TextStyle instance, so a change to one node's style changes
			// every node in the chain.
			chainNode.style = chainStyle;
			if (chainPrev != null) {
				chainPrev.nextSibling = chainNode;
				chainNode.prevSibling = chainPrev;
			} else {
				chainHead = chainNode;
			}
			chainPrev = chainNode;
		}
		return chainHead;
	}

	public static Widget createPageLayout() {
		rootPanel.x = 0;
		rootPanel.y = 0;
		rootPanel.height = Config.screenWidth + 6;
		rootPanel.title = "\u624b\u673a\u8bcd\u9738";
		rootPanel.setHeaderHidden(false);
		subPanel.x = 0;
		// The offset comes from getTotalHeight rather than the header's height, unlike createRootLayout, where
		// the header is hidden.
		subPanel.y = rootPanel.getTotalHeight() + 2;
		// Unlike the y offset, the height still subtracts rootPanel.height, not the total height.
		subPanel.height =
			Config.screenHeight - rootPanel.height - ButtonBar.barHeight;
		// These ids let other code find the two panels; buildLocalWordPage and buildWordPage later
		// change subPanel.id to "word".
		subPanel.id = "page";
		rootPanel.id = "title";
		rootPanel.nextSibling = subPanel;
		subPanel.prevSibling = rootPanel;
		return rootPanel;
	}

	public static Widget createTextElement(String text, Hashtable fields) {
		return applyAttributes(new TextElement(text), fields);
	}

	public static Widget createTitleItem(Hashtable fields) {
		BannerItem bannerWidget = new BannerItem();
		// A missing title shows the literal text "none".
		bannerWidget.text = fields.containsKey("title")
			? (String) fields.get("title") : "none";
		return applyAttributes(bannerWidget, fields);
	}

	public static Widget createTickerItem(Hashtable fields) {
		TickerItem tickerWidget = new TickerItem();
		// The three values are passed on as single strings; events default to "-1000", name and
		// url to "".
		String nameVal = fields.containsKey("izename")
			? (String) fields.get("izename") : "";
		String eventVal = fields.containsKey("izeevents")
			? (String) fields.get("izeevents") : "-1000";
		String urlVal = fields.containsKey("izeurl")
			? (String) fields.get("izeurl") : "";
		tickerWidget.setTexts(nameVal);
		tickerWidget.setIds(eventVal);
		tickerWidget.setValues(urlVal);
		return applyAttributes(tickerWidget, fields);
	}

	public static Widget createCollapsible(Hashtable fields) {
		String labelVal = fields.containsKey("title")
			? (String) fields.get("title") : "";
		// The type is parsed as the tree level without a catch, default 0. offsetx defaults to 16,
		// and a non-numeric offset also falls back to 16.
		int levelVal = fields.containsKey("type")
			? Integer.parseInt((String) fields.get("type")) : 0;
		String expandStr = fields.containsKey("open")
			? (String) fields.get("open") : "true";
		String offsetStr = fields.containsKey("offsetx")
			? (String) fields.get("offsetx") : "16";
		TreeNode treeWidget =
			new TreeNode(labelVal, levelVal);
		try {
			treeWidget.childOriginX = Integer.parseInt(offsetStr);
		} catch (Exception ex) {
			treeWidget.childOriginX =
				Integer.parseInt("16");
		}
		Widget treeResult = applyAttributes(treeWidget, fields);
		// A node whose parent is still null after applyAttributes, because it had no parent key or
		// no Container was registered under that key, is highlighted.
		if (treeResult.parent == null) {
			((TreeNode) treeResult).setHighlighted(true);
		}
		// Only the exact string "true" expands the node; the default is "true", so a missing key
		// expands it.
		if (expandStr.equals("true")) {
			((TreeNode) treeResult).setExpanded(true);
		} else {
			((TreeNode) treeResult).setExpanded(false);
		}
		// Registers the node under its own id so that widgets created later with this id as their
		// parent attach to it. Nodes without an id all share the key "", and the last one created
		// wins.
		if (childrenByParent.containsKey(treeResult.id)) {
			childrenByParent.remove(treeResult.id);
		}
		childrenByParent.put(treeResult.id, treeResult);
		return treeResult;
	}

	public static Widget createAudioItem(Hashtable fields) {
		String pathVal = fields.containsKey("src")
			? (String) fields.get("src") : "";
		// src may have the form "name;focusIcon". A separator at index 0, or no separator at all,
		// falls to the single-name branch and uses the whole string.
		int sepIdx = pathVal.indexOf(';');
		SoundSource soundWidget = null;

		if (sepIdx > 0) {
			String rawName = pathVal.substring(0, sepIdx);
			String rawPath =
				pathVal.substring(sepIdx + 1, pathVal.length());
			// A relative focus icon takes the directory of the whole src value:
			// "/res/icons/audio_dj.png;audioselected_dj.png" gives name "/res/icons/audio_dj.png"
			// and focus icon "/res/icons/audioselected_dj.png". An empty part after ';' makes
			// charAt(0) throw StringIndexOutOfBoundsException.
			if (rawPath.charAt(0) != '/') {
				String dir =
					pathVal.substring(0,
						pathVal.lastIndexOf('/') + 1);
				rawPath = (new StringBuffer())
					.append(dir).append(rawPath).toString();
			}
			soundWidget = new SoundSource(rawName);
			soundWidget.setFocusIcon(rawPath);
		} else {
			soundWidget = new SoundSource(pathVal);
		}
		return applyAttributes(soundWidget, fields);
	}

	public static Widget createInputField(Hashtable fields) {
		String textVal = fields.containsKey("value")
			? (String) fields.get("value") : "";
		String parentStr = fields.containsKey("parent")
			? (String) fields.get("parent") : "";
		String labelStr = fields.containsKey("name")
			? (String) fields.get("name") : "";
		// Size defaults to 10 and constraints to 0; neither parse is caught, so non-numeric values
		// throw.
		String sizeStr = fields.containsKey("size")
			? (String) fields.get("size") : "10";
		String modeStr = fields.containsKey("constraints")
			? (String) fields.get("constraints") : "0";
		TextInputItem inputWidget =
			new TextInputItem(textVal, labelStr);
		inputWidget.style = new TextStyle(fields);
		inputWidget.setMaxLength(Integer.parseInt(sizeStr));
		inputWidget.setConstraints(Integer.parseInt(modeStr));
		Widget inputResult = applyAttributes(inputWidget, fields);
		// Inputs are filed under their parent id, "" when absent, and this is the list
		// createLinkGroup picks up. A TreeNode stored under the same key makes the Vector cast
		// throw ClassCastException.
		if (childrenByParent.containsKey(parentStr)) {
			((Vector) childrenByParent.get(parentStr))
				.addElement(inputResult);
		} else {
			Vector inputList = new Vector(5);
			inputList.addElement(inputResult);
			childrenByParent.put(parentStr, inputList);
		}
		return inputResult;
	}

	public static Widget createSpacer(Hashtable fields) {
		SpacerElement spacerWidget = new SpacerElement();
		String wVal = fields.containsKey("width")
			? (String) fields.get("width") : "10";
		String hVal = fields.containsKey("height")
			? (String) fields.get("height") : "10";
		// If either number fails to parse, both fall back, e.g. width "abc" with height "30" gives
		// 10 by 10.
		try {
			spacerWidget.setSize(Integer.parseInt(wVal),
				Integer.parseInt(hVal));
		} catch (Exception ex) {
			spacerWidget.setSize(10, 10);
		}
		return applyAttributes(spacerWidget, fields);
	}

	public static Widget createLinkGroup(Hashtable fields) {
		String titleVal = fields.containsKey("value")
			? (String) fields.get("value") : "";
		String urlVal = fields.containsKey("url")
			? (String) fields.get("url") : "";
		GroupElement groupWidget =
			new GroupElement(titleVal, urlVal);
		Widget groupResult = applyAttributes(groupWidget, fields);
		// The group looks up children under its own id, so they must be created before this call;
		// when no list exists, setItems is not called.
		if (childrenByParent.containsKey(groupResult.id)) {
			groupWidget.setItems(
				(Vector) childrenByParent.get(groupResult.id));
		}
		return groupResult;
	}

	/** Create a BracketedTextItem widget from word text. */
	public static Widget createWordFor(String word,
			Hashtable fields) {
		return applyAttributes(new BracketedTextItem(word),
			fields);
	}

	/**
	 * Builds the local page shown for a word that the local dictionary
	 * has no explanation for, with a link to the online explanation.
	 */
	public static PageEntry buildLocalWordPage(String word,
			String backUrl) {
		// Clearing the head starts a new chain; the stale lastElement is replaced on the first
		// appendElement call.
		firstElement = null;
		clearLayout();
		Hashtable fields = new Hashtable(10);
		rootPanel.setCaption("\u672c\u5730\u91ca\u4e49");
		rootPanel.reset();
		Navigator.getInstance().setBackgroundColor(0xffffff);
		subPanel.id = "word";
		fields.clear();
		fields.put("name", "\u91ca\u4e49");
		fields.put("eventtype", "1");
		fields.put("showtype", "1");
		fields.put("linkurl",
			(new StringBuffer()).append(
				"/createdLocalPage.").append(word).toString());
		// If a previous build left pendingTabReset set, this call clears the layout again before
		// adding this page's tab.
		addEntryFromAttributes(fields);
		// Set after this page's own tab, so the tab survives until the next entry is added from
		// attributes.
		pendingTabReset = true;
		fields.clear();
		fields.put("type", "3");
		fields.put("br", "true");
		fields.put("ignore", "true");
		appendElement(createSplitLine(fields));
		fields.clear();
		fields.put("br", "true");
		fields.put("ignore", "true");
		fields.put("anchor", "20");
		appendElement(createTextElement(word, fields));
		fields.clear();
		fields.put("br", "true");
		fields.put("width", "20");
		fields.put("height", "20");
		fields.put("ignore", "true");
		appendElement(createSpacer(fields));
		fields.clear();
		fields.put("br", "true");
		fields.put("ignore", "true");
		fields.put("anchor", "20");
		appendElement(createTextElement(
			"\u672c\u5730\u8bcd\u5178\u6ca1\u6709\u89e3\u91ca", fields));
		fields.clear();
		fields.put("color", "016ad4");
		fields.put("type", "1");
		fields.put("anchor", "20");
		fields.put("eventtype", "1");
		fields.put("br", "true");
		// The word is trimmed and then URL-encoded before it is put into the query string.
		fields.put("linkurl",
			(new StringBuffer())
				.append("&mod=bwordsc&act=simple&word=")
				.append(UrlEncoder.encode(word.trim()))
				.append("&zip=1").toString());
		appendElement(createTextElement(
			"\u8054\u7f51\u91ca\u4e49", fields));
		// Each ButtonItem maps a keypad character to an event type. The same Vector goes to the
		// Navigator and to the page.
		Vector keyMappings = new Vector(18);
		ButtonItem keyItem = new ButtonItem();
		keyItem.eventType = 30;
		keyItem.key = '2';
		keyMappings.addElement(keyItem);
		keyItem = new ButtonItem();
		keyItem.eventType = 31;
		keyItem.key = '8';
		keyMappings.addElement(keyItem);
		keyItem = new ButtonItem();
		keyItem.eventType = 34;
		keyItem.key = '4';
		keyMappings.addElement(keyItem);
		keyItem = new ButtonItem();
		keyItem.eventType = 35;
		keyItem.key = '6';
		keyMappings.addElement(keyItem);
		// The same Vector is later stored in result.keyMappings, so the Navigator and the page
		// share one list object.
		Navigator.getInstance().setKeyMappings(keyMappings);
		ButtonBar buttonBar = new ButtonBar();
		// The same table is passed to both linked buttons and to setRightButton. It is not cleared
		// between these calls.
		fields.clear();
		fields.put("right", "true");
		fields.put("name", "\u8fd4\u56de");
		fields.put("eventtype", "21");
		buttonBar.addButton(5, "\u4e3b\u754c\u9762", true, 0, 1,
			"/rms/res/icons/http/start.xml", fields);
		buttonBar.addButton(1, "\u60c5\u666f\u4f1a\u8bdd", true, 0, 1,
			"&mod=javasc&act=chang&zip=1", fields);
		buttonBar.addButton(3, "\u8bbe\u7f6e", true, 0, -1, null, null);
		buttonBar.addButton(6, "\u9000\u51fa", true, 0, 13, null, null);
		buttonBar.addButton(8, "\u81ea\u52a8\u8054\u7f51", true, 1, 42, null, null);
		buttonBar.setMenuParent(1, 3);
		buttonBar.setRightButton(fields);
		// The page holds rootPanel's tabs, the head of the element chain just built and the button
		// bar, and is returned through the PageEntry return type.
		PageInfo result = new PageInfo();
		result.setTabs(rootPanel.getTabs());
		result.setData(firstElement);
		result.setButtonBar(buttonBar);
		result.keyMappings = keyMappings;
		result.setVisible(true);
		// The tip holds three '|'-separated segments.
		result.tip =
			"1,3\u952e\u5207\u6362\u6807\u7b7e|\u5de6\u53f3\u952e\u7ffb\u9875|#\u952e\u67e5\u8bcd";
		return result;
	}

	/**
	 * Build complete word-display page from ParamList.
	 * Uses 'word=' linkurl and formatted definition entries.
	 */
	public static PageEntry buildWordPage(ParamList wordData,
			String backUrl) {
		// Unlike buildLocalWordPage, clearLayout is not called here; rootPanel.reset runs, but the
		// scroll offsets are kept.
		firstElement = null;
		Hashtable fields = new Hashtable(10);
		rootPanel.setCaption("\u672c\u5730\u91ca\u4e49");
		rootPanel.reset();
		Navigator.getInstance().setBackgroundColor(0xffffff);
		subPanel.id = "word";
		fields.clear();
		fields.put("name", "\u91ca\u4e49");
		fields.put("eventtype", "1");
		fields.put("showtype", "1");
		// The tab link here is the fixed "/createdLocalPage" with no word appended.
		fields.put("linkurl", "/createdLocalPage");
		addEntryFromAttributes(fields);
		pendingTabReset = true;
		fields.clear();
		fields.put("type", "3");
		fields.put("br", "true");
		fields.put("ignore", "true");
		appendElement(createSplitLine(fields));
		fields.clear();
		fields.put("br", "true");
		fields.put("type", "8");
		fields.put("ignore", "true");
		appendElement(createTextElement(wordData.title, fields));
		// Phonetics appear only when non-null and non-empty. The label element breaks the line,
		// and the phonetic element, which has no br, follows on the same line.
		if (wordData.phonetic != null
				&& wordData.phonetic.length() > 0) {
			fields.clear();
			fields.put("br", "true");
			fields.put("ignore", "true");
			appendElement(createTextElement(
				"[\u82f1]", fields));
			fields.clear();
			fields.put("ignore", "true");
			appendElement(
				createWordFor(wordData.phonetic, fields));
		}
		// The audio item is added only when hasAudio is set. Type "5" has no case in applyAttributes,
		// so only the common attributes are applied there. charAt(0) throws on an empty word.
		if (wordData.hasAudio) {
			fields.clear();
			fields.put("src",
				"/res/icons/audio_dj.png;audioselected_dj.png");
			fields.put("eventtype", "3");
			fields.put("audiourl",
				(new StringBuffer())
					.append("http://media.wordserver.example/amr/")
					.append(wordData.title.charAt(0)).append("/")
					.append(wordData.title)
					.append(".amr").toString());
			fields.put("type", "5");
			fields.put("parse", "false");
			appendElement(createAudioItem(fields));
		}
		// definitionKinds is read at the same index as definitions, so it needs at least as many
		// entries, or elementAt throws ArrayIndexOutOfBoundsException.
		int definitionCount = wordData.definitions.size();
		for (int i = 0; i < definitionCount; i++) {
			fields.clear();
			fields.put("br", "true");
			if (((String) wordData.definitionKinds.elementAt(i))
					.equals("0")) {
				fields.put("type", "8");
			} else {
				fields.put("type", "8");
			}
			fields.put("ignore", "true");
			appendElement(createTextElement(
				(String) wordData.definitions.elementAt(i), fields));
		}
		int exampleCount = wordData.examples.size();
		for (int i = 0; i < exampleCount; i++) {
			fields.clear();
			fields.put("br", "true");
			// Examples name "1" as their parent and are grayed; they attach only if a Container is
			// registered under "1" in childrenByParent.
			fields.put("parent", "1");
			fields.put("color", "666666");
			fields.put("ignore", "true");
			appendElement(createTextElement(
				(String) wordData.examples.elementAt(i), fields));
		}
		fields.clear();
		fields.put("color", "016ad4");
		fields.put("type", "1");
		fields.put("eventtype", "1");
		fields.put("br", "true");
		// The title is encoded as is, without the trim used in buildLocalWordPage.
		fields.put("linkurl",
			(new StringBuffer())
				.append("&mod=bwordsc&act=simple&word=")
				.append(UrlEncoder.encode(wordData.title))
				.append("&zip=1").toString());
		appendElement(createTextElement(
			"\u8054\u7f51\u91ca\u4e49", fields));
		Vector keyMappings = new Vector(18);
		ButtonItem keyItem = new ButtonItem();
		keyItem.eventType = 36;
		keyItem.key = '5';
		keyMappings.addElement(keyItem);
		keyItem = new ButtonItem();
		keyItem.eventType = 37;
		keyItem.key = '#';
		keyMappings.addElement(keyItem);
		keyItem = new ButtonItem();
		keyItem.eventType = 39;
		keyItem.key = '*';
		keyMappings.addElement(keyItem);
		keyItem = new ButtonItem();
		keyItem.eventType = 30;
		keyItem.key = '2';
		keyMappings.addElement(keyItem);
		keyItem = new ButtonItem();
		keyItem.eventType = 31;
		keyItem.key = '8';
		keyMappings.addElement(keyItem);
		keyItem = new ButtonItem();
		keyItem.eventType = 34;
		keyItem.key = '4';
		keyMappings.addElement(keyItem);
		keyItem = new ButtonItem();
		keyItem.eventType = 35;
		keyItem.key = '6';
		keyMappings.addElement(keyItem);
		keyItem = new ButtonItem();
		keyItem.eventType = 40;
		keyItem.key = '0';
		// The '0' key carries the same audio URL as the audio item, but it is built even when
		// hasAudio is false, so an empty title throws here as well.
		keyItem.url =
			(new StringBuffer())
				.append("http://media.wordserver.example/amr/")
				.append(wordData.title.charAt(0))
				.append("/").append(wordData.title)
				.append(".amr").toString();
		keyMappings.addElement(keyItem);
		Navigator.getInstance().setKeyMappings(keyMappings);
		ButtonBar buttonBar = new ButtonBar();
		fields.clear();
		fields.put("right", "true");
		fields.put("name", "\u8fd4\u56de");
		fields.put("eventtype", "21");
		buttonBar.addButton(5, "\u4e3b\u754c\u9762", true, 0, 1,
			"/rms/res/icons/http/start.xml", fields);
		buttonBar.addButton(1, "\u60c5\u666f\u4f1a\u8bdd", true, 0, 1,
			"&mod=javasc&act=chang&zip=1", fields);
		buttonBar.addButton(3, "\u8bbe\u7f6e", true, 0, -1, null, null);
		buttonBar.addButton(6, "\u9000\u51fa", true, 0, 13, null, null);
		buttonBar.addButton(8, "\u81ea\u52a8\u8054\u7f51", true, 1, 42, null, null);
		buttonBar.setMenuParent(1, 3);
		buttonBar.setRightButton(fields);
		PageInfo result = new PageInfo();
		result.setData(firstElement);
		result.setTabs(rootPanel.getTabs());
		result.setButtonBar(buttonBar);
		result.setTabs(rootPanel.getTabs());
		result.keyMappings = keyMappings;
		result.setVisible(true);
		result.tip =
			"1,3\u952e\u5207\u6362\u6807\u7b7e|\u5de6\u53f3\u952e\u7ffb\u9875|#\u952e\u67e5\u8bcd";
		return result;
	}

	/** Appends a widget to the linked chain of page elements. */
	static void appendElement(Widget newItem) {
		// A null widget is skipped. The first widget becomes both head and tail; each later widget
		// is linked both ways after the current tail and becomes the new tail.
		if (newItem != null) {
			if (firstElement == null) {
				firstElement = newItem;
				lastElement = firstElement;
			} else {
				lastElement.nextSibling = newItem;
				newItem.prevSibling = lastElement;
				lastElement = newItem;
			}
		}
	}

	public static void setTabs(Vector tabs) {
		// Hands the given Vector straight to rootPanel, replacing the tabs it shows.
		rootPanel.setTabs(tabs);
	}
}
