/*
 * Coordinates page loading, request failure handling and a small word list for a MIDlet, between a
 * GameScreen UI and the SharedStore request and storage layer. The load method strips query
 * parameters to look up a cached page on the UI. On a miss it routes the url to a classpath
 * resource, the start-page stream or the network store, and process passes responses to the UI. A
 * ProtocolError from the UI flows to handleFailure, which retries once or shows an error. Callers
 * must set the UI and MIDlet before the methods that use them run. The word list is kept as one
 * file holding a count followed by that many UTF key and value pairs; it is read, changed and
 * rewritten whole.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.midlet.MIDlet;

/**
 * Lazily created singleton that also serves as the default Callback for loads it starts itself.
 */
public class AppController implements Callback {

	private static AppController instance = null;

	private MIDlet midlet = null;

	public static PageEntry lastEntry = null;

	private GameScreen ui = null;

	/**
	 * Taken from the store singleton when this controller is constructed; other methods also call
	 * SharedStore.getInstance() directly.
	 */
	public SharedStore store = SharedStore.getInstance();

	/**
	 * Submits a request that handleFailure may retry once because it is cacheable, although it is
	 * flagged not retryable.
	 */
	public void fetch(String url) {
		HttpRequest r = new HttpRequest();
		r.url = url;
		r.retryable = false;
		r.cacheable = true;
		store.submit(r);
	}

	/**
	 * @return
	 */
	public static AppController getInstance() {
		// Created on the first call; every later call returns the same controller.
		if (instance == null) {
			instance = new AppController();
		}
		return instance;
	}

	public void setUi(GameScreen ui) {
		this.ui = ui;
	}

	private AppController() {
	}

	public void setMidlet(MIDlet midlet) {
		this.midlet = midlet;
	}

	/**
	 * Hands the url to the platform, for example a browser or dialer; if no handler exists the
	 * exception is only printed.
	 */
	public void openUrl(String url) {
		try {
			midlet.platformRequest(url);
		} catch (ConnectionNotFoundException e) {
			e.printStackTrace();
		}

	}

	public boolean isShowing(String key) {
		return ui.hasPage(key);
	}

	/**
	 * Multipart requests and null are ignored, and non-cacheable requests only have their attempt
	 * count raised. For a cacheable request the first failure makes attempts 1, which is below 2,
	 * so the queue is cleared and the request is resubmitted. A second failure makes attempts 2
	 * and an error dialog is shown instead.
	 */
	public void handleFailure(HttpRequest http) {
		if (http == null || http.multipart) {
			return; // ignore
		}
		try {
			++http.attempts;
			if (http.attempts < 2 && http.cacheable) {
				GraphicsUtil.logMessage("重试:"
						+ http.url);
				// Clears pending requests before the retry, so the retried request is submitted to
				// an emptied queue.
				SharedStore.getInstance().clearQueue();
				http.multipart = false;
				ui.showLoading();
				bindRequest(http);
			} else if (http.cacheable) {
				ui.dismissConfirm();
				ui.resetDialogs();
				String msg = "服务器数据连接错误,请重试或稍后再试.";
				// The failure reason only picks which message text is shown.
				if (http.failureReason == 1) {
					msg = "联网失败,您需要在每次联网询问提示中选择是,否则将无法使用联网业务.\n请重试或退出程序重新进入并选择接受联网.";
				} else if (http.failureReason == 2) {
					msg = "网络连接超时,请重试或稍后再试.\n如长时间仍不可用,请参考:\n*检查网络设置是否正确(菜单-帮助-网络设置)\n*联系客服:010-00000000";
				}
				ui.showError(msg, http);
				GraphicsUtil.logMessage("重试超过次数"
						+ http.url);
			}
		} catch (Exception e) {
			ui.dismissConfirm();
			e.printStackTrace();
		}
	}

	public void bindRequest(HttpRequest req) {
		SharedStore.getInstance().submit(req);
	}

