package unnamed;

public class UuidSubmitTask extends Task {
   public String uuid;
   public String uid;

   public UuidSubmitTask(String uuid, String uid) {
      GraphicsUtil.logMessage(("UUID:" + uuid));
      this.uuid = uuid;
      this.uid = uid;
   }

   public void execute() {
      // An empty uuid leaves Config.uuid, the software ID and the store untouched.
      if (this.uuid.length() > 0) {
         Config.uuid = this.uuid;
         Config.softwareId = this.uid;
         SharedStore.getInstance().saveSettings();
      }

   }
}
