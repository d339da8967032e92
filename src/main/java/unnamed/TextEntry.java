/*
 * Holds a name and a value, both starting as empty strings, as the items a Listable returns.
 */
package unnamed;

public class TextEntry {
   private String name = "";
   private String value = "";

   public String getName() {
      return this.name;
   }

   public void setName(String val) {
      this.name = val;
   }

   public String getValue() {
      return this.value;
   }

   public void setValue(String val) {
      this.value = val;
   }
}
