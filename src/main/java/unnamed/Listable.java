/*
 * Supplies a title and an array of TextEntry name–value items for a list.
 */
package unnamed;

public interface Listable {
   String getTitle();

   TextEntry[] getItems();
}
