/*
 * Carries dialog parameters to be applied later through Navigator. With action 0, which the
 * constructor sets, execute forwards them to addDialog, passing tag as the word. With action 1 it
 * shows payload via showAlert, and other action values do nothing. leftScreen is stored as
 * onConfirm and rightScreen as onCancel.
 */
package unnamed;

public class MessageCommand extends Task
{
  public byte action = 0;
  public int priority = 0;
  public String okLabel = null;
  public String cancelLabel = null;
  public String title = null;
  public String message = null;
  public byte kind = -1;
  public Task onConfirm;
  public Task onCancel;
  public String tag = null;

  /**
   * Read only when action is changed to 1 after construction.
   */
  public AlertMessage payload = null;

  public MessageCommand(int priority, String okLabel, String cancelLabel, String title, String message, byte kind, Task leftScreen, Task rightScreen, String tag)
  {
    this.priority = priority;
    this.okLabel = okLabel;
    this.cancelLabel = cancelLabel;
    this.message = message;
    this.title = title;
    this.kind = kind;
    this.onConfirm = leftScreen;
    this.onCancel = rightScreen;
    this.tag = tag;
    this.action = 0;
  }

  public void execute()
  {
    switch (this.action) {
    case 0:
      Navigator.getInstance().addDialog(this.priority, this.okLabel, this.cancelLabel, this.title, this.message, this.kind, this.onConfirm, this.onCancel, this.tag);
      break;
    case 1:
      Navigator.getInstance().showAlert(this.payload);
    }
  }
}
