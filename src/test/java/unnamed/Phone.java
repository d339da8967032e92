package unnamed;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.util.MemoryRecordStoreManager;

/**
 * Test helper, not a test: boots MicroEmulator headless once per JVM (the way
 * org.microemu.app.Headless does), starts the real DictionaryMIDlet and drives it
 * with key events.
 */
public final class Phone {
	/** Polled by {@link #waitFor}. */
	public interface Condition {
		boolean holds();
	}

	/** Every url passed to MIDlet.platformRequest, in order. */
	public static final List<String> platformRequests = Collections.synchronizedList(new ArrayList<String>());

	/** Pause after each key so the app's 100 ms task loop gets to run. */
	public static int keyPauseMs = 150;

	private static MIDlet midlet;

	private Phone() {
	}

	/** Boots the emulator and starts the MIDlet; later calls do nothing. */
	public static synchronized MIDlet boot() {
		if (midlet != null)
			return midlet;
		System.setProperty("java.awt.headless", "true");
		try {
			EmulatorContext ctx = new EmulatorContext() {
				private final DisplayComponent dc = new NoUiDisplayComponent();
				private final InputMethod im = new J2SEInputMethod();
				private final DeviceDisplay dd = new J2SEDeviceDisplay(this);
				private final FontManager fm = new J2SEFontManager();

				public DisplayComponent getDisplayComponent() { return dc; }
				public InputMethod getDeviceInputMethod() { return im; }
				public DeviceDisplay getDeviceDisplay() { return dd; }
				public FontManager getDeviceFontManager() { return fm; }

				public InputStream getResourceAsStream(String name) {
					MIDlet m = MIDletBridge.getCurrentMIDlet();
					Class<?> c = m != null ? m.getClass() : Phone.class;
					return c.getResourceAsStream(name);
				}

				public boolean platformRequest(String url) {
					platformRequests.add(url);
					return false;
				}
			};
			Common common = new Common(ctx);
			common.setRecordStoreManager(new MemoryRecordStoreManager());
			common.setDevice(DeviceImpl.create(ctx, Phone.class.getClassLoader(),
					DeviceImpl.DEFAULT_LOCATION, J2SEDevice.class));
			MIDletBridge.setThreadMIDletContext(new MIDletContext());
			common.getRecordStoreManager().init(MIDletBridge.getMicroEmulator());
			MIDlet m = new DictionaryMIDlet(); // registers itself in the context
			MIDletBridge.setCurrentMIDlet(m);
			MIDletBridge.getMIDletAccess(m).startApp();
			midlet = m;
			return m;
		} catch (Exception e) {
			throw new RuntimeException("emulator boot failed", e);
		}
	}

	/**
	 * Boots, accepts the licence if the licence screen is up, and waits (10 s) until the
	 * Navigator is the current Displayable and Navigator.current is set.
	 */
	public static void startAccepted() {
		boot();
		if (Config.serial == null || Config.serial.length() == 0) {
			// First start: the licence canvas is already current (set in StartupScreen's constructor).
			press(-6);
		}
		waitFor(new Condition() {
			public boolean holds() {
				return current() == Navigator.getInstance() && Navigator.current != null;
			}
		}, 10000);
	}

	public static DisplayAccess displayAccess() {
		return MIDletBridge.getMIDletAccess(boot()).getDisplayAccess();
	}

	public static Display display() {
		return Display.getDisplay(boot());
	}

	public static Displayable current() {
		return display().getCurrent();
	}

	/** keyPressed + keyReleased to the current Displayable, then a short pause. */
	public static void press(int keyCode) {
		DisplayAccess da = displayAccess();
		da.keyPressed(keyCode);
		da.keyReleased(keyCode);
		sleep(keyPauseMs);
	}

	/** Presses one key per character, using the character code as key code ('0'..'9' = 48..57, '*', '#'). */
	public static void typeKeys(String keys) {
		for (int i = 0; i < keys.length(); i++)
			press(keys.charAt(i));
	}

