package unnamed;

/**
 * The task a key gets when it starts nothing else: the screen is only repainted.
 */
public class ScrollableScreen extends Task {
	public void execute() {
		Navigator.getInstance().requestRepaint();
	}
}
