/*
 * Holds a public, mutable key string and value string.
 */
package unnamed;

public class StringPair
{
  public String key = "";
  public String value = "";
}
