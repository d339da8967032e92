/*
 * Drives the main screen: it keeps the focus position in a sibling chain, routes key presses, and
 * layers queued dialogs and messages over the painted widgets. keyPressed first turns game actions
 * into codes and drops keys that a visible dialog blocks. It then records lastKey and lets
 * mapKeyCode consume or translate the key. Next it hands the key to a single receiver (confirm
 * dialog, message dialog, active dialog, popup menu, status bar or focused widget) and refreshes
 * the word hint. paint reads the same static dialog fields and the dialogs queue, so activeDialog
 * reflects the last paint. setFirstItem must run before focus moves or openScreen, which
 * dereference currentItem.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

/**
 * Canvas that paints a chain of widgets from head along nextSibling, then draws the status bar,
 * popup menu and dialogs over it. Popups and dialogs are static, so every instance shares them.
 */
public class MainCanvas extends Canvas
{
  /**
   * Holds the ButtonItem entries that mapKeyCode searches by key code; setKeyMappings replaces the
   * contents but keeps this Vector instance.
   */
  private Vector keyMappings = new Vector(10);
  public long lastOpenTime = 0L;
  public static String currentScreenName = null;
  /**
   * Picks the receiver in keyPressed. It is taken from the first press while it is 0 and
   * overwritten with -6 or -7 for soft keys. keyReleased resets it to 0, and so does getLastKey
   * when another Displayable is current.
   */
  public int lastKey = 0;
  public boolean secondaryListShown = false;
  private Widget head = null;
  /**
   * Holds the focused widget; focusNext, focusPrevious and openScreen move it, and keyPressed
   * sends it the mapped key when no other receiver takes it.
   */
  private Widget currentItem = null;
  private Widget previousItem = null;
  private Display display = null;
  private ButtonBar statusBar = null;
  public static MenuPanel popupMenu = null;
  public static PopupDialog activeDialog = null;
  public static PopupDialog confirmDialog = null;
  public static PopupDialog tipDialog = null;
  public static PopupDialog toastDialog = null;
  /**
   * Holds pending dialogs, kept in descending priority by addDialog; paint shows only the first
   * one and publishes it as activeDialog.
   */
  public Vector dialogs = new Vector(1);
  /**
   * Holds the top entry of messages, opened with the * key; addMessage and removeMessage keep it
   * in step with the queue.
   */
  private static PopupDialog keyDialog = null;
  public Vector messages = new Vector(1);
  private long lastKeyTime;
  /**
   * When true, the next paint marks every widget dirty; requestRepaint sets it, and paint
   * recomputes it from the status bar.
   */
  public boolean repaintPending = false;
  public static int backgroundColor = 16777215;
  public String title = "生词本";

  public void setStatusBar(ButtonBar sb)
  {
    if (sb != null)
      this.statusBar = sb;
    else
      this.statusBar = new ButtonBar();
  }

  public void paint(Graphics g)
  {
    g.setClip(0, 0, Config.screenWidth, Config.screenHeight);
    g.setColor(16777215);
    setFullScreenMode(true);
    Widget item = this.head;
    while (item != null) {
      if (this.repaintPending)
        item.dirty = true;
      item.paintIfVisible(g);
      item = item.nextSibling;
    }
    // While the status bar is hidden the flag is left true, so every following paint marks the
    // whole chain dirty; once the bar is shown the flag is cleared.
    if (this.statusBar.isShown())
      this.repaintPending = false;
    else
      this.repaintPending = true;
    if (this.statusBar != null) {
      this.statusBar.paint(g);
    }
    if ((popupMenu != null) && (popupMenu.getState() == 1))
      popupMenu.paint(g);
    // activeDialog is refreshed from the queue head on each paint and cleared once the queue
    // empties, so keyPressed's dialog checks follow what was last drawn.
    if (this.dialogs.size() > 0) {
      activeDialog = (PopupDialog)this.dialogs.elementAt(0);
      if (activeDialog != null)
        activeDialog.paint(g);
    } else if (activeDialog != null) {
      activeDialog = null;
    }if (confirmDialog != null) {
      confirmDialog.paint(g);
    }
    else if ((toastDialog != null) && (toastDialog.getItemCount() > 0))
      toastDialog.paint(g);
    else if ((tipDialog != null) && (this.messages.size() <= 0) && (tipDialog.getItemCount() > 0)) {
      tipDialog.paint(g);
    }
    else if (keyDialog != null)
      keyDialog.paint(g);
  }

