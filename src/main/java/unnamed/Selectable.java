package unnamed;

/**
 * Holds Item3 entries and reports their count and a selection state.
 */
public interface Selectable {
    public int getCount();

    public boolean isSelected();

    public void addItem(Item3 item);
}
