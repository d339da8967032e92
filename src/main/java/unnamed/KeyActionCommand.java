/*
 * Performs one queued key press as navigation: codes -4, 100, -2 and 98 move focus forward, -3,
 * 99, -1 and 97 move it back, and other codes do nothing.
 */
package unnamed;

public class KeyActionCommand extends Task
{
  private int keyCode = 0;

  public KeyActionCommand(int keyCode) {
    this.keyCode = keyCode;
  }

  public void execute()
  {
    switch (this.keyCode) {
    case -4:
    case 100:
      Navigator.getInstance().focusNext();
      break;
    case -3:
    case 99:
      Navigator.getInstance().focusPrevious();
      break;
    case 97:
    case -1:
      Navigator.getInstance().focusPrevious();
      break;
    case -2:
    case 98:
      Navigator.getInstance().focusNext();
    }
  }
}