	/** Polls every 50 ms; throws AssertionError when the condition does not hold within timeoutMs. */
	public static void waitFor(Condition c, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (!c.holds()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("condition not met within " + timeoutMs + " ms; current=" + current()
						+ ", Navigator.current=" + Navigator.current);
			sleep(50);
		}
	}

	public static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** Runs a task on the app's task loop. */
	public static void run(Task task) {
		TaskRunner.getInstance().enqueue(task);
	}

	/** The texts of the widgets of the page shown last, in display order. */
	public static String pageText() {
		StringBuffer b = new StringBuffer();
		Object data = Navigator.current == null ? null : Navigator.current.getData();
		for (Widget w = (Widget) data; w != null; w = w.nextSibling) {
			if (w instanceof TextElement)
				b.append(((TextElement) w).text).append('\n');
			else if (w instanceof MessageItem)
				b.append(((MessageItem) w).getTitle()).append('\n');
		}
		return b.toString();
	}

	/** The messages of the dialogs now queued on the canvas. */
	public static String dialogs() {
		StringBuffer b = new StringBuffer();
		try {
			java.lang.reflect.Field f = PopupDialog.class.getDeclaredField("message");
			f.setAccessible(true);
			for (int i = 0; i < Navigator.getInstance().dialogs.size(); i++)
				b.append(f.get(Navigator.getInstance().dialogs.elementAt(i))).append('\n');
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return b.toString();
	}

	public static void waitForText(final String text) {
		waitFor(new Condition() {
			public boolean holds() {
				return pageText().indexOf(text) >= 0;
			}
		}, 8000);
	}

	public static void waitForDialog(final String text) {
		waitFor(new Condition() {
			public boolean holds() {
				return dialogs().indexOf(text) >= 0;
			}
		}, 8000);
	}

	public static void clearDialogs() {
		Navigator.getInstance().resetDialogs();
		MainCanvas.activeDialog = null;
	}

	/** Hands a page made in the test to the app, as if it had been loaded from url. */
	public static void show(final String url, final String xml) {
		run(new Task() {
			public void execute() {
				HttpRequest request = new HttpRequest(null, url, true);
				try {
					request.input = new java.io.ByteArrayInputStream(xml.getBytes("UTF-8"));
					AppController.getInstance().process(request);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
	}

	/** The focused widget inside the page list, or the focused header. */
	public static Widget focused() {
		Widget w = Navigator.getInstance().getCurrentItem();
		return w instanceof Screen ? ((Screen) w).getActiveChild() : w;
	}

	/** Presses down until the focused widget is a TextElement with this text. */
	public static void focusText(String text) {
		for (int i = 0; i < 80; i++) {
			Widget w = focused();
			if (w instanceof TextElement && ((TextElement) w).text.equals(text))
				return;
			press(-2);
		}
		Widget w = focused();
		throw new AssertionError("no focus on " + text + ", focus on " + (w instanceof TextElement ? ((TextElement) w).text : String.valueOf(w)));
	}

	/** A private field of the app object, read for a check. */
	public static Object field(Object owner, String name) {
		try {
			for (Class c = owner.getClass(); c != null; c = c.getSuperclass()) {
				try {
					java.lang.reflect.Field f = c.getDeclaredField(name);
					f.setAccessible(true);
					return f.get(owner);
				} catch (NoSuchFieldException e) {
				}
			}
			throw new NoSuchFieldException(name);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** A local port that nothing listens on now. */
	public static int closedPort() {
		try {
			java.net.ServerSocket socket = new java.net.ServerSocket(0);
			int port = socket.getLocalPort();
			socket.close();
			return port;
		} catch (java.io.IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Boots the app with the licence accepted and the stand-in server on a free port: the
	 * server address setting and the JVM's HTTP proxy (for absolute URLs) point at it.
	 */
	public static stubserver.DictServer startWithServer() throws java.io.IOException {
		startAccepted();
		stubserver.DictServer server = stubserver.DictServer.start(0);
		Config.port = String.valueOf(server.getPort());
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		return server;
	}
}
