package unnamed;

public class RefreshTask extends Task {
   public Component component = null;
   public boolean needsRefresh = false;

   public RefreshTask() {
   }

   public RefreshTask(Component component) {
      this.component = component;
   }

   public void execute() {
      Navigator app = Navigator.getInstance();
      app.requestRepaint();
      // After the repaint, lays the list out again when the page is a TreeNode or MessageItem, or
      // when needsRefresh is set.
      if ((this.component != null && this.component instanceof TreeNode || this.component instanceof MessageItem) || this.needsRefresh) {
         app.updateList();
      }

   }
}
