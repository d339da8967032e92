package unnamed;

public class RefreshTask extends Task {
   public Component page = null;
   public boolean needsRefresh = false;

   public RefreshTask() {
   }

   public RefreshTask(Component widget) {
      this.page = widget;
   }

   public void execute() {
      Navigator app = Navigator.getInstance();
      app.requestRepaint();
      // After the repaint, lays the list out again when the page is a TreeNode or MessageItem, or
      // when needsRefresh is set.
      if ((this.page != null && this.page instanceof TreeNode || this.page instanceof MessageItem) || this.needsRefresh) {
         app.updateList();
      }

   }
}
