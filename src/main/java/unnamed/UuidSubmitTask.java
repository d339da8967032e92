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
      // An empty uuid leaves Config2.uuid, the software ID and the store untouched.
      if (this.uuid.length() > 0) {
         Config2.uuid = this.uuid;
         Config2.softwareId = this.uid;
         SharedStore.getInstance().saveSettings();
      }

   }
}
