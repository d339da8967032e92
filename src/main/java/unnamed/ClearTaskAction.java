package unnamed;

/**
 * ClearTaskAction 是一个具体的Task实现。
 * 执行时调用 AppController 的 destroyApp 方法。
 */
public class ClearTaskAction extends Task {

    /**
     * 通过 AppController 销毁当前应用程序。
     * 如果过程中遇到异常，则捕获并打印堆栈跟踪信息。
     */
    public void execute() {
        // Any exception from destroyApp is printed and swallowed, so execute never throws.
        try {
            // 获取AppController单例并调用其destroyApp方法
            AppController.getInstance().destroyApp();
        } catch (Exception e) {
            // 打印异常堆栈跟踪信息以帮助调试
            e.printStackTrace();
        }

    }
}
