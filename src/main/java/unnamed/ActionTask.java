package unnamed;

/**
 * When run, passes its priority, wrapped task and word to Navigator.addMessage.
 */
public class ActionTask extends Task {
   private Task task = null;
   public String word;
   public int priority;

   public ActionTask(int priority, Task task, String word) {
      this.task = task;
      this.word = word;
      this.priority = priority;
   }

   public void execute() {
      Navigator.getInstance().addMessage(this.priority, this.task, this.word);
   }
}
