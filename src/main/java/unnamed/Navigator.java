package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Display;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Singleton over MainCanvas that turns server responses into shown pages, cached entries and
 * queued requests. Most public methods only forward to the base class.
 */
public class Navigator extends MainCanvas
        implements GameScreen {
	private SettingsStore store = SettingsStore.getInstance(); // cache of page entries
    public static PageEntry current = null; // the page entry shown last
    private static Navigator instance = null;
    private boolean started = false;

    private Navigator() {
        setFullScreenMode(true);
        setStatusBar(null);
    }

    /**
     * Starts the application loop on this canvas; later calls only show the canvas again.
     */
    public synchronized void start() {
        if (!started) {
            started = true;
            TaskRunner.getInstance().setCanvas(this);
            TaskRunner.getInstance().start();
        }
        showMain();
    }

    /**
     * Back from another screen: full screen again, and everything is repainted.
     */
    public void showMain() {
        setFullScreenMode(true);
        requestRepaint();
    }
	/**
	 * This is lazy and unsynchronized, so the first call must finish before other threads use the
	 * instance.
	 */
	public static Navigator getInstance() { //Singleton
        if (instance == null) 
			instance = new Navigator();
		return instance;
	}
	
    public boolean focusPrevious() {
    	return super.focusPrevious();
    }
    
    public boolean focusNext() {
    	return super.focusNext();
    }
    
    public void openScreen(Widget screen, String screenName) {
    	super.openScreen(screen, screenName);
    }
    
    public void requestRepaint() {
    	super.requestRepaint();
    }
    
    public Display getDisplay() {
    	return super.getDisplay();
    }
    
    public void setDisplay(Display display) {
    	super.setDisplay(display);
    }
    
    public void addDialog(int priority, String okLabel, String backLabel,
                                String title, String message, byte kind,
                                Task leftScreen, Task rightScreen, String word) {
    	super.addDialog(priority, okLabel, backLabel, title, message, kind, leftScreen, rightScreen, word);
    }
    
    public void showAlert(AlertMessage alertMessage) {
    	super.addDialogSimple(alertMessage.priority, alertMessage.okLabel, 
    			alertMessage.cancelLabel, alertMessage.title, 
    			alertMessage.message, alertMessage.type, 
    			alertMessage.okAction, alertMessage.cancelAction);
    }
    
    public Object lookupData(String path) {
    	return super.lookupData(path);
    }
    
    public void showMainList() {
    	super.showMainList();
    }
    
    public void showSecondaryList() {
    	super.showSecondaryList();
    }
    
    public void showPopup(CityItem popup) {
    	super.showPopup(popup);
    }
    
    public void setBackgroundColor(int bgColor) {
    	super.setBackgroundColor(bgColor);
    }
    
    public void removeDialog(PopupDialog dialog) {
    	super.removeDialog(dialog);
    }
    
    public void addMessage(int priority, Task jumpPage, String word) {
    	super.addMessage(priority, jumpPage, word);
    }
    
    public void removeMessage(PopupDialog dialog) {
    	super.removeMessage(dialog);
    }
    
    public void openPageAt(String pageName, int tabIndex) {
    	super.openPageAt(pageName, tabIndex);
    }
    
    public void updateList() {
    	super.updateList();
    }
    
    public void showConfirm(String okLabel, String backLabel, String  message,
                                     Task leftScreen,  Task rightScreen) {
    	super.showConfirm(okLabel, backLabel, message, leftScreen, rightScreen);
    }
    
    public void dismissConfirm() {
    	super.dismissConfirm();
    }
    
    public void showTip(String info) {
    	super.showTip(info);
    }
    
    public Widget getCurrentItem() {
    	return super.getCurrentItem();
    }
    
	public synchronized void setKeyMappings(Vector keyMappings) {
    	super.setKeyMappings(keyMappings);
	}
	
    public Object createPageLayout() {
    	return PageFactory.createPageLayout();
    }
    
    public void setFirstItem(Object item) {
    	super.setFirstItem((Widget) item);
    }
    
    public void setStatusBar(Object owner) {
    	super.setStatusBar((ButtonBar) owner);
    }
    
    /**
     * A null input shows a message and throws ProtocolError 1002. Multipart events return before
     * parsing. Every parse failure is rethrown as that same ProtocolError, so queueing runs only
     * after a full parse.
     */
    public void process(HttpRequest event) {
    	/*
         * if no result read from network, show an exception
		 */
		if (event.input == null) {
			GraphicsUtil.logMessage("没连上网");
			throw new ProtocolError("解析错误", 1002, (byte) 20);
		}
		// nothing to parse in multipart mode
		if (event.multipart)
			return;
		/**
		 * Parse the response from the server
		 */
		try {
			parseResponse(event);
		} catch (XmlPullParserException e) {
			GraphicsUtil.logMessage("Parse" + e.getMessage());
			e.printStackTrace();
			throw new ProtocolError("解析错误", 1002, (byte) 20);
		} catch (IOException e) {
			GraphicsUtil.logMessage(e.getMessage());
			e.printStackTrace();
			throw new ProtocolError("解析错误", 1002, (byte) 20);
		}
		/**
		 * Turn each parsed item into a Task obj
		 */
		Vector specs = ParseResult.getActions();
		int count = specs.size();
		for (int i = 0; i < count; i++) {
			Task next = ActionFactory.createActionFromMap((ActionSpec) specs.elementAt(i));
			/**
			 * Add the current request into dispatcher queue
			 */
			TaskRunner.getInstance().enqueue(next);
		}
		dismissConfirm();
	}
    
    /**
     * Cuts the key at the first "&bhid", then at the first "&zip". For example,
     * "p?a=1&zip=1&bhid=9" gives "p?a=1". A match at position 0 is kept, and a null query throws.
     */
    private String stripParams(String query) {
		String ret = query;
		int index = ret.indexOf("&bhid");
		if (index > 0) {
			ret = ret.substring(0, index);
		}
		index = ret.indexOf("&zip");
		if (index > 0) {
			ret = ret.substring(0, index);
		}
		return ret;
	}
    
    /**
     * Id 50 is cached under its own name, 51 is added to the sub panel, and any other id is shown
     * and cached under the request URL. Invisible entries, and entries loaded in the foreground,
     * are never cached.
     */
    private void parseResponse(HttpRequest event) throws XmlPullParserException, IOException {
		try {
			ParseResult.parse(event.input);
			/**
			 * go through all the entries returned back and show or store them
			 */
			Vector entries = ParseResult.pages;
			int count = entries.size();
			for (int i = 0; i < count; i++) {
				PageEntry entry = (PageEntry) entries.elementAt(i);
				int tagid = entry.id;
				String query = null;
				int level = entry.level;
				switch (tagid) {
				case 50:
					query = stripParams(entry.name);
					if (entry.visible && !event.foreground) {
						store.put(query, entry);
					}
					break;
				case 51:
					addElement((Widget) entry.data);
					break;
				default: // shows the page and stores it
					showPage(entry);
					query = stripParams(event.url);
					if (entry.visible && !event.foreground) {
						store.put(query, entry);
						// Level 1 entries also become the pending entry that onResume shows.
						if (level == 1) {
							store.putLast(query, entry);
						}
					}
					dismissConfirm();
					requestRepaint();
				}
			}
		} finally {
			// Closed on a parse failure too, not only after a full parse.
			if (event.input != null) {
				try {
					event.input.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
				event.input = null;
			}
		}
    }
    
    /**
     * Shows the given page entry.
     */
    public void showPage(PageEntry entry) {
		current = entry;
		// Only PageInfo entries set the list mode, elements, screen, colour and page index, with
		// the list mode chosen before openScreen. The tip, key mappings and status bar apply to
		// every entry.
		if (entry instanceof PageInfo) {
			PageInfo pageinfo = (PageInfo) entry;
			if (pageinfo.isSecondary()) {
				showSecondaryList();
			} else {
				showMainList();
			}
			PageFactory.setTabs(entry.getTabs());
			openScreen((Widget)pageinfo.getData(),
					pageinfo.getScreenName());
			setBackgroundColor(pageinfo.getBackgroundColor());
			openPageAt(pageinfo.getPageName(), pageinfo.getIndex());
		}
		
		showTip(entry.tip);
		setKeyMappings(entry.keyMappings);
		setStatusBar(entry.buttonBar);
		requestRepaint(); 
	}
    
    public boolean hasPage(String url) {
    	return store.contains(url);
    }
    
    public PageEntry getPage(String url) {
    	return store.get(url);
    }
    
    /**
     * Uses putLast, so the page also becomes the entry that nextEntry returns.
     */
    public void putPage(String url, PageEntry page) {
    	store.putLast(url, page);
    }
    
    public boolean hasPending() {
    	return store.hasLast();
    }
    
    public PageEntry nextEntry() {
    	return store.getLast();
    }
    
    public void onShow() {
    }
    
    public Vector parseQuery(String queryString) {
    	return SettingsStore.parseQuery(queryString);
    }
    
    public int getBackgroundColor() {
    	return backgroundColor;
    }

    /**
     * Shows the locally built page first. When autoConnect is 1, it also queues a command 1 request
     * carrying the URL-encoded title.
     */
    public void openLink(ParamList entry, String backUrl) {
        showPage(PageFactory.buildWordPage(entry, backUrl));
        if (Config.autoConnect == 1) {
            LinkAction action = new LinkAction (
                    1, "&mod=bwordsc&act=simple&word="
                            + UrlEncoder.encode(entry.title)
                            + "&zip=1");
            TaskRunner.getInstance().enqueue(action);
        }
    }
    public void openWord(String word, String backUrl) {
        showPage(PageFactory.buildLocalWordPage(word, backUrl));

        if (Config.autoConnect == 1) {
            LinkAction action = new LinkAction (
                    1, "&mod=bwordsc&act=simple&word="
                            + UrlEncoder.encode(word) + "&zip=1");
            TaskRunner.getInstance().enqueue(action);
        }
    }
	public void showError(String info, HttpRequest event) {
		addDialogSimple(254,
				"重试",
				"返回", "出错信息", info, (byte) 0,
				new LinkAction(36, event), null);
	}
	
	public void showLoading() {
		showConfirm("", "取消", "内容获取中", null, new LinkAction(35));
	}
	
	/**
	 * Only a pending id 53 entry replays the cached start page, and only while startPageState is 0
	 * and loaded is set. Clearing loaded limits this to once per write. With no cached data,
	 * process throws before loaded is cleared.
	 */
	public void onResume() {
		if (hasPending()) {
			PageEntry entry = nextEntry();
			if (entry.id == 53
					&& StartPage.startPageState == 0
					&& StartPage.loaded) {
				process(new HttpRequest(StartPage.getStartStream()));
				StartPage.loaded = false;
			} else
				showPage(entry);
		}
	}
	
	public void addElement(Widget item) {
    	PageFactory.subPanel.appendItem(item);
    }
    
    public void clearElements() {
    	PageFactory.subPanel.setItems(null);
	}
    
}
