package unnamed;

/**
 * A form whose first two field values are read, e.g. the number and text of an SMS.
 */
public interface FormField {
	public String getFirstItemValue();

	public String getSecondItemValue();

	public void refreshItems();
}
