package unnamed;

/**
 * Action 0 queues a dialog built from the fields, and 1 shows payload as a popup; other values do
 * nothing. The constructor always sets 0.
 */
public class MessageCommand extends Task
{
  public byte action = 0;
  public int messageId = 0;
  public String text = null;
  public String subtitle = null;
  public String hint = null;
  public String extra = null;
  public byte level = -1;
  public Task onConfirm;
  public Task onCancel;
  public String tag = null;

  public AlertMessage payload = null;

  public MessageCommand(int statusCode, String text, String subtitle, String hint, String link, byte level, Task leftScreen, Task rightScreen, String tag)
  {
    this.messageId = statusCode;
    this.text = text;
    this.subtitle = subtitle;
    this.extra = link;
    this.hint = hint;
    this.level = level;
    this.onConfirm = leftScreen;
    this.onCancel = rightScreen;
    this.tag = tag;
    this.action = 0;
  }

  public void execute()
  {
    switch (this.action) {
    case 0:
      // hint is passed as text3 and the link held in extra as text4.
      Navigator.getInstance().addDialog(this.messageId, this.text, this.subtitle, this.hint, this.extra, this.level, this.onConfirm, this.onCancel, this.tag);
      break;
    case 1:
      Navigator.getInstance().showAlert(this.payload);
    }
  }
}