  /**
   * A null item is ignored; otherwise the item becomes head, current and previous focus and is
   * focused, without unfocusing the item that had focus before.
   */
  public synchronized void setFirstItem(Widget item)
  {
    if (item != null) {
      this.head = item;
      this.currentItem = this.head;
      this.previousItem = this.head;
      this.currentItem.focused = true;
    }
  }

  /**
   * Moves focus along nextSibling, the direction paint walks, skipping invisible or hidden
   * widgets. It does nothing unless the immediate sibling's ancestors are visible. Always returns
   * true; exceptions are printed, not thrown.
   */
  public boolean focusNext()
  {
    try {
      Widget newFocus = this.currentItem.nextSibling;
      if ((newFocus != null) && (newFocus.isAncestorVisible()))
      {
        // Screens lose focus through setActive(false) instead of the focused flag, here and in
        // focusPrevious.
        if ((this.currentItem instanceof Screen))
          ((Screen)this.currentItem).setActive(false);
        else
          this.currentItem.focused = false;
        this.currentItem.dirty = true;
        // Example: in a chain A, B (hidden), C with focus on A, the loop moves past B to C, and
        // previousItem becomes A. If every later sibling is skipped, newFocus ends null and focus
        // stays on the old item, which is focused again below.
        while ((newFocus != null) && ((!newFocus.visible) || (newFocus.style.hidden))) {
          newFocus = newFocus.nextSibling;
        }
        if ((this.currentItem != null) && (newFocus != null)) {
          this.previousItem = this.currentItem;
          this.currentItem = newFocus;
        }
        this.currentItem.focused = true;
        if ((this.currentItem instanceof Screen))
          ((Screen)this.currentItem).setActive(true);
        this.currentItem.dirty = true;
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return true;
  }

  /**
   * Returns false at the head, or when the previous sibling is absent or hidden. Otherwise it returns
   * true, even after printing an exception.
   */
  public boolean focusPrevious()
  {
    try {
      if ((this.currentItem == this.head) || (this.currentItem.prevSibling == null) || (this.currentItem.prevSibling.style.hidden))
        return false;
      if ((this.currentItem instanceof Screen))
        ((Screen)this.currentItem).setActive(false);
      else
        this.currentItem.focused = false;
      this.currentItem.dirty = true;
      Widget newFocus = this.currentItem.prevSibling;
      while ((newFocus != null) && ((!newFocus.visible) || (newFocus.style.hidden)))
        newFocus = newFocus.prevSibling;
      // As in focusNext, focus stays where it is when every earlier sibling is hidden.
      if (newFocus != null) {
        this.currentItem = newFocus;
        // Unlike focusNext, previousItem becomes the sibling before the new focus, not the old focus.
        this.previousItem = this.currentItem.prevSibling;
      }
      this.currentItem.focused = true;
      if ((this.currentItem instanceof Screen))
        ((Screen)this.currentItem).setActive(true);
      this.currentItem.dirty = true;
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return true;
  }

  // Returns -100 when the key has been fully handled here.
  private int mapKeyCode(int keyCode)
  {
    // Arrow codes -1 to -4 and soft codes -16 and -15 get fixed results before the table lookup,
    // so key mappings never override them.
    if (keyCode == -1)
      return 97;
    if (keyCode == -2)
      return 98;
    if (keyCode == -16)
      return 96;
    if (keyCode == -15)
      return 95;
    if (keyCode == -3) {
      return 99;
    }
    if (keyCode == -4) {
      return 100;
    }
    try
    {
      // While the status bar is shown, mappings are bypassed and the key is returned unchanged.
      if ((this.keyMappings == null) || ((this.statusBar != null) && (this.statusBar.isShown())))
        return keyCode;
      ButtonItem mapping = null;
      int actionId = -1;
      // The first ButtonItem with a matching key decides; with no match actionId stays -1, no case
      // applies and the original code is returned.
      for (int i = 0; i < this.keyMappings.size(); i++) {
        ButtonItem item = (ButtonItem)this.keyMappings.elementAt(i);
        if (item.key == keyCode) {
          actionId = item.eventType;
          mapping = item;
          break;
        }
      }
      int mappedKeyCode = keyCode;
      // Event types become the codes the arrow keys produce above, e.g. 35 gives 100 as -4 does
      // and 34 gives 99 as -3 does.
      switch (actionId) {
      case 35:
        mappedKeyCode = 100;
        break;
      case 34:
        mappedKeyCode = 99;
        break;
      case 36:
        mappedKeyCode = -5;
        break;
      case 39:
        mappedKeyCode = 42;
        break;
      case 31:
        mappedKeyCode = 98;
        break;
      case 30:
        mappedKeyCode = 97;
        break;
      case 43:
        mappedKeyCode = 103;
        break;
      case 41:
        mappedKeyCode = 101;
        break;
      case 42:
        mappedKeyCode = 102;
        break;
      case 44:
        mappedKeyCode = 104;
        break;
      case 32:
        mappedKeyCode = -3;
        break;
      case 33:
        mappedKeyCode = -4;
        break;
      case 45:
        // Page turns, named tasks and searches run later on TaskRunner, and the -100 result stops
        // keyPressed from dispatching the key.
        TaskRunner.getInstance().enqueue(new PageTurnCommand(true));
        mappedKeyCode = -100;
        break;
      case 38:
        TaskRunner.getInstance().enqueue(new PageTurnCommand(false));
        mappedKeyCode = -100;
        break;
      case 40:
        if ((mapping != null) && (mapping.url != null)) {
          TaskRunner.getInstance().enqueue(new NamedTask(mapping.url));
        }mappedKeyCode = -100;
        break;
      case 37:
        // openCount is post-incremented and shared by both search cases, so a screen is queued
        // only when it was 0; a second press sees 1 and only increments it.
        if (HistorySearchScreen.openCount++ == 0) {
          EventLog.touch("1014");
          HistorySearchScreen searchScreen = new HistorySearchScreen();
          searchScreen.setBaseUrl("&mod=bwordsc&act=simple&word=");
          TaskRunner.getInstance().enqueue(searchScreen);
        }
        mappedKeyCode = -100;
        break;
      case 52:
        if (HistorySearchScreen.openCount++ == 0) {
          HistorySearchScreen searchScreen = new HistorySearchScreen();
          searchScreen.setBaseUrl("&mod=javasc&act=searchTitle&word=");
          TaskRunner.getInstance().enqueue(searchScreen);
        }
        mappedKeyCode = -100;
      }

      return mappedKeyCode; } catch (Exception e) {
      e.printStackTrace();
    }return -100;
  }

  /**
   * Touch input is ignored: all three pointer callbacks are empty.
   */
  public void pointerPressed(int x, int y)
  {
  }

  public void pointerReleased(int xEnd, int yEnd)
  {
  }

  public void pointerDragged(int x, int y)
  {
  }

  public void showWordHint()
  {
    // The toast is created on first use and emptied before each lookup; paint draws it only while
    // getItemCount is positive.
    if (toastDialog == null) {
      toastDialog = new PopupDialog();
    }
    try
    {
      if (toastDialog != null)
        toastDialog.clearItems();
      // Descends through nested Screens to the active child, stopping after 100 levels so the walk
      // ends even if active children keep leading to Screens.
      int depth = 0;
      Widget current = Navigator.getInstance().getCurrentItem();
      while ((current != null) && ((current instanceof Screen))) {
        depth++;
        current = ((Screen)current).getActiveChild();
        if (depth == 100) break;
      }
      int type = 0;
      if ((current != null) && ((current instanceof TextElement))) {
        String text = ((TextElement)current).text;
        text = text.trim();
        // Text with more than two spaces after trimming gets the fixed hint instead of a
        // dictionary lookup.
        int spaces = TextUtils.countSpaces(text);
        if (spaces > 2) {
          showToast("中键查看详细");
          return;
        }
        type = GraphicsUtil.charClass(text);
        // Text of character class 1 gets no hint at all.
        if (type == 1)
          return;
        ParamList dic = SharedStore.getInstance().lookup(text, GraphicsUtil.charClass(text));
        int count = 0;
        if (dic != null)
          count = dic.definitions.size();
        if (count > 0) {
          String tip = (String)dic.definitions.elementAt(0);
          // With several definitions the second is shown, otherwise the first; it is cut to
          // Config.screenHeight minus 20 pixels with an ellipsis.
          if (count > 1)
            tip = (String)dic.definitions.elementAt(1);
          if (toastDialog != null)
            showToast(TextUtils.truncateText(Config.font, tip, Config.screenHeight - 20));
        }
        else if (toastDialog != null)
          showToast("中键查看详细");
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public void keyPressed(int keyCode)
  {
    // The soft codes -15 and -16 skip game-action translation; for other keys the game actions
    // DOWN, UP, LEFT, RIGHT and FIRE become -2, -1, -3, -4 and -5.
    if ((keyCode != -15) && (keyCode != -16) && (keyCode != -15) && (keyCode != -16))
    {
      int gameAction = 0;
      try {
        gameAction = getGameAction(keyCode);
      } catch (IllegalArgumentException e) {
        // For codes the device rejects, the raw code is tested against the game-action constants
        // instead.
        gameAction = keyCode;

        e.printStackTrace();
      }
      switch (gameAction)
      {
      case DOWN:
        keyCode = -2;
        break;
      case UP:
        keyCode = -1;
        break;
      case LEFT:
        keyCode = -3;
        break;
      case RIGHT:
        keyCode = -4;
        break;
      case FIRE:
        keyCode = -5;
      }
    }
    // Dialogs of kind 2 or 7 swallow every key; any other queued dialog swallows select, # and 5
    // before mapping.
    if ((activeDialog != null) && ((activeDialog.getKind() == 2) || (activeDialog.getKind() == 7))) {
      return;
    }if ((activeDialog != null) && ((keyCode == -5) || (keyCode == KEY_POUND) || (keyCode == KEY_NUM5))) {
      return;
    }if ((confirmDialog != null) && ((keyCode == -5) || (keyCode == -6) || (keyCode == -3) || (keyCode == -4))) {
      return;
    }if (this.lastKey == 0)
      this.lastKey = keyCode;
    // Codes -21, 21 and -6 all count as left soft key -6, and -22, 22 and -7 as right soft key -7,
    // replacing any kept key.
    if ((keyCode == -21) || (keyCode == 21) || (keyCode == -6))
      this.lastKey = -6;
    else if ((keyCode == -22) || (keyCode == 22) || (keyCode == -7)) {
      this.lastKey = -7;
    }this.lastKeyTime = System.currentTimeMillis();
    // A -100 result means mapKeyCode already acted, so dispatch and the word hint are skipped.
    int mappedKeyCode = mapKeyCode(keyCode);
    if (mappedKeyCode == -100)
      return;
    if ((confirmDialog != null) && (this.lastKey == -7))
      confirmDialog.onKey(this.lastKey);
    else if ((keyDialog != null) && (this.lastKey == KEY_STAR) && (this.dialogs.size() <= 0) && (!currentScreenName.equals("pay"))) {
      keyDialog.onKey(this.lastKey);
      requestRepaint();
    } else if ((activeDialog != null) && (activeDialog.getKind() != 2) && ((this.lastKey == -6) || (this.lastKey == -7) || (this.lastKey == -1) || (this.lastKey == -2))) {
      activeDialog.onKey(this.lastKey);
      requestRepaint();
    }
    else if ((popupMenu != null) && (popupMenu.getState() == 1)) {
      popupMenu.handleKey(this.lastKey);
    } else if ((this.statusBar != null) && ((this.lastKey == -6) || (this.lastKey == -7))) {
      this.statusBar.onKey(this.lastKey);
      requestRepaint();
    }
    else if ((this.statusBar != null) && (this.statusBar.isShown())) {
      this.statusBar.onKey(this.lastKey);
      if ((this.lastKey == -3) || (this.lastKey == -4))
        requestRepaint();
      else
        this.repaintPending = false;
    }
    else if (this.currentItem != null) {
      // Only this receiver gets mappedKeyCode, which may differ from lastKey after table mapping.
      this.currentItem.handleKey(mappedKeyCode);
    }showWordHint();
  }

  public synchronized void openScreen(Widget screen, String screenName)
  {
    currentScreenName = screenName;
    EventLog.add("1", currentScreenName);
    this.currentItem.focused = false;
    this.currentItem = this.head;
    while ((this.currentItem != null) && (this.currentItem.style.hidden))
      this.currentItem = this.currentItem.nextSibling;
    PageFactory.subPanel.setItems(screen);
    // With exactly one root entry, focus goes to rootPanel; otherwise the sub panel holding the
    // new screen is shown and activated.
    if (PageFactory.rootPanel.getCount() == 1) {
      this.currentItem = PageFactory.rootPanel;
      PageFactory.rootPanel.focused = true;
    } else {
      this.currentItem = PageFactory.subPanel;
      PageFactory.subPanel.visible = true;
      PageFactory.subPanel.setActive(true);
    }
    this.lastOpenTime = System.currentTimeMillis();
  }

  public synchronized void updateList()
  {
    PageFactory.subPanel.update();
  }

  public synchronized void requestRepaint()
  {
    this.repaintPending = true;
  }

  public Widget getCurrentItem() {
    return this.currentItem;
  }

  public Display getDisplay()
  {
    return this.display;
  }

  public void setDisplay(Display d)
  {
    this.display = d;
  }

  /**
   * The dialog is appended and the whole queue re-sorted; because the sort is stable, a newcomer
   * lands after earlier dialogs of equal priority. Example: priorities 5, 3 plus a new 5 give 5,
   * new 5, 3.
   */
  public void addDialog(int priority, String okLabel, String backLabel, String title, String message, byte kind, Task leftScreen, Task rightScreen, String word)
  {
    try
    {
      PopupDialog dialog = new PopupDialog();
      dialog.priority = priority;
      // Concatenating with "" turns a null argument into the text "null".
      dialog.configure(okLabel + "", backLabel + "", title + "", message + "", kind);
      dialog.leftScreen = leftScreen;
      dialog.rightScreen = rightScreen;
      this.dialogs.addElement(dialog);
      if (word != null)
        dialog.word = word;
      PopupDialog[] sortedArray = new PopupDialog[this.dialogs.size()];
      for (int i = 0; i < this.dialogs.size(); i++) {
        sortedArray[i] = ((PopupDialog)this.dialogs.elementAt(i));
      }
      TextUtils.sortDescending(sortedArray);
      this.dialogs.removeAllElements();
      for (int i = 0; i < sortedArray.length; i++) {
        this.dialogs.addElement(sortedArray[i]);
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Queues a dialog the same way as addDialog, but with no word, and exceptions propagate to the
   * caller.
   */
  public void addDialogSimple(int priority, String okLabel, String backLabel, String title, String message, byte kind, Task leftScreen, Task rightScreen)
  {
    PopupDialog dialog = new PopupDialog();
    dialog.priority = priority;
    dialog.configure(okLabel + "", backLabel + "", title + "", message + "", kind);
    dialog.leftScreen = leftScreen;
    dialog.rightScreen = rightScreen;
    this.dialogs.addElement(dialog);
    PopupDialog[] sortedArray = new PopupDialog[this.dialogs.size()];
    for (int i = 0; i < this.dialogs.size(); i++) {
      sortedArray[i] = ((PopupDialog)this.dialogs.elementAt(i));
    }
    TextUtils.sortDescending(sortedArray);
    this.dialogs.removeAllElements();
    for (int i = 0; i < sortedArray.length; i++)
      this.dialogs.addElement(sortedArray[i]);
  }

  public void resetDialogs()
  {
    this.dialogs.removeAllElements();
  }

  public void removeDialog(PopupDialog dialog)
  {
    try {
      this.dialogs.removeElement(dialog);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void addMessage(int priority, Task jumpPage, String word)
  {
    PopupDialog message = new PopupDialog();
    message.priority = priority;
    if (word != null) {
      message.word = word;
      EventLog.touch("114\t" + word);
    }
    // The count text is computed before the add, e.g. two queued messages give "3条消息".
    PopupDialog.keyHint = this.messages.size() + 1 + "条消息";
    message.configure("", "", "", PopupDialog.keyHint, (byte)6);
    message.setActionPage(jumpPage);
    this.messages.addElement(message);
    PopupDialog[] sortedArray = new PopupDialog[this.messages.size()];
    for (int i = 0; i < this.messages.size(); i++) {
      sortedArray[i] = ((PopupDialog)this.messages.elementAt(i));
    }
    TextUtils.sortDescending(sortedArray);
    this.messages.removeAllElements();
    for (int i = 0; i < sortedArray.length; i++)
      this.messages.addElement(sortedArray[i]);
    // The first queued message is the one the * key opens.
    keyDialog = sortedArray[0];
  }

  /**
   * The count text and keyDialog follow the queue after removal; an empty queue leaves keyDialog
   * null, so paint stops drawing it and the * key is no longer routed.
   */
  public void removeMessage(PopupDialog msg)
  {
    this.messages.removeElement(msg);
    PopupDialog.keyHint = this.messages.size() + "条消息";
    keyDialog = this.messages.size() > 0 ? (PopupDialog)this.messages.elementAt(0) : null;
  }

  /**
   * Always rebuilds the chain and re-arms showSecondaryList, which builds its layout only once
   * until then.
   */
  public void showMainList()
  {
    setFirstItem(PageFactory.createPageLayout());
    this.secondaryListShown = false;
  }

  public void showSecondaryList()
  {
    if (!this.secondaryListShown) {
      setFirstItem(PageFactory.createRootLayout());
      this.secondaryListShown = true;
    }
  }

  public void showPopup(CityItem screen)
  {
    if (popupMenu == null) {
      popupMenu = new MenuPanel();
    }
    // Only a closed menu (state 0) is opened, so calls while it is open are ignored.
    if ((popupMenu != null) && (popupMenu.getState() == 0)) {
      popupMenu.setState((byte)1);
      popupMenu.open(screen);
    }
  }

  public Object lookupData(String key)
  {
    return SharedStore.getInstance().getFrame(key);
  }

  /**
   * The color goes both to the sub panel and to the static field shared by all instances.
   */
  public void setBackgroundColor(int color)
  {
    PageFactory.subPanel.bgColor = color;
    backgroundColor = color;
  }

  public void keyReleased(int keyCode)
  {
    this.lastKey = 0;
    showWordHint();
  }

  public void openPageAt(String pageName, int tabIndex)
  {
    PageFactory.rootPanel.setPageName(pageName);
    PageFactory.rootPanel.selectTab(tabIndex);
  }

  /**
   * Replaces any earlier confirm dialog; paint draws it ahead of the toast, tip and message
   * dialogs.
   */
  public void showConfirm(String okLabel, String backLabel, String message, Task leftScreen, Task rightScreen)
  {
    confirmDialog = new PopupDialog();
    confirmDialog.configure(okLabel, backLabel, "", message, (byte)4);
    confirmDialog.leftScreen = leftScreen;
    confirmDialog.rightScreen = rightScreen;
  }

  public void dismissConfirm()
  {
    if (confirmDialog != null) {
      confirmDialog = null;
      requestRepaint();
    }
  }

  public void showToast(String text)
  {
    if (toastDialog == null) {
      toastDialog = new PopupDialog();
    }
    // The single toast instance is reset to kind 5 on every call before its text is set; showTip
    // does the same for its own instance.
    toastDialog.configure("", "", "", "", (byte)5);
    toastDialog.setText(text);
  }

  public void showTip(String text)
  {
    if (tipDialog == null) {
      tipDialog = new PopupDialog();
    }
    tipDialog.configure("", "", "", "", (byte)5);
    tipDialog.setText(text);
  }

  public int getLastKey()
  {
    // Reports 0 once another Displayable is current, and clears the stored key too.
    if ((this.display != null) && (this.display.getCurrent() != this)) {
      this.lastKey = 0;
    }
    return this.lastKey;
  }

  public long getLastKeyTime()
  {
    return this.lastKeyTime;
  }

  public void setKeyMappings(Vector mappings)
  {
    // A null argument empties the mappings; otherwise the elements are copied, so later changes to
    // the caller's Vector do not affect lookups.
    if (mappings == null) {
      this.keyMappings.removeAllElements();
      return;
    }
    int count = mappings.size();
    this.keyMappings.removeAllElements();
    for (int i = 0; i < count; i++)
      this.keyMappings.addElement(mappings.elementAt(i));
  }
}
