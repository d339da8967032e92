package unnamed;

/**
 * Takes a queued message away once it has been opened.
 */
public class ReturnHandler extends Task {
	private PopupDialog message;

	public ReturnHandler(PopupDialog message) {
		this.message = message;
	}

	public void execute() {
		Navigator.getInstance().removeMessage(message);
	}
}
