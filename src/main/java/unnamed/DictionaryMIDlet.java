package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet the phone starts: it loads the saved settings and shows the startup screen, which
 * asks for the licence on a first start and then starts Home.
 */
public class DictionaryMIDlet extends MIDlet {
	public static DictionaryMIDlet instance = null;
	public StartupScreen startup = null;

	protected void startApp() {
		if (startup != null)
			return;
		instance = this;
		AppController.getInstance().setMidlet(this);
		SharedStore.getInstance().loadSettings();
		Config.autoConnect = Config.autoConnectSetting;
		startup = new StartupScreen(this, Display.getDisplay(this));
		startup.start2();
	}

	protected void pauseApp() {
	}

	/**
	 * The application ends through AppController.destroyApp; nothing is left to release here.
	 */
	protected void destroyApp(boolean unconditional) {
	}
}
