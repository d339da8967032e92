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
			Config.proxy = "cmwap".equals(Config.proxy) ? "cmnet" : "cmwap";
			text = "接入点已设为" + Config.proxy;
		} else {
			Config.autoConnectSetting = (byte) (Config.autoConnectSetting == 1 ? 0 : 1);
			Config.autoConnect = Config.autoConnectSetting;
			text = Config.autoConnectSetting == 1 ? "自动联网已开启" : "自动联网已关闭";
		}
		SharedStore.getInstance().saveSettings();
		Navigator.getInstance().showAlert(new AlertMessage(255, "", "返回", "设置", text, (byte) 2, null, null));
	}
}
