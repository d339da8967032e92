/*
 * Get and set pairs for a text label and a hint.
 */
package unnamed;

public interface Labeled {   
    public void setLabel(String label);

    public String getLabel();

    public void setHint(String msg);

    public String getHint();
}
