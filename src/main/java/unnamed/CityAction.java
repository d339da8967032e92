package unnamed;

/**
 * Opens the tree popup of a group field.
 */
public class CityAction extends Task {
	private CityItem item;

	public CityAction(CityItem item) {
		this.item = item;
	}

	public void execute() {
		Navigator.getInstance().showPopup(item);
	}
}
