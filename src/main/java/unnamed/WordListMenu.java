/*
 * Loads the word list from AppController and shows it as a screen of MessageItems linked as
 * siblings, or shows a kind 7 alert when the list is null or empty. execute fetches the pairs and
 * passes them to showWordList, which resets the chain first so each run builds a new list.
 */
package unnamed;

public class WordListMenu extends Task {
    private Widget first;
    private Widget last;
    private StringPair[] words;

    public WordListMenu() {
        this.first = null;
        this.last = null;
        this.words = null;
        this.first = null;
        this.last = null;
    }

    /**
     * The first widget becomes both ends of the chain; each later widget is linked after last in
     * both directions. Null widgets are skipped.
     */
    private void appendItem(final Widget widget) {
        if (widget != null) {
            if (this.first == null) {
                this.first = widget;
                this.last = this.first;
            }
            else {
                this.last.nextSibling = widget;
                widget.prevSibling = this.last;
                this.last = widget;
            }
        }
    }

    /**
     * Each pair becomes a MessageItem with its key as title and its value as content; the items
     * share one colour set and the list icon.
     */
    public void showWordList(final StringPair[] pairs) {
        try {
            this.first = null;
            this.last = null;
            if (pairs != null) {
                for (int i = 0; i < pairs.length; ++i) {
                    final MessageItem item = new MessageItem();
                    item.style.align = 4;
                    item.index = 0;
                    item.setTitle(pairs[i].key);
                    item.setContent(pairs[i].value);
                    item.setNormalColor(5993359);
                    item.setTextColor(5993359);
                    item.setSelectedTextColor(16777215);
                    item.setIconName("/res/icons/new/list.png");
                    this.appendItem(item);
                    final SplitLineItem separator = new SplitLineItem();
                    separator.style.visible = true;
                    separator.style.align = 0;
                    separator.showLine = true;
                    final TextStyle textStyle = new TextStyle();
                    textStyle.color = 15396850;
                    separator.style = textStyle;
                }
                // The menu XML is loaded and the caption set only when at least one item exists;
                // the screen then opens on the first item of the chain.
                if (this.first != null) {
                    AppController.getInstance().load("/res/icons/http/wordListMenu.xml", true);
                    PageFactory.rootPanel.setCaption("\u751f\u8bcd\u672c");
                    Navigator.getInstance().openScreen(this.first, "wordList");
                }
                else {
                    Navigator.getInstance().showAlert(new AlertMessage(255, "", "\u8fd4\u56de", "\u7cfb\u7edf\u6d88\u606f", "\u60a8\u8fd8\u6ca1\u6709\u6dfb\u52a0\u8fc7\u751f\u8bcd", (byte)7, null, null));
                }
            }
            else {
                Navigator.getInstance().showAlert(new AlertMessage(255, "", "\u8fd4\u56de", "\u7cfb\u7edf\u6d88\u606f", "\u60a8\u8fd8\u6ca1\u6709\u6dfb\u52a0\u8fc7\u751f\u8bcd", (byte)7, null, null));
            }
        }
        catch (Exception ex) {
            // Errors are only printed, so a failure here leaves neither a screen nor an alert
            // shown.
            ex.printStackTrace();
        }
    }

    public void execute() {
        this.words = AppController.getInstance().loadWords();
        this.showWordList(this.words);
    }
}
