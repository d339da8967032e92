/*
 * Contract for objects whose text value can be read and replaced.
 */
package unnamed;

public abstract interface TextAccessor
{
  public abstract void setValue(String value);

  public abstract String getValue();
}
