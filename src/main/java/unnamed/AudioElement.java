package unnamed;

/**
 * GroupElement implements setEnabledFlag as an empty method.
 */
public abstract interface AudioElement
{
  public abstract void setText(String paramString);

  public abstract String getText();

  public abstract void setEnabledFlag(boolean paramBoolean);
}
