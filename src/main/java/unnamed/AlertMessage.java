package unnamed;

/**
 * A dialog to show, with the values in the order Navigator.showAlert hands them to the canvas.
 */
public class AlertMessage {
	public int id;
	public String title;
	public String message;
	public String okLabel;
	public String cancelLabel;
	public byte type;
	public Task okAction;
	public Task cancelAction;

	public AlertMessage(int id, String title, String message, String okLabel, String cancelLabel,
			byte type, Task okAction, Task cancelAction) {
		this.id = id;
		this.title = title;
		this.message = message;
		this.okLabel = okLabel;
		this.cancelLabel = cancelLabel;
		this.type = type;
		this.okAction = okAction;
		this.cancelAction = cancelAction;
	}
}
