package unnamed;

/**
 * Mode 0 switches the access point between cmnet and cmwap, mode 1 turns auto-connect on or off.
 * The new value is saved with the settings and shown.
 */
public class WordsTask extends Task {
	private int mode;

	public WordsTask(int mode) {
		this.mode = mode;
	}

	public void execute() {
		String text;
		if (mode == 0) {
			Config2.proxy = "cmwap".equals(Config2.proxy) ? "cmnet" : "cmwap";
			text = "接入点已设为" + Config2.proxy;
		} else {
			Config2.flag = (byte) (Config2.flag == 1 ? 0 : 1);
			Config2.logEnabled = Config2.flag;
			text = Config2.flag == 1 ? "自动联网已开启" : "自动联网已关闭";
		}
		SharedStore.getInstance().saveSettings();
		Navigator.getInstance().showAlert(new AlertMessage(255, "", "返回", "设置", text, (byte) 2, null, null));
	}
}
