/*
 * Builds an AlertMessage and shows it through Navigator. Mode 0 lists Config.uuid, the software ID
 * and the channel, and any other mode shows the about text.
 */
package unnamed;

public class InfoTask extends Task {
   private int mode = 0;
   public AlertMessage alert = null;

   public InfoTask(int mode) {
      this.mode = mode;
   }

   public void execute() {
      if (this.mode == 0) {
         String info = "UUID:" + Config.uuid + "\nUID:" + Config.softwareId + "\nCHANEL:" + "62";
         this.alert = new AlertMessage(0, "", "返回", "UUID", info, (byte)0, null, null);
      } else {
         this.alert = new AlertMessage(0, "", "返回", "关于", "手机词霸\n版本：3.2.1_200909041703(for java)\n(c)2009 示例开发团队\n网站：http://wap.dict.example/s", (byte)0, null, null);
      }

      // alert stays in the field after the alert is shown.
      Navigator.getInstance().showAlert(this.alert);
   }
}
