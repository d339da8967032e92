package unnamed;

/**
 * When run, passes its kind, wrapped task and text to App.addMessage.
 */
public class ActionTask extends Task {
   private Task task = null;
   public String text;
   public int kind;

   public ActionTask(int code, Task task, String text) {
      this.task = task;
      this.text = text;
      this.kind = code;
   }

   public void execute() {
      Navigator instance = Navigator.getInstance();
      instance.addMessage(this.kind, this.task, this.text);
   }
}
