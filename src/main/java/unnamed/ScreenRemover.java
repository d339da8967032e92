package unnamed;

/**
 * Takes a dialog off the screen.
 */
public class ScreenRemover extends Task {
	private PopupDialog dialog;

	public ScreenRemover(PopupDialog dialog) {
		this.dialog = dialog;
	}

	public void execute() {
		Navigator.getInstance().removeDialog(dialog);
		Navigator.getInstance().requestRepaint();
	}
}
