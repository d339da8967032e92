/*
 * Draws and drives a bottom-of-screen popup whose look and behaviour depend on a kind byte: a
 * framed, titled, scrollable text box (0, 1), a notice with an icon that slides away and removes
 * itself (2, 7), a progress bar (3), a label with rotating dots (4), a one-line ticker of items
 * (5) and a blinking key hint (6). configure sets the labels, title, message and kind, wraps the
 * message into lines, and calls layoutItems, which loads those lines into the PageScroller and
 * places the box. setText separately fills the items used by the kind 5 ticker. Each paint call
 * draws one frame and advances that kind's timer or offset, so animation speed follows the repaint
 * rate. onKey reacts per kind and passes follow-up tasks to TaskRunner, queuing a ScreenRemover or
 * ReturnHandler ahead of them.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class PopupDialog {
    public String word;
    /**
     * Set to 1 by configure and to 0 when a notice or ticker ends; only setStage writes it here.
     */
    private byte stage;
    /**
     * Chooses the layout in layoutItems, the drawing in paint and the key handling in onKey.
     */
    private byte kind;
    private int textColor;
    private int titleColor;
    /**
     * Header band colours, indexed by kind only for kinds 0 and 1; all ten entries hold the same
     * value.
     */
    private int[] kindColors;
    /**
     * Eight shades that drawDots spreads over eight dots, each offset by barOffset, so each step
     * of barOffset shifts every dot to the next shade.
     */
    private int[] dotColors;
    private String title;
    private String message;
    /**
     * Task that onKey runs for key -6 in kinds 0, 1 and 4; it is set to null after it is queued,
     * so it fires once.
     */
    public Task leftScreen;
    public Task rightScreen;
    /**
     * Task that onKey runs for the star key in kind 6; it is cleared after one use.
     */
    private Task actionPage;
    private String okLabel;
    private String backLabel;
    private Font font;
    /**
     * Wrapped message, rebuilt by configure; kinds 2 and 7 draw it directly, kinds 0 and 1 draw it
     * through scroller.
     */
    private Vector lines;
    /**
     * Frame countdown used by kinds 2, 5, 6 and 7; it starts at 60, and kinds 5 and 6 reload it
     * with 50.
     */
    private int timer;
    /**
     * Top-left corner of the box; for kinds 2 and 7 paint moves textY each frame to slide the box.
     */
    private int textX;
    private int textY;
    private int boxWidth;
    private int boxHeight;
    private int barWidth;
    /**
     * Animation step: the fill width for kind 3 and the dot-shade phase for kind 4; setStage
     * resets it to 0 when the stage becomes 0.
     */
    private int barOffset;
    private Frame dialogIcon;
    /**
     * Lines of the kind 5 ticker, filled by setText; any piece wider than maxTextWidth is wrapped
     * into several entries.
     */
    private Vector items;
    private int maxTextWidth;
    private int lineHeight;
    /**
     * Vertical offset of the ticker line; it steps from 0 down to -lineHeight to scroll one item
     * out before the next is shown.
     */
    private int scrollPos;
    private Frame[] messageIcons;
    /**
     * Flips between 0 and 1 on each kind 6 frame, choosing which of messageIcons is drawn.
     */
    private int iconFrame;
    private Frame menuBottom;
    private Frame chooseIcon;
    private Frame okIcon;
    private Frame failIcon;
    /**
     * Index into items of the ticker line now shown; it wraps back to 0 after the last entry.
     */
    private int itemIndex;
    /**
     * Holds the wrapped lines for kinds 0 and 1; top is the first visible line and pageSize the
     * number of rows drawn.
     */
    private PageScroller scroller;
    public int priority;
    /**
     * Text drawn beside the blinking icon in kind 6; it is static, so every PopupDialog shares it.
     */
    public static String keyHint = "";
    public String text;

    public PopupDialog() {
        this.word = null;
        this.stage = 0;
        this.kind = 0;
        this.textColor = 0;
        this.titleColor = 0;
        this.kindColors = new int[] { 13886706, 13886706, 13886706, 13886706, 13886706, 13886706, 13886706, 13886706, 13886706, 13886706 };
        this.dotColors = new int[] { 4946328, 6129830, 7903156, 9415362, 10269896, 10730700, 12635609, 13884645 };
        this.title = "none";
        this.message = "none";
        this.leftScreen = null;
        this.rightScreen = null;
        this.actionPage = null;
        this.okLabel = "\u786e\u5b9a";
        this.backLabel = "\u8fd4\u56de";
        this.font = Config.font;
        this.lines = new Vector(1);
        this.timer = 60;
        this.barWidth = 200;
        this.dialogIcon = null;
        this.items = new Vector();
        this.maxTextWidth = 0;
        this.lineHeight = Config.font.getHeight();
        this.scrollPos = 0;
        this.messageIcons = new Frame[2];
        this.iconFrame = 0;
        this.menuBottom = null;
        this.chooseIcon = null;
        this.okIcon = null;
        this.failIcon = null;
        this.itemIndex = 0;
        this.scroller = new PageScroller();
        this.priority = 0;
        this.text = "";
        // dialogIcon was set to null just above, so this branch always runs.
        if (this.dialogIcon == null) {
            this.dialogIcon = SharedStore.getInstance().getFrame("/res/icons/new/dialogx.png");
            this.messageIcons[0] = SharedStore.getInstance().getFrame("/res/icons/new/message_0.png");
            this.messageIcons[1] = SharedStore.getInstance().getFrame("/res/icons/new/message_1.png");
        }
        this.menuBottom = SharedStore.getInstance().getFrame("menubottom");
        this.chooseIcon = (Frame)Navigator.getInstance().lookupData("recitechoose");
        this.okIcon = SharedStore.getInstance().getFrame("/res/icons/new/scu.png");
        this.failIcon = SharedStore.getInstance().getFrame("/res/icons/new/fail.png");
        // Width left for a ticker line: the screen width minus 30 px, minus the widths of two
        // fixed strings. For example, a 240 px screen with two 24 px strings gives 240 - 30 - 24 -
        // 24 = 162.
        this.maxTextWidth = Config.screenWidth - 30 - GraphicsUtil.measureWidth("\u83dc\u5355".toCharArray()) - GraphicsUtil.measureWidth("\u6807\u7b7e".toCharArray());
    }

    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Also rewinds the ticker to its first item at rest; paint for kind 5 then sets stage 0, since
     * no items remain.
     */
    public void clearItems() {
        this.itemIndex = 0;
        this.scrollPos = 0;
        this.items.removeAllElements();
    }

    /**
     * Rebuilds the ticker items from a '|'-separated string. Each piece that fits maxTextWidth
     * becomes one item, and a wider piece is wrapped into several. A null argument is ignored and
     * leaves the old items in place.
     */
    public void setText(final String text) {
        if (text == null) {
            return;
        }
        this.text = text;
        this.itemIndex = 0;
        this.scrollPos = 0;
        this.items.removeAllElements();
        final Vector pieces = TextUtils.splitString(this.text, '|');
        for (int i = 0; i < pieces.size(); ++i) {
            final String s = (String)pieces.elementAt(i);
            if (GraphicsUtil.measureWidth(s.toCharArray()) <= this.maxTextWidth) {
                this.items.addElement(s);
            }
            else {
                final Vector wrappedLines = this.wrapText(this.font, s, this.maxTextWidth);
                for (int j = 0; j < wrappedLines.size(); ++j) {
                    final String part = (String)wrappedLines.elementAt(j);
                    this.items.addElement(part);
                }
            }
        }
    }

    public Task getActionPage() {
        return this.actionPage;
    }

    public void setActionPage(final Task actionPage) {
        this.actionPage = actionPage;
    }

    /**
     * Sizes the box to the wrapped lines, loads them into scroller, then places the box for the
     * current kind. The height is the smaller of (screen minus three bar heights) and (text height
     * plus one bar), plus 10 px. For example, with a 320 px screen, 30 px bar, 16 px font and 5
     * lines: min(230, 110) + 10 = 120, which gives (120 - 30) / 16 = 5 visible rows.
     */
    private void layoutItems() {
        this.scroller.clear();
        this.scroller.top = 0;
        int boxHeight = Config.screenHeight - 3 * ButtonBar.barHeight;
        final int contentHeight = this.lines.size() * Config.fontHeight + ButtonBar.barHeight;
        if (boxHeight > contentHeight) {
            boxHeight = contentHeight;
        }
        this.boxHeight = boxHeight + 10;
        final int visibleRows = (this.boxHeight - ButtonBar.barHeight) / Config.fontHeight;
        this.scroller.top = 0;
        for (int i = 0; i < this.lines.size(); ++i) {
            this.scroller.configure(visibleRows, 10, 10);
            this.scroller.add(this.lines.elementAt(i));
        }
        // textX is set to 2 inside this expression, so the box spans the screen width less 2 px on
        // each side.
        this.boxWidth = Config.screenWidth - 2 * (this.textX = 2);
        // By default the box rests directly above the bottom bar.
        this.textY = Config.screenHeight - this.boxHeight - ButtonBar.barHeight;
        switch (this.kind) {
            case 2:
            case 7: {
                // Kinds 2 and 7 start with the box top at the top of the bar. paint then moves the
                // box up to its resting place, above the bar.
                this.textY = Config.screenHeight - ButtonBar.barHeight;
                break;
            }
            case 4: {
                this.textY = Config.screenHeight - ButtonBar.barHeight;
                break;
            }
            case 5: {
                // Kinds 5 and 6 indent past a fixed string's width plus 15 px and use the bottom
                // bar row itself.
                this.textX = 15 + GraphicsUtil.measureWidth("\u83dc\u5355".toCharArray());
                this.textY = Config.screenHeight - ButtonBar.barHeight;
                break;
            }
            case 6: {
                this.textX = 15 + GraphicsUtil.measureWidth("\u83dc\u5355".toCharArray());
                this.textY = Config.screenHeight - ButtonBar.barHeight;
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Stage 0 also rewinds barOffset, so a reused dialog restarts its animation from the start.
     */
    public void setStage(final byte stage) {
        if ((this.stage = stage) == 0) {
            this.barOffset = 0;
        }
    }

    public byte getKind() {
        return this.kind;
    }

    /**
     * Replaces the default half-screen-plus-46 box with one sized by layoutItems. The message is
     * wrapped to boxWidth minus both 2 px margins, that is, the screen width minus 8.
     */
    public void configure(final String okLabel, final String backLabel, final String title, final String message, final byte kind) {
        this.boxHeight = (Config.screenHeight >> 1) + 46;
        this.boxWidth = Config.screenWidth - 2 * (this.textX = 2);
        this.textY = Config.screenHeight - ButtonBar.barHeight - this.boxHeight;
        this.setStage((byte)1);
        this.okLabel = okLabel;
        this.backLabel = backLabel;
        this.title = title;
        this.message = message;
        this.kind = kind;
        this.lines = this.wrapText(this.font, this.message, this.boxWidth - 2 * this.textX);
        this.layoutItems();
    }

    /**
     * Returns null for a null string. Wrapping always uses Config.font, whatever font is passed.
     */
    public Vector wrapText(final Font font, final String s, final int maxWidth) {
        if (s == null) {
            return null;
        }
        return TextUtils.wrapText(Config.font, s, maxWidth);
    }

    /**
     * Draws one frame for the current kind and advances that kind's animation state once per call.
     * Kinds 0 and 1 get a framed gradient box with a title band. Every kind except 5 and 6 gets
     * the bottom bar image, and every kind gets the two labels at the ends of the bar.
     */
    public void paint(final Graphics graphics) {
        // These are local copies, so the title band can push textY down without moving the stored
        // position.
        int textX = this.textX;
        int textY = this.textY;
        final int rowHeight = Config.fontHeight + 2;
        if (this.kind == 2 || this.kind == 7) {
            // The clip ends above the bottom bar, so a sliding notice vanishes behind the bar row
            // as it moves down.
            graphics.setClip(0, 0, Config.screenWidth, Config.screenHeight - ButtonBar.barHeight);
            GraphicsUtil.fillGradientV(graphics, textX - 1, textY - 2, this.boxWidth, this.boxHeight, 16383231, 15397627);
            graphics.setColor(9085366);
            graphics.drawRect(textX - 1, textY - 2, this.boxWidth, this.boxHeight);
        }
        if (this.kind == 0 || this.kind == 1) {
            GraphicsUtil.fillGradientV(graphics, textX - 1, textY - 2, this.boxWidth, this.boxHeight, 16383231, 15397627);
            graphics.setColor(9085366);
            graphics.drawRect(textX - 1, textY - 2, this.boxWidth, this.boxHeight);
        }
        // Header band rowHeight high holding the title. The body then starts below it plus a 3
        // px gap.
        if (this.kind == 0 || this.kind == 1) {
            graphics.setColor(this.kindColors[this.kind]);
            graphics.fillRect(textX + 2, textY + 1, this.boxWidth - 5, rowHeight);
            graphics.setColor(this.titleColor);
            graphics.setFont(this.font);
            // The title is centred in the band: rowHeight is fontHeight + 2, so the offset
            // (rowHeight - fontHeight) / 2 is 1 px.
            GraphicsUtil.drawString(graphics, this.title, textX + 4, textY + 1 + (rowHeight - Config.fontHeight) / 2);
            graphics.setColor(16777215);
            textY += rowHeight + 3;
        }
        if (this.kind != 5 && this.kind != 6) {
            this.menuBottom.draw(graphics, 0, Config.screenHeight - this.menuBottom.getHeight());
        }
        graphics.setColor(14083826);
        // Both labels are centred vertically in the bar; the second is right-aligned 6 px from the
        // screen edge.
        GraphicsUtil.drawString(graphics, this.okLabel, 6, Config.screenHeight - ButtonBar.barHeight + (ButtonBar.barHeight - Config.fontHeight) / 2);
        GraphicsUtil.drawString(graphics, this.backLabel, Config.screenWidth - 6 - GraphicsUtil.measureWidth(this.backLabel.toCharArray()), Config.screenHeight - ButtonBar.barHeight + (ButtonBar.barHeight - Config.fontHeight) / 2);
        graphics.setColor(this.textColor);
        graphics.setFont(this.font);
        switch (this.kind) {
            case 0:
            case 1: {
                // With no lines, paint returns here before the final clip reset.
                if (this.scroller != null && this.scroller.size() > 0) {
                    // Draws at most visibleRows lines starting at scroller.top. The row step
                    // rowHeight-2 equals Config.fontHeight.
                    for (int i = this.scroller.top; i < this.scroller.size() && i - this.scroller.top < this.scroller.pageSize; ++i) {
                        final String s = (String)this.scroller.elementAt(i);
                        graphics.setColor(0);
                        GraphicsUtil.drawString(graphics, "" + s, textX + 4, textY + 2 + (i - this.scroller.top) * (rowHeight - 2));
                    }
                    // A scroll bar is shown only when lines overflow. Its range is count -
                    // visibleRows, which matches the limit onKey keeps on scroller.top.
                    if (this.scroller.pageSize < this.scroller.size()) {
                        GraphicsUtil.drawScrollBar(graphics, Config.screenWidth - 5, textY, 2, this.boxHeight - rowHeight - 2 - 2 - 6, this.scroller.top, this.scroller.size() - this.scroller.pageSize);
                    }
                    break;
                }
                return;
            }
            case 2:
            case 7: {
                if (this.kind == 7) {
                    // Kind 7 puts failIcon into the okIcon field, which the single-line layout
                    // below draws.
                    this.okIcon = this.failIcon;
                }
                // A single line is centred together with the icon in front of it; longer text is
                // listed row by row without an icon.
                if (this.lines.size() == 1) {
                    final String line = (String)this.lines.elementAt(0);
                    // The icon and text are centred as one group. For example, with boxWidth 236,
                    // 100 px of text and a 20 px icon: (236 - 5 - 100 - 20) / 2 = 55.
                    final int iconX = (this.boxWidth - 5 - GraphicsUtil.measureWidth(line.toCharArray()) - this.okIcon.getWidth()) / 2;
                    final int iconY = textY + (this.boxHeight - this.okIcon.getHeight()) / 2 + 2;
                    this.okIcon.draw(graphics, iconX, iconY);
                    GraphicsUtil.drawString(graphics, line, iconX + this.okIcon.getWidth() + 5, textY + (this.boxHeight - Config.fontHeight) / 2 + 2);
                }
                else {
                    for (int j = 0; j < this.lines.size(); ++j) {
                        GraphicsUtil.drawString(graphics, (String)this.lines.elementAt(j), textX + 2, textY + (j + 1) * rowHeight);
                    }
                }
                // The timer drops by 3 per frame. Starting from 60, it first goes negative on the
                // 21st frame, and from then on the box moves down boxHeight + 2 px per frame.
                this.timer -= 3;
                if (this.timer < 0) {
                    this.textY += this.boxHeight + 2;
                }
                else if (textY > Config.screenHeight - this.boxHeight - ButtonBar.barHeight) {
                    if (textY - this.boxHeight < Config.screenHeight - this.boxHeight - ButtonBar.barHeight) {
                        --this.textY;
                    }
                    else {
                        this.textY -= this.boxHeight;
                    }
                }
                // Once textY leaves the screen, the dialog sets stage 0 and queues a ScreenRemover
                // for itself.
                if (!this.isOnScreen()) {
                    this.setStage((byte)0);
                    TaskRunner.getInstance().enqueue(new ScreenRemover(this));
                    break;
                }
                break;
            }
            case 3: {
                final String loadingText = "\u5185\u5bb9\u83b7\u53d6\u4e2d";
                final int stringWidth = this.font.stringWidth(loadingText);
                // The bar is as wide as the loading text and is centred on the bar row. barOffset
                // grows by 2 px per frame, and drawProgress wraps it to 0 at the text width.
                this.drawProgress(graphics, this.barWidth, this.barOffset, Config.screenWidth - stringWidth >> 1, Config.screenHeight - ButtonBar.barHeight, stringWidth, rowHeight, loadingText);
                this.barOffset += 2;
                break;
            }
            case 4: {
                final String label = "" + this.message;
                final int labelWidth = this.font.stringWidth(label);
                // The x position centres the label's width plus 10 px on the screen.
                this.drawLabel(graphics, Config.screenWidth - labelWidth - 10 >> 1, textY, labelWidth + 20, rowHeight, label);
                ++this.barOffset;
                break;
            }
            case 5: {
                // With no items, the ticker ends itself by setting stage 0, and returns before the
                // clip reset.
                if (this.items.size() <= 0) {
                    this.setStage((byte)0);
                    return;
                }
                final int lineY = Config.screenHeight - ButtonBar.barHeight + (ButtonBar.barHeight - Config.fontHeight) / 2;
                // The clip is one line high, so a line scrolling upward is cut off as it leaves.
                graphics.setClip(textX, lineY + 1, this.maxTextWidth, this.lineHeight);
                final String item = (String)this.items.elementAt(this.itemIndex);
                graphics.setColor(7243431);
                GraphicsUtil.drawString(graphics, "" + item, textX + (this.maxTextWidth - GraphicsUtil.measureWidth(item.toCharArray())) / 2, lineY + this.scrollPos + 1);
                // The timer drops by 2 per frame. From 60, the first item holds until the 31st
                // frame, then rises 2 px per frame until it is fully out. The next item then gets
                // a timer of 50. A single item never scrolls.
                this.timer -= 2;
                if (this.timer < 0 && this.items.size() > 1) {
                    if (this.scrollPos > -this.lineHeight) {
                        this.scrollPos -= 2;
                    }
                    else {
                        this.scrollPos = 0;
                        this.timer = 50;
                        if (this.itemIndex < this.items.size() - 1) {
                            ++this.itemIndex;
                        }
                        else {
                            this.itemIndex = 0;
                        }
                    }
                }
                graphics.setClip(0, 0, Config.screenWidth, Config.screenHeight);
                break;
            }
            case 6: {
                // The icon frame flips on every call, so the two message icons alternate frame by
                // frame.
                this.iconFrame ^= 0x1;
                graphics.setColor(7243431);
                final int hintY = Config.screenHeight - ButtonBar.barHeight + (ButtonBar.barHeight - Config.fontHeight) / 2;
                // The timer drops by 3 per frame. Above 25, the fixed string starting with '*' is
                // shown; from 25 down to 1, the blinking icon with keyHint is shown; at 0 or
                // below, nothing is drawn and the timer reloads with 50, so the cycle repeats.
                this.timer -= 3;
                if (this.timer > 25) {
                    GraphicsUtil.drawString(graphics, "*\u952e\u67e5\u770b", Config.screenWidth - GraphicsUtil.measureWidth("*\u952e\u67e5\u770b".toCharArray()) >> 1, hintY);
                    break;
                }
                if (this.timer > 0) {
                    final int hintX = (Config.screenWidth - this.messageIcons[this.iconFrame].getWidth() - GraphicsUtil.measureWidth(PopupDialog.keyHint.toCharArray())) / 2;
                    this.messageIcons[this.iconFrame].draw(graphics, hintX, Config.screenHeight - ButtonBar.barHeight + (ButtonBar.barHeight - this.messageIcons[this.iconFrame].getHeight()) / 2);
                    GraphicsUtil.drawString(graphics, "" + PopupDialog.keyHint, hintX + this.messageIcons[this.iconFrame].getWidth() + 2, hintY);
                    break;
                }
                this.timer = 50;
                break;
            }
            default: {
                break;
            }
        }
        graphics.setClip(0, 0, Config.screenWidth, Config.screenHeight);
    }

    /**
     * Draws a track as wide as the text, a darker fill offset px wide over it, then the text and
     * an outline. When offset reaches the width, both the local offset and barOffset go back to 0,
     * so the fill sweeps again from the left.
     */
    private void drawProgress(final Graphics graphics, int width, int offset, final int x, final int y, final int textWidth, final int rowHeight, final String s) {
        try {
            width = textWidth;
            if (offset >= width) {
                offset = (this.barOffset = 0);
            }
            graphics.setColor(11914723);
            graphics.fillRect(x, y, width, rowHeight);
            graphics.setColor(8421504);
            graphics.fillRect(x, y, offset, rowHeight);
            graphics.setColor(4210752);
            GraphicsUtil.drawString(graphics, "" + s, x, y);
            graphics.setColor(0);
            graphics.drawRect(x, y, width, rowHeight);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The text is always centred vertically in the bottom bar row. y places only the dot ring,
     * offset so that a ring 12 px tall sits centred in a bar-height row.
     */
    private void drawLabel(final Graphics graphics, final int x, final int y, final int width, final int height, final String s) {
        graphics.setFont(this.font);
        graphics.setColor(9219529);
        GraphicsUtil.drawString(graphics, "" + s, x, Config.screenHeight - ButtonBar.barHeight + (ButtonBar.barHeight - Config.fontHeight) / 2 + 1);
        this.drawDots(graphics, x + this.font.stringWidth("" + s), y + (ButtonBar.barHeight - 12) / 2);
    }

    /**
     * Places eight 2 px squares in a ring around centerX, spanning 12 px in height. Each square is
     * coloured from dotColors at barOffset plus its own offset, mod 8, so as barOffset grows each
     * shade moves to the neighbouring dot. For example, with barOffset 3, the first square gets
     * dotColors[10 % 8], which is dotColors[2].
     */
    private void drawDots(final Graphics graphics, final int x, final int y) {
        final int centerX = x + 6;
        final int size = 2;
        graphics.setColor(this.dotColors[(this.barOffset + 7) % this.dotColors.length]);
        graphics.fillRect(centerX, y, size, size);
        graphics.setColor(this.dotColors[(this.barOffset + 6) % this.dotColors.length]);
        graphics.fillRect(centerX + size * 2, y + size - size / 2 + 1, size, size);
        graphics.setColor(this.dotColors[(this.barOffset + 5) % this.dotColors.length]);
        graphics.fillRect(centerX + size * 3, y + size * 3, size, size);
        graphics.setColor(this.dotColors[(this.barOffset + 4) % this.dotColors.length]);
        graphics.fillRect(centerX + size * 2, y + size * 5, size, size);
        graphics.setColor(this.dotColors[(this.barOffset + 3) % this.dotColors.length]);
        graphics.fillRect(centerX, y + size * 6, size, size);
        graphics.setColor(this.dotColors[(this.barOffset + 2) % this.dotColors.length]);
        graphics.fillRect(centerX - size * 2, y + size * 5, size, size);
        graphics.setColor(this.dotColors[(this.barOffset + 1) % this.dotColors.length]);
        graphics.fillRect(centerX - size * 3, y + size * 3, size, size);
        graphics.setColor(this.dotColors[(this.barOffset + 0) % this.dotColors.length]);
        graphics.fillRect(centerX - size * 2, y + size - size / 2 + 1, size, size);
    }

    /**
     * Only textY is tested: the box counts as visible while its top lies strictly between 0 and
     * screenHeight.
     */
    private boolean isOnScreen() {
        return this.textY > 0 && this.textY < Config.screenHeight;
    }

    /**
     * Returns true in every case, including after a caught exception, so callers see every key as
     * consumed. Only kinds 0, 1, 4 and 6 react to keys.
     */
    public boolean onKey(final int keyCode) {
        try {
            switch (this.kind) {
                case 0:
                case 1: {
                    // Key -6 removes this dialog and then runs leftScreen; when leftScreen is null
                    // or a ScrollableScreen, nothing happens.
                    if (keyCode == -6) {
                        if (this.leftScreen != null && !(this.leftScreen instanceof ScrollableScreen)) {
                            TaskRunner.getInstance().enqueue(new ScreenRemover(this));
                            TaskRunner.getInstance().enqueue(this.leftScreen);
                            this.leftScreen = null;
                        }
                    }
                    else if (keyCode == -7) {
                        if (this.rightScreen == null) {
                            TaskRunner.getInstance().enqueue(new ScreenRemover(this));
                        }
                        else if (!(this.rightScreen instanceof ScrollableScreen)) {
                            TaskRunner.getInstance().enqueue(new ScreenRemover(this));
                            TaskRunner.getInstance().enqueue(this.rightScreen);
                            this.rightScreen = null;
                        }
                    }
                    else if (keyCode == -1) {
                        if (this.scroller.top > 0) {
                            --this.scroller.top;
                        }
                    }
                    else if (keyCode == -2 && this.scroller.pageSize < this.scroller.size() && this.scroller.top < this.scroller.size() - this.scroller.pageSize) {
                        ++this.scroller.top;
                    }
                    return true;
                }
                case 4: {
                    // Kind 4 clears MainCanvas.confirmDialog, instead of queuing a ScreenRemover,
                    // before running the chosen task.
                    if (keyCode == -6) {
                        if (this.leftScreen != null) {
                            MainCanvas.confirmDialog = null;
                            TaskRunner.getInstance().enqueue(this.leftScreen);
                            this.leftScreen = null;
                        }
                    }
                    else if (keyCode == -7 && this.rightScreen != null) {
                        MainCanvas.confirmDialog = null;
                        TaskRunner.getInstance().enqueue(this.rightScreen);
                        this.rightScreen = null;
                    }
                    return true;
                }
                case 6: {
                    // The * key is the one named in the kind 6 hint. The
                    // action page fires once: ReturnHandler is queued ahead of it, then the page
                    // is cleared.
                    if (keyCode == Canvas.KEY_STAR && this.getActionPage() != null) {
                        if (this.word != null) {
                            // When word is set, it is logged under a fixed tab-separated prefix
                            // before the action page runs.
                            EventLog.touch("115\t" + this.word);
                        }
                        TaskRunner.getInstance().enqueue(new ReturnHandler(this));
                        TaskRunner.getInstance().enqueue(this.getActionPage());
                        this.setActionPage(null);
                    }
                    return true;
                }
                default: {
                    return true;
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return true;
        }
    }
}
