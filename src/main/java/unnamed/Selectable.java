package unnamed;

/**
 * Holds Widget entries and reports their count and a selection state.
 */
public interface Selectable {
    public int getCount();

    public boolean isSelected();

    public void addItem(Widget item);
}
