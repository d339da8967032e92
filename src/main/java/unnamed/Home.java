package unnamed;

import javax.microedition.lcdui.Display;

/**
 * Builds the application behind the startup screen: the Navigator on the MIDlet's display, handed
 * to the controller, the store and the task loop; then loads the start page and tells the
 * startup screen that loading is done.
 */
public class Home extends Thread {
	public void run() {
		Navigator navigator = Navigator.getInstance();
		navigator.setDisplay(Display.getDisplay(DictionaryMIDlet.instance));
		AppController.getInstance().setUi(navigator);
		SharedStore.getInstance().setGameScreen(navigator);
		TaskRunner.getInstance().setCanvas(navigator);
		AppController.getInstance().loadStartPage();
		DictionaryMIDlet.instance.startup.setProgress(10000);
	}
}
