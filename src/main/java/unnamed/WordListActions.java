/*
 * Edits the word list held by AppController according to an action byte. Action 0 adds the key and
 * explanation given to the two-argument constructor; 1 deletes the word of the selected list item
 * and rebuilds the list from what AppController returns; 2 clears the list and stops loading.
 * Deletion walks Navigator's current item down through nested Screens to find the selected
 * MessageItem, then links the remaining words into a sibling chain of MessageItems and opens it as
 * a screen.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;

public class WordListActions extends Task
{
    /**
     * 0 adds, 1 deletes the selected word, 2 clears; any other value makes execute do nothing.
     */
    private byte action;
    private StringPair wordItem;
    private Font font;
    private Widget selected;
    private Widget firstItem;
    private Widget lastItem;
    
    public WordListActions(final byte action) {
        this.action = 0;
        this.wordItem = new StringPair();
        this.font = Config.font;
        this.selected = null;
        this.firstItem = null;
        this.lastItem = null;
        this.action = action;
    }
    
    /**
     * Builds an add action. The stored explanation is cut to one screen width and stops at its
     * first newline.
     */
    public WordListActions(final String key, final String explanation) {
        this.action = 0;
        this.wordItem = new StringPair();
        this.font = Config.font;
        this.selected = null;
        this.firstItem = null;
        this.lastItem = null;
        this.wordItem.key = key;
        this.wordItem.value = "" + truncate(this.font, explanation, Config.screenWidth);
        this.action = 0;
    }
    
    /**
     * Builds a doubly linked sibling chain: the first widget becomes both ends, and each later one
     * is linked after lastItem. Null widgets are skipped.
     */
    private void appendItem(final Widget widget) {
        if (widget != null) {
            if (this.firstItem == null) {
                this.firstItem = widget;
                this.lastItem = this.firstItem;
            }
            else {
                this.lastItem.nextSibling = widget;
                widget.prevSibling = this.lastItem;
                this.lastItem = widget;
            }
        }
    }
    
    /**
     * A null list stops loading and shows nothing. Otherwise, each pair becomes a styled
     * MessageItem; when the chain is non-empty, the menu XML is parsed and the chain opens as the
     * word-list screen. An alert of kind 2 follows either way. Any exception shows a kind 7 alert
     * instead.
     */
    private void showRemainingWords(final Vector words) {
        try {
            this.firstItem = null;
            this.lastItem = null;
            if (words == null) {
                AppController.getInstance().stopLoading();
                return;
            }
            for (int size = words.size(), i = 0; i < size; ++i) {
                final MessageItem item = new MessageItem();
                item.style.align = 4;
                item.index = 0;
                final StringPair stringPair = (StringPair)words.elementAt(i);
                item.setTitle(stringPair.key);
                item.setContent(stringPair.value);
                item.setNormalColor(5993359);
                item.setTextColor(5993359);
                item.setSelectedTextColor(16777215);
                item.setIconName("/res/icons/new/list.png");
                this.appendItem(item);
            }
            if (this.firstItem != null) {
                ParseResult.parse(this.getClass().getResourceAsStream("/res/icons/http/wordListMenu.xml"));
                PageFactory.rootPanel.setCaption("\u751f\u8bcd\u672c");
                Navigator.getInstance().openScreen(this.firstItem, "wordlist");
            }
            Navigator.getInstance().showAlert(new AlertMessage(255, "", "\u8fd4\u56de", "\u7cfb\u7edf\u6d88\u606f", "\u5220\u9664\u751f\u8bcd\u6210\u529f", (byte)2, null, null));
            if (words.size() <= 0) {
                AppController.getInstance().stopLoading();
            }
        }
        catch (Exception ex) {
            Navigator.getInstance().showAlert(new AlertMessage(255, "", "\u8fd4\u56de", "\u7cfb\u7edf\u6d88\u606f", "\u5220\u9664\u751f\u8bcd\u672c\u51fa\u9519", (byte)7, null, null));
            ex.printStackTrace();
        }
    }
    
    /**
     * Adds characters while the running width stays within maxWidth minus the width of five dots.
     * At the first character past that limit, it returns the text so far plus three dots. A
     * newline ends the text there, without dots. For example, with maxWidth 240, 20 px of dots and
     * 10 px glyphs, 22 characters reach 220, and the 23rd overflows, giving those 22 characters
     * plus "...".
     */
    public static String truncate(final Font font, final String s, final int maxWidth) {
        final char[] charArray = s.toCharArray();
        final int length = charArray.length;
        int width = 0;
        final StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; ++i) {
            final char c = charArray[i];
            width += font.charWidth(c);
            if (width > maxWidth - font.stringWidth(".....")) {
                sb.append('.');
                sb.append('.');
                sb.append('.');
                return sb.toString();
            }
            if (c == '\n') {
                return sb.toString();
            }
            sb.append(c);
        }
        if (sb.length() > 0) {
            return sb.toString();
        }
        return sb.toString();
    }
    
    /**
     * Follows getActiveChild from the current item through nested Screens, for at most 100 levels,
     * so a cycle cannot loop forever. If the walk ends on a MessageItem, its title is the word
     * deleted; otherwise a kind 7 alert is shown.
     */
    private void deleteSelectedWord() {
        int depth = 0;
        this.selected = Navigator.getInstance().getCurrentItem();
        while (this.selected instanceof Screen) {
            ++depth;
            this.selected = ((Screen)this.selected).getActiveChild();
            if (depth == 100) {
                break;
            }
        }
        if (this.selected instanceof MessageItem) {
            this.showRemainingWords(AppController.getInstance().deleteWord(((MessageItem)this.selected).getTitle()));
        }
        else {
            Navigator.getInstance().showAlert(new AlertMessage(255, "", "\u8fd4\u56de", "\u7cfb\u7edf\u6d88\u606f", "\u8bf7\u9009\u4e2d\u5355\u8bcd\u518d\u5220\u9664", (byte)7, null, null));
        }
    }
    
    public void execute() {
        switch (this.action) {
            case 0: {
                AppController.getInstance().addWord(this.wordItem);
                break;
            }
            case 1: {
                this.deleteSelectedWord();
                break;
            }
            case 2: {
                AppController.getInstance().clearWords();
                AppController.getInstance().stopLoading();
                break;
            }
            default: {
                break;
            }
        }
    }
}
