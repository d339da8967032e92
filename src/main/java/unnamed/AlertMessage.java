package unnamed;

/**
 * A dialog to show, with the values in the order Navigator.showAlert hands them to the canvas.
 */
public class AlertMessage {
	public int priority;
	public String okLabel;
	public String cancelLabel;
	public String title;
	public String message;
	public byte type;
	public Task okAction;
	public Task cancelAction;

	public AlertMessage(int priority, String okLabel, String cancelLabel, String title, String message,
			byte type, Task okAction, Task cancelAction) {
		this.priority = priority;
		this.okLabel = okLabel;
		this.cancelLabel = cancelLabel;
		this.title = title;
		this.message = message;
		this.type = type;
		this.okAction = okAction;
		this.cancelAction = cancelAction;
	}
}
