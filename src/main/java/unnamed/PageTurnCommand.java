package unnamed;

public class PageTurnCommand extends Task
{
  public boolean reverse = false;

  public PageTurnCommand(boolean reverse) {
    this.reverse = reverse;
  }

  public void execute()
  {
    // Does nothing unless rootPanel's count is positive; then turns the tab, -4 for reverse and
    // -3 otherwise.
    if (PageFactory.rootPanel.getCount() <= 0) return;
    PageFactory.rootPanel.dirty = true;
    PageFactory.rootPanel.turnTab(this.reverse ? -4 : -3);
  }
}