	/**
	 * The cache key drops everything from "&bhid" and then from "&zip", so "/p?a=1&zip=1&bhid=9"
	 * becomes "/p?a=1" and "/p?a=1&bhid=9" gives the same key. The pos > 0 tests leave a url that
	 * begins with either marker unchanged.
	 */
	public void load(Callback callback, String url, boolean showErrors) {
		try {
			String path = url;
			int pos = path.indexOf("&bhid");
			if (pos > 0) {
				path = path.substring(0, pos);
			}
			pos = path.indexOf("&zip");
			if (pos > 0) {
				path = path.substring(0, pos);
			}

			PageEntry page = ui.getPage(path);
			if (page != null) {

				boolean skipCache = false;
				// When StartPage is available, id 53 skips the cache and is loaded again
				// below.
				if (page.id == 53) {
					if (StartPage.loaded) {
						skipCache = true;
					}
				}

				if (!skipCache) {
					GraphicsUtil.logMessage("cache hit");
					ui.showPage(page);
					// id 53 pages are always recorded, others only below level 2
					if (page.id == 53 || page.level != 2) {
						ui.putPage(url, page);
					}
					return;
				}
			}
			if (showErrors) {
				ui.showLoading();
			}

			GraphicsUtil.logMessage("开始访问网络：" + System.currentTimeMillis());
			// Local resources are looked up on the classpath by their last path segment alone, so
			// "/res/img/a.xml" opens "/a.xml".
			if (url.startsWith("/res")) {
				HttpRequest request = new HttpRequest(callback, url, true);
				String newURL = url.substring(url.lastIndexOf('/'), url.length());
				request.input = getClass().getResourceAsStream(newURL);
				process(request);
			} else if (url.startsWith("/rms")) {
				HttpRequest request = new HttpRequest(callback, url, true);
				request.input = StartPage.getStartStream();
				// The last path segment, as for "/res" urls. For example, "/rms/res/a.xml" becomes
				// "/a.xml". It is used only for the fallback after a read failure.
				String fallbackPath = url.substring(url.lastIndexOf('/'), url.length());

				if (request.input == null) {
					String newurl = url.substring(url.lastIndexOf('/'), url.length());
					request.input = getClass().getResourceAsStream(newurl);
					process(request);
				} else {

					try {
						process(request);
					} catch (Exception e1) {
						e1.printStackTrace();

						StartPage.clearStartPage();
						StartPage.startPageState = 1;

						request.input = getClass().getResourceAsStream(fallbackPath);
						process(request);
					}
				}
			} else {
				// Any other url goes to the store, which receives the original url and flag.
				SharedStore.getInstance().load(callback, url, showErrors);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void loadPage(String url, String body) {
		SharedStore.getInstance().post(this, url, body);
	}

	public void load(String url, boolean showLoading) {
		load(this, url, showLoading);
	}

	/**
	 * Without a UI only a log line is written; otherwise a fresh page layout becomes the first
	 * item.
	 */
	public void restoreScreen() {
		if (ui == null) {
			GraphicsUtil.logMessage("null ui");
		} else {
			ui.setFirstItem(ui.createPageLayout());
		}
	}

	public void stopLoading() {
		ui.onResume();
	}

	/**
	 * process the http response
	 * 
	 * @param res
	 */
	public void process(HttpRequest res) throws Exception {
		try {
			ui.process(res);
		} catch (ProtocolError e) {
			e.printStackTrace();
			GraphicsUtil.logMessage("G." + e.getMessage());
			if (res != null && !res.url.startsWith("/rms")) {
				handleFailure(res);
			}
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

	}

	public void destroyApp() {
		midlet.notifyDestroyed();
	}

	/**
	 * Drops the confirm dialog and all queued requests together.
	 */
	public void resetState() {
		ui.dismissConfirm();
		SharedStore.getInstance().clearQueue();
	}

	public void showList(ParamList entries, String backurl) {
		ui.openLink(entries, backurl);
	}

	public void showResult(String key, String backurl) {
		ui.openWord(key, backurl);
	}

	/**
	 * Returns null when the file is missing or cannot be parsed. Otherwise the array length equals
	 * the stored count, so a stored count of 0 gives an empty array.
	 */
	public StringPair[] loadWords() {
		byte[] fileData = null;
		StringPair[] pairList = null;
		try {
			fileData = store.readFile("/wordlist/wordlist.txt");
			if (fileData == null)
				return null;
			else {
				ByteArrayInputStream byteIn = new ByteArrayInputStream(fileData);
				DataInputStream dataIn = new DataInputStream(byteIn);
				int size = dataIn.readInt();
				pairList = new StringPair[size];
				for (int i = 0; i < pairList.length; i++) {
					pairList[i] = new StringPair();
					pairList[i].key = dataIn.readUTF();
					pairList[i].value = dataIn.readUTF();
				}
				byteIn.close();
				dataIn.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return pairList;
	}

	/**
	 * Reads every stored pair into a list, adds the new word, keeps only the latest entries and
	 * rewrites the whole file. When no file exists, it is created holding just this word.
	 */
	public void addWord(StringPair word) {
		try {
			Vector recordVec = new Vector(1);
			byte[] readBytes = store.readFile("/wordlist/wordlist.txt");
			if (readBytes != null) {
				ByteArrayInputStream byteIn = new ByteArrayInputStream(
						readBytes);
				DataInputStream dataIn = new DataInputStream(byteIn);
				int size = dataIn.readInt();
				for (int i = 0; i < size; i++) {
					StringPair tempPair = new StringPair();
					tempPair.key = dataIn.readUTF();
					tempPair.value = dataIn.readUTF();
					// A key that is already stored stops the method early with the success alert,
					// and nothing is written.
					if (word.key.equals(tempPair.key)) {
						AlertMessage alertMsg = new AlertMessage(255, "",
								"返回", "系统消息", "恭喜您，添加生词成功",
								(byte) 2, null, null);
						ui.showAlert(alertMsg);
						return;
					}
					recordVec.addElement(tempPair);
				}
				// Keys that are empty or only whitespace are refused after the scan, and the file
				// is left unchanged.
				if (word.key.equals("") || word.key.trim().equals("")) {
					AlertMessage alertMsg = new AlertMessage(255, "",
							"返回", "系统消息", "添加生词失败",
							(byte) 7, null, null);
					ui.showAlert(alertMsg);
					return;
				} else {
					recordVec.addElement(word);
				}
				// The oldest entry is dropped once the list is over 50: a file of 50 words plus
				// the new one gives 51, and the first entry is removed, so 50 are written.
				if (recordVec.size() > 50) {
					recordVec.removeElementAt(0);
				}
				byteIn.close();
				dataIn.close();
				ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(byteOut);
				dos.writeInt(recordVec.size());
				for (int i = 0; i < recordVec.size(); i++) {
					StringPair tempPair = (StringPair) recordVec
							.elementAt(i);
					dos.writeUTF("" + tempPair.key);
					dos.writeUTF("" + tempPair.value);
				}
				store.writeFile(
						"/wordlist/wordlist.txt", byteOut.toByteArray(), true);
			
				byteOut.close();
				dos.close();
			} else {
				recordVec.addElement(word);
				ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(byteOut);
				dos.writeInt(recordVec.size());
				for (int i = 0; i < recordVec.size(); i++) {
					StringPair tempPair = (StringPair) recordVec.elementAt(i);
					dos.writeUTF("" + tempPair.key);
					dos.writeUTF("" + tempPair.value);
				}
				store.writeFile("/wordlist/wordlist.txt", byteOut.toByteArray(), true);
				byteOut.close();
				dos.close();
			}
			AlertMessage alertMsg = new AlertMessage(255, "", "返回",
					"系统消息", "恭喜您，添加生词成功", (byte) 2, null,
					null);
			ui.showAlert(alertMsg);

		} catch (Exception e) {
			AlertMessage alertMsg = new AlertMessage(255, "", "返回",
					"系统消息", "添加生词失败", (byte) 7, null, null);
			ui.showAlert(alertMsg);
			e.printStackTrace();
		}
	}

	/**
	 * Keeps every pair whose key differs from the word and rewrites the file with the survivors,
	 * which are also returned. Every matching entry is removed, not just the first. Null is
	 * returned when nothing matched or an error occurred. A missing file gives an empty list after
	 * an alert.
	 */
	public Vector deleteWord(String word) {
		try {
			Vector recordVec = new Vector(1);
			byte[] readBytes = store.readFile("/wordlist/wordlist.txt");
			if (readBytes != null) {
				ByteArrayInputStream byteIn = new ByteArrayInputStream(
						readBytes);
				DataInputStream dataIn = new DataInputStream(byteIn);
				int size = dataIn.readInt();
				for (int i = 0; i < size; i++) {
					StringPair tempPair = new StringPair();
					tempPair.key = dataIn.readUTF();
					tempPair.value = dataIn.readUTF();
					if (!tempPair.key.equals(word + ""))
						recordVec.addElement(tempPair);
				}
				byteIn.close();
				dataIn.close();
				// An unchanged count means no entry matched, so the file is not rewritten.
				if (size == recordVec.size()) {
					AlertMessage alertMsg = new AlertMessage(255, "", "返回",
							"系统消息", "没有你要删除的单词",
							(byte) 7, null, null);
					ui.showAlert(alertMsg);
					return null;
				}
				ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(byteOut);
				dos.writeInt(recordVec.size());
				for (int i = 0; i < recordVec.size(); i++) {
					StringPair tempPair = (StringPair) recordVec
							.elementAt(i);
					dos.writeUTF("" + tempPair.key);
					dos.writeUTF("" + tempPair.value);
				}
				store.writeFile(
						"/wordlist/wordlist.txt", byteOut.toByteArray(), true);
				
				byteOut.close();
				dos.close();
			} else {
				AlertMessage alertMsg = new AlertMessage(255, "", "返回",
						"系统消息", "您还没有添加过生词", (byte) 7, null,
						null);
				ui.showAlert(alertMsg);
			}
			return recordVec;
		} catch (Exception e) {
			AlertMessage alertMsg = new AlertMessage(255, "", "返回",
					"系统消息", "删除生词本出错", (byte) 7, null,
					null);
			ui.showAlert(alertMsg);
			e.printStackTrace();
			return null;
		}
	}

	public void clearWords() {
		try {
			store.deleteFile("/wordlist/wordlist.txt");
			AlertMessage alertMsg = new AlertMessage(255, "", "返回",
					"系统消息", "清空生词本成功", (byte) 2, null, null);
			ui.showAlert(alertMsg);
		} catch (Exception e) {
			AlertMessage alertMsg = new AlertMessage(255, "", "返回",
					"系统消息", "清空生词本失败", (byte) 7, null, null);
			ui.showAlert(alertMsg);
			e.printStackTrace();
		}
	}

	/**
	 * Removes one trailing '+' and then trims, so " apple+" becomes "apple", while "c++" keeps one
	 * '+' and becomes "c+".
	 */
	private String removeTrailingPlus(String word) {
		if (word.endsWith("+")) {
			word = word.substring(0, word.length() - 1);
		}
		return word.trim();
	}

	/**
	 * @param text
	 */
	public void searchWord(String text) {
		try {
			String backurl = "";
			TextEntry wordEntry = new TextEntry();
			try {
				// Text without '&' is taken as the word itself. Otherwise it is parsed as a query:
				// the "word" parameter gives the word and any parameter whose name ends in
				// "backurl" gives the back url. A parse error keeps whatever was set before it.
				if (text.indexOf("&") == -1) {
					wordEntry.setValue(removeTrailingPlus(text));
				} else {
					Vector list = SettingsStore.parseQuery(text);
					for (int i = 0; i < list.size(); i++) {
						TextEntry entry = (TextEntry) list.elementAt(i);
						if (entry.getName().equals("word")) {
							wordEntry = entry;
							wordEntry.setValue(removeTrailingPlus(entry
									.getValue()));
						} else if (entry.getName().endsWith("backurl")) {
							backurl = entry.getValue();
						}
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			ParamList result = null;
			result = SharedStore.getInstance().lookup(
					wordEntry.getValue(),
					GraphicsUtil.charClass(wordEntry.getValue()));

			// A lookup result is shown as a list; with none, the word alone is shown as a result
			// page.
			if (result != null) {
				AppController.getInstance().showList(result, backurl);
			} else {
				ParamList lst = new ParamList();
				lst.title = wordEntry.getValue();
				AppController.getInstance().showResult(lst.title, backurl);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Loads the start page the same way load handles "/rms" urls, but with no callback.
	 */
	public void loadStartPage() {

		String rmsURL = "/rms/res/icons/http/start.xml";

		rmsURL.substring(4, rmsURL.length());
		String newendurl = rmsURL.substring(
				rmsURL.lastIndexOf('/'), rmsURL.length());

		HttpRequest request = new HttpRequest(null, rmsURL, true);
		
		request.input = StartPage.getStartStream();
		try {
			if (request.input == null) {
				request.input = getClass().getResourceAsStream(newendurl);
				process(request);
			} else {

				try {
					process(request);
				} catch (Exception e1) {
					e1.printStackTrace();

					StartPage.clearStartPage();
					StartPage.startPageState = 1;

					request.input = getClass().getResourceAsStream(
							newendurl);
					process(request);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	
	
		// Runs even when loading failed, so the display always switches to the Navigator.
		Navigator.getInstance().getDisplay().
							setCurrent(
									Navigator.getInstance());

	}

}
