package unnamed;

/**
 * Only SoundSource acts on setParse; the other widgets ignore it.
 */
public abstract interface AudioElement
{
  public abstract void setText(String audioUrl);

  public abstract String getText();

  public abstract void setParse(boolean parse);
}
