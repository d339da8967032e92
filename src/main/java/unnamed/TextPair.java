/*
 * Holds a key and a value as public strings, both starting empty.
 */
package unnamed;

public class TextPair {
   public String key = "";
   public String value = "";
}
