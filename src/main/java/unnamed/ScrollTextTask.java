package unnamed;

/**
 * Shows its text in the bottom tip ticker.
 */
public class ScrollTextTask extends Task {
	private String text;

	public ScrollTextTask(String text) {
		this.text = text;
	}

	public void execute() {
		Navigator.getInstance().showTip(text);
	}
}
