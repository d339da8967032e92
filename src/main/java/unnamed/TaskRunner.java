/*
 * Runs the application frame loop on its own thread, through one lazily created instance. Each
 * pass polls held scroll keys, frees cached settings when memory is low, runs at most one queued
 * Task, hands at most one pending HttpRequest from SharedStore to AppController and repaints the
 * canvas. Passes are paced to at least 100 ms by sleeping off the rest. setCanvas must be called
 * before the thread starts, because the loop uses the canvas on every pass.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

public class TaskRunner extends Thread implements CommandQueue {
   private static boolean stopped = false;
   private static TaskRunner instance = null;
   private final long lowMemoryThreshold;
   private long frameStart;
   private long frameTime;
   private final int frameIntervalMs;
   private final TaskQueue taskQueue;
   private final int keyDelayMs;
   private GameScreen canvas;

   public void setCanvas(GameScreen canvas) {
      this.canvas = canvas;
   }

   /**
    * Fixed tuning: a 7680-byte low-memory threshold, a 100 ms frame interval, a 200 ms key-repeat
    * delay, and a task queue created with 10.
    */
   private TaskRunner() {
      this.lowMemoryThreshold = 7680L;
      this.frameIntervalMs = 100;
      this.taskQueue = new TaskQueue(10);
      this.keyDelayMs = 200;
      this.canvas = null;
   }

   public static TaskRunner getInstance() {
      if (instance == null) {
         instance = new TaskRunner();
      }

      return instance;
   }

   public void run() {
      try {
         while(!stopped) {
            this.frameStart = System.currentTimeMillis();
            this.pollKeys();
            this.checkMemory();
            this.runTasks();
            this.dispatchRequests();
            this.canvas.repaint();
            // Only the unused part of the frame is slept. For example, a 30 ms pass sleeps 70 ms,
            // and a pass of 100 ms or more does not sleep.
            this.frameTime = System.currentTimeMillis() - this.frameStart;
            if (this.frameTime < this.frameIntervalMs) {
               this.sleep(this.frameIntervalMs - this.frameTime);
            }
         }
      } catch (InterruptedException e) {
         // An interrupt ends the loop, and with it the thread.
         e.printStackTrace();
      }

   }

   // Repeats a held scroll key once the delay has passed
   private void pollKeys() {
      int key = this.canvas.getLastKey();
      // The keypad 2 and 8 keys repeat like -1 and -2. A repeat fires only once keyDelayMs have
      // passed since the last key.
      if ((key == -1 || key == -2 || key == Canvas.KEY_NUM2 || key == Canvas.KEY_NUM8) && System.currentTimeMillis() - this.canvas.getLastKeyTime() > this.keyDelayMs) {
         if (key == -1) {
            // Both directions map to fixed codes: -1 and KEY_NUM2 send -15, and -2 and KEY_NUM8
            // send -16.
            this.canvas.keyPressed(-15);
         } else if (key == -2) {
            this.canvas.keyPressed(-16);
         } else if (key == Canvas.KEY_NUM2) {
            this.canvas.keyPressed(-15);
         } else if (key == Canvas.KEY_NUM8) {
            this.canvas.keyPressed(-16);
         }
      }

   }

   private void checkMemory() {
      // At or below lowMemoryThreshold bytes free, cached data is released before requesting garbage collection.
      if (Runtime.getRuntime().freeMemory() <= this.lowMemoryThreshold) {
         SettingsStore.getInstance().release();
         System.gc();
      }

   }

   private void runTasks() {
      // onShow runs on every frame, whether or not a task is waiting.
      this.canvas.onShow();
      if (this.taskQueue.size() > 0) {
         Task task = (Task)this.taskQueue.poll();

         try {
            task.execute();
         } catch (ProtocolError error) {
            switch(error.getErrorIndex()) {
            case 2:
               this.canvas.showAlert(new AlertMessage(0, "", "", "", "输入不能为空", (byte)7, null, null));
               break;
            case 20:
               try {
                  GraphicsUtil.logMessage("ERROR_RESPOND 系统引擎进行重试");
               } catch (ProtocolError logError) {
                  logError.printStackTrace();
               }
               break;
            default:
               break;
            }
         }
      }

   }

   public void dispatchRequests() {
      // At most one request is processed per frame, so a backlog drains one request per pass.
      HttpRequest request = SharedStore.getInstance().takeRequest();
      if (request != null) {
         AppController controller = AppController.getInstance();
         try {
            controller.process(request);
         } catch (Exception e) {
            // process has already handed a failed request to handleFailure.
            e.printStackTrace();
         }
      }

   }

   public void enqueue(Task task) {
      // A null task is dropped rather than queued.
      if (task != null) {
         this.taskQueue.add(task);
      }

   }
}
