/*
 * Builds, once per instance, a table of drawable frames: bundled icons read in sequence from
 * ResourceLoader, then hand-painted BorderBox and Frame subclasses whose draw methods read
 * Config.screenWidth and the current font at paint time. getFrame serves that table and fills it
 * on demand from http urls through the platform or from /res paths through Image.createImage,
 * while getAudioPlayer keeps one player at a time. lookup turns a DictionaryIndex entry into a
 * ParamList by reading the first character of each line of its text, with part-of-speech labels
 * filled in on first use. Network calls go straight to the Platform and file and settings calls to
 * the one static store from getStorage; the shortbg frame and refreshScreen dereference
 * gameScreen, so setGameScreen must run before either is used.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Static screen metrics, fonts, ids and the settings that RecordFileStore saves; a central cache of
 * drawable frames and audio players, dictionary lookup, and a pass-through to the platform for
 * network calls and to the shared store for files. The RecordStorage methods all delegate to
 * getStorage(), so every Config uses one store.
 */
public class Config implements RecordStorage {

    /** Set from the full-screen canvas by StartupScreen. */
    public static int screenWidth = 240;
    /**
     * Like screenWidth, a plain static default that other code overwrites; nothing here recomputes
     * it.
     */
    public static int screenHeight = 320;

    /**
     * defaultFont, lineFont and textFont start as this same Font object, so they stay equal until
     * some other code assigns one of them.
     */
    public static Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    public static Font defaultFont = font;
    public static Font lineFont = font;
    public static Font textFont = font;
    /**
     * Worked out once, when the class is initialised, from the starting font; assigning a new font
     * later does not update fontHeight, lineHeight or lineSpacing.
     */
    public static int fontHeight = font.getHeight();
    /**
     * Two pixels more than the font height, so a font 16 pixels high gives rows 18 pixels apart;
     * several frames in the constructor size themselves from this value.
     */
    public static int lineHeight = fontHeight + 2;
    public static int lineSpacing = fontHeight;

    public static int highlightColor = 0xd3e4f2;
    public static int textColor = 0x000000;

    /** 0 is the normal layout; TreeNode draws no icons in mode 4 and nothing in mode 10. */
    public static int mode = 0;
    public static int defaultMode = 0;
    /** 1 also asks the server after a local lookup (auto-connect). */
    public static int autoConnect = 0;

    public static String appId = "1001";
    public static String channel = "62";
    public static String uuid = "";
    /** Set once the licence has been accepted. */
    public static String serial = "";
    /** The software ID the server hands in with the uuid; shown as UID. */
    public static String softwareId = "";
    public static int launches = 0;

    // settings kept by RecordFileStore.saveSettings
    public static String settingsFile = "/settings/settings.dat";
    public static int version = 1;
    /** The dictionary server; relative requests go to http://host:port/s? */
    public static String host = "127.0.0.1";
    public static String port = "8080";
    public static int timeout = 20000;
    /** The access point: "cmnet" or "cmwap". */
    public static String proxy = "cmnet";
    /** 1 when auto-connect is on. */
    public static byte autoConnectSetting = 0;

    /**
     * The prefix resolve puts in front of a bare file name.
     */
    public static String resourcePath = "/";

    /**
     * Absolute paths and http urls stay as they are; a bare file name is looked up under
     * resourcePath.
     */
    public static String resolve(String path) {
        // A null path comes back as null rather than being joined to the prefix.
        if (path == null || path.startsWith("/") || path.startsWith("http://"))
            return path;
        return resourcePath + path;
    }

    /**
     * Frames keyed by resource path or by a short name such as "button"; getFrame casts every
     * value to Frame, so anything put here must be one.
     */
    private Hashtable images;

    /**
     * Never holds more than one player, because getAudioPlayer clears it before each put.
     */
    private Hashtable audioPlayers;

    public static String rootPath = "/";

    /**
     * The PlatformFactory instance, taken in the constructor and used for every load and request
     * below.
     */
    private Platform platform = null;

    /**
     * Static, so every Config shares the store that getStorage creates on its first call.
     */
    private static RecordStorage storage = null;

    private DictionaryIndex dictionary;

    /**
     * Starts empty; lookup calls initDictionary the first time it finds it so.
     */
    private Hashtable posLabels;

    /**
     * Released once the bundled icons are read, whether or not that reading failed.
     */
    private ResourceLoader loader;

    /**
     * Null until setGameScreen is called.
     */
    public GameScreen gameScreen;

    /**
     * Besides storing the screen, registers it as the listener on the platform instance, so
     * platform events reach that screen from now on.
     */
    public void setGameScreen(GameScreen gamescreen) {
        gameScreen = gamescreen;
        PlatformFactory.getInstance().setListener(gameScreen);
    }

    public Config() {
        images = new Hashtable(50);
        audioPlayers = new Hashtable(1);
        dictionary = new DictionaryIndex();
        posLabels = new Hashtable(20);
        loader = ResourceLoader.getInstance();
        gameScreen = null;
        platform = PlatformFactory.getInstance();
        try
        {
            // loadData takes no key, so the path each result is stored under is decided only by
            // the order of these calls; moving, adding or removing a line changes which data every
            // later key receives.
            images.put("/res/icons/title/9.png", new EmptyBitmap(loader.loadData()));
            images.put("/res/icons/audio.png", new EmptyBitmap(loader.loadData()));
            images.put("/res/icons/audiofocus.png", new EmptyBitmap(loader.loadData()));
            images.put("/res/icons/audioselected_dj.png", new EmptyBitmap(loader.loadData()));
            images.put("/res/icons/audioselected_kk.png", new EmptyBitmap(loader.loadData()));
            images.put("/res/icons/audio_dj.png", new EmptyBitmap(loader.loadData()));
            images.put("/res/icons/audio_kk.png", new EmptyBitmap(loader.loadData()));
            images.put("/res/icons/new/classinfo.png", new EmptyBitmap(loader.loadData()));
            images.put("/res/icons/collection.png", new EmptyBitmap(loader.loadData()));
            images.put("/res/icons/collectionfocus.png", new EmptyBitmap(loader.loadData()));
            images.put("/res/icons/collectionfocus_1.png", new EmptyBitmap(loader.loadData()));
            images.put("/res/icons/collection_1.png", new EmptyBitmap(loader.loadData()));
            images.put("/res/icons/collection_x.png", new EmptyBitmap(loader.loadData()));
            images.put("/res/icons/new/dialogx.png", new EmptyBitmap(loader.loadData()));
            images.put("/res/icons/http/template/img/e.png", new EmptyBitmap(loader.loadData()));
            images.put("/res/icons/new/fail.png", new EmptyBitmap(loader.loadData()));
            images.put("/res/icons/new/fexampleclose.png", new EmptyBitmap(loader.loadData()));
            images.put("/res/icons/new/fexampleopen.png", new EmptyBitmap(loader.loadData()));
            images.put("/res/icons/new/frootclose.png", new EmptyBitmap(loader.loadData()));
            images.put("/res/icons/new/frootopen.png", new EmptyBitmap(loader.loadData()));
            images.put("/res/icons/hot.png", new EmptyBitmap(loader.loadData()));
            images.put("/res/icons/iconmag.png", new EmptyBitmap(loader.loadData()));
            images.put("/res/icons/new/list.png", new EmptyBitmap(loader.loadData()));
            images.put("/res/icons/new/message_0.png", new EmptyBitmap(loader.loadData()));
            images.put("/res/icons/new.png", new EmptyBitmap(loader.loadData()));
            images.put("/res/icons/point_img.png", new EmptyBitmap(loader.loadData()));
            images.put("/res/icons/powerword.png", new EmptyBitmap(loader.loadData()));
            images.put("/res/icons/new/scu.png", new EmptyBitmap(loader.loadData()));
            images.put("/res/icons/sound.png", new EmptyBitmap(loader.loadData()));
            images.put("/res/icons/soundfocus.png", new EmptyBitmap(loader.loadData()));
            images.put("/res/icons/trigon_img.png", new EmptyBitmap(loader.loadData()));
            System.out.println("LOAD RES END");
            loader.release();
        }catch (Exception e)
        {
            // Any failure stops the remaining puts; the loader is released here as well. Keys not
            // yet added are loaded later, one by one, by getFrame through Image.createImage.
            e.printStackTrace();
            loader.release();
        }
        // Kept after the try block, so the painted frames below are added even when the icon
        // bundle failed part way.
        images.put("menuchoose", new BorderBox(Config.screenWidth, 320, 5987163, 3421236));
        BorderBox menuBottom;
        // The anonymous frames below take their width from Config.screenWidth each time they draw,
        // while setWidth and the width field keep the value current when this constructor ran; the
        // two agree only if the screen size was set before Config was built.
        images.put("menubottom", menuBottom = new BorderBox() {

            public void draw(Graphics g, int x, int y) {
                g.setColor(10205134);
                GraphicsUtil.drawLine(g, x, y + 1, x + Config.screenWidth, y + 1);
                g.setColor(12177375);
                GraphicsUtil.drawLine(g, x, y + 2, x + Config.screenWidth, y + 2);
                g.setColor(13952238);
                GraphicsUtil.drawLine(g, x, y + 3, x + Config.screenWidth, y + 3);
                // The gradient starts two pixels down and so paints over the line drawn at y+2,
                // and the line at y+3 falls inside it as well.
                int gradientY = y + 2;
                GraphicsUtil.fillGradientV(g, x, gradientY, Config.screenWidth, 25, 5135991, 2502205);
                g.setColor(7570068);
                GraphicsUtil.drawLine(g, x, gradientY + 1, x + Config.screenWidth, gradientY + 1);
            }

        });
        // draw ignores this height and always paints down to y+26, whatever Config.lineHeight is.
        menuBottom.setHeight(Config.lineHeight + 6);
        menuBottom.setWidth(Config.screenWidth);
        images.put("recitechoose", new BorderBox() {

            public void draw(Graphics g, int x, int y) {
                // Unlike menubottom, this fills its own width and height, whose values are not set
                // here and so come from BorderBox or from the code that draws it.
                GraphicsUtil.fillGradientV(g, x, y, width, height, 5546465, 1794235);
                g.setColor(8895978);
                GraphicsUtil.drawLine(g, x, y + 1, x + Config.screenWidth, y + 1);
                g.setColor(3308234);
                GraphicsUtil.drawLine(g, x, y + height - 2, x + Config.screenWidth, y + height - 2);
            }

        });
        // Both title boxes are 50 pixels wide and three pixels taller than the font, differing
        // only in the colours handed to BorderBox.
        images.put("titlechoose", new BorderBox(50, Config.font.getHeight() + 3, 4680851, 3166327, 2962753, 5406377));
        images.put("titlechoosefocus", new BorderBox(50, Config.font.getHeight() + 3, 45294, 27345, 2962753, 3001845));
        BorderBox titleBg = new BorderBox() {

            public void draw(Graphics g, int x, int y) {
                // Paints 26 rows with a line on the first row and on row 24, independent of the
                // height field set just below.
                GraphicsUtil.fillGradientV(g, x, y, Config.screenWidth, 26, 5135991, 2502205);
                g.setColor(7570068);
                GraphicsUtil.drawLine(g, x, y, x + Config.screenWidth, y);
                g.setColor(7570068);
                GraphicsUtil.drawLine(g, x, y + 24, x + Config.screenWidth, y + 24);
            }

        };
        titleBg.width = Config.screenWidth;
        titleBg.height = Config.lineHeight + 3;
        images.put("titlebg", titleBg);
        BorderBox banner = new BorderBox() {

            public void draw(Graphics g, int x, int y) {
                // The last line is drawn at y+height, one row below the box; with the height of 25
                // set below, lines fall at y, y+24 and y+25.
                GraphicsUtil.fillGradientV(g, x, y, width, height, 16054782, 14478327);
                g.setColor(14606830);
                GraphicsUtil.drawLine(g, x, y, x + Config.screenWidth, y);
                g.setColor(15529466);
                GraphicsUtil.drawLine(g, x, y + height - 1, x + Config.screenWidth, y + height - 1);
                g.setColor(13100753);
                GraphicsUtil.drawLine(g, x, y + height, x + Config.screenWidth, y + height);
            }

        };
        banner.setHeight(25);
        banner.setWidth(Config.screenWidth);
        images.put("banner", banner);
        images.put("/res/icons/http/line", new Frame() {

            public void draw(Graphics g, int x, int y) {
                // The height is assigned inside draw, so it reads 16 only after the first paint;
                // the line at y+8 sits in the middle of those 16 rows.
                height = 16;
                g.setColor(9809351);
                GraphicsUtil.drawLine(g, x, y + 8, x + Config.screenWidth, y + 8);
            }

        });
        BorderBox button = new BorderBox() {

            public void draw(Graphics g, int x, int y) {
                GraphicsUtil.fillGradientV(g, x, y, width, height, 13099256, 10802421);
                g.setColor(14676219);
                // The second rectangle starts one pixel up and left and is two pixels larger, so
                // the button paints a one-pixel border outside its own width and height on every
                // side.
                g.drawRect(x, y, width - 1, height - 1);
                g.setColor(6000344);
                g.drawRect(x - 1, y - 1, width + 1, height + 1);
            }

        };
        button.setHeight(22);
        images.put("button", button);
        BorderBox buttonFocus = new BorderBox() {

            public void draw(Graphics g, int x, int y) {
                g.setColor(1596104);
                // Same outline as button but a flat fill in place of the gradient, so swapping the
                // two changes only the inside.
                g.fillRect(x, y, width, height);
                g.setColor(6000344);
                g.drawRect(x, y, width - 1, height - 1);
                g.setColor(6000344);
                g.drawRect(x - 1, y - 1, width + 1, height + 1);
            }

        };
        buttonFocus.setHeight(22);
        images.put("buttonfocus", buttonFocus);
        images.put("/res/icons/http/splitline.png", new BorderBox() {

            public void draw(Graphics g, int x, int y) {
                // Width and height are reset on each draw; the two rows at y+1 and y+2 are each
                // split into halves that mirror one another, so with a 240-pixel screen each half
                // is 120 pixels and the colours meet in the middle.
                width = Config.screenWidth;
                height = 2;
                GraphicsUtil.fillGradientH(g, x, y + height / 2, Config.screenWidth / 2, 1, 15266808, 9415364);
                GraphicsUtil.fillGradientH(g, x + Config.screenWidth / 2, y + height / 2, Config.screenWidth / 2, 1, 9415364, 15266808);
                GraphicsUtil.fillGradientH(g, x, y + height / 2 + 1, Config.screenWidth / 2, 1, 15266808, 16120572);
                GraphicsUtil.fillGradientH(g, x + Config.screenWidth / 2, y + height / 2 + 1, Config.screenWidth / 2, 1, 16120572, 15266808);
            }

        });
        BorderBox edit = new BorderBox() {

            public void draw(Graphics g, int x, int y) {
                int bgHeight = 36;
                GraphicsUtil.fillGradientV(g, x, y, Config.screenWidth, bgHeight, 15857914, 13099503);
                // The field is centred using fieldX alone, without x, so it is centred only when
                // drawn at x = 0. With a 240-pixel screen fieldWidth = 222 and fieldX = 9, leaving
                // 9 pixels each side.
                int fieldWidth = Config.screenWidth - 18;
                int fieldHeight = 26;
                int fieldX = (Config.screenWidth - fieldWidth) / 2;
                int fieldY = y + 5;
                g.setColor(0xffffff);
                g.fillRect(fieldX, fieldY, fieldWidth, fieldHeight);
                g.setColor(16054780);
                g.drawRect(fieldX, fieldY, fieldWidth, fieldHeight);
                g.setColor(9153488);
                g.drawRect(fieldX + 1, fieldY + 1, fieldWidth - 2, fieldHeight - 2);
                g.setColor(13623529);
                g.drawRect(fieldX + 2, fieldY + 2, fieldWidth - 4, fieldHeight - 4);
                g.setColor(10205134);
                g.drawLine(x, (y + bgHeight) - 1, x + Config.screenWidth, (y + bgHeight) - 1);
                g.setColor(12177375);
                g.drawLine(x, y + bgHeight, x + Config.screenWidth, y + bgHeight);
                g.setColor(13952238);
                g.drawLine(x, y + bgHeight + 1, x + Config.screenWidth, y + bgHeight + 1);
                g.setColor(9349310);
                // Vertical placement centres the font in the 26-pixel field: with a font 16 pixels
                // high the text starts at fieldY + (26 - 16) / 2 + 1, which is fieldY + 6.
                GraphicsUtil.drawString(g, "\u8F93\u5165\u5B57\u8BCD\u53E5", x + 20, fieldY + (fieldHeight - Config.font.getHeight()) / 2 + 1);
                g.setColor(0xffffff);
                // Each drawLine here has the same start and end, so it sets one pixel; the four
                // white pixels sit at the inner corners of the field.
                g.drawLine(fieldX + 1, fieldY + 1, fieldX + 1, fieldY + 1);
                g.drawLine(fieldX + 1, (fieldY + fieldHeight) - 1, fieldX + 1, (fieldY + fieldHeight) - 1);
                g.drawLine((fieldX - 1) + fieldWidth, fieldY + 1, (fieldX - 1) + fieldWidth, fieldY + 1);
                g.drawLine((fieldX - 1) + fieldWidth, (fieldY + fieldHeight) - 1, (fieldX - 1) + fieldWidth, (fieldY + fieldHeight) - 1);
            }

        };
        edit.setWidth(Config.screenWidth);
        edit.setHeight(40);
        images.put("/res/icons/new/edit.png", edit);
        BorderBox editFocus = new BorderBox() {

            public int mode;
            public void draw(Graphics g, int x, int y) {
                int bgHeight = 36;
                GraphicsUtil.fillGradientV(g, x, y, Config.screenWidth, bgHeight, 15857914, 13099503);
                int fieldWidth = Config.screenWidth - 18;
                int fieldHeight = 26;
                int fieldX = (Config.screenWidth - fieldWidth) / 2;
                int fieldY = y + 5;
                g.setColor(0xffffff);
                // The focused variant fills the field with a gradient where edit fills it white
                // and uses a different colour for the innermost rectangle.
                GraphicsUtil.fillGradientV(g, fieldX, fieldY, fieldWidth, fieldHeight, 11331833, 10014445);
                g.setColor(16054780);
                g.drawRect(fieldX, fieldY, fieldWidth, fieldHeight);
                g.setColor(9153488);
                g.drawRect(fieldX + 1, fieldY + 1, fieldWidth - 2, fieldHeight - 2);
                g.setColor(7256290);
                g.drawRect(fieldX + 2, fieldY + 2, fieldWidth - 4, fieldHeight - 4);
                g.setColor(10205134);
                g.drawLine(x, (y + bgHeight) - 1, x + Config.screenWidth, (y + bgHeight) - 1);
                g.setColor(12177375);
                g.drawLine(x, y + bgHeight, x + Config.screenWidth, y + bgHeight);
                g.setColor(13952238);
                g.drawLine(x, y + bgHeight + 1, x + Config.screenWidth, y + bgHeight + 1);
                g.setColor(9349310);
                g.setColor(0xffffff);
                g.drawLine(fieldX + 1, fieldY + 1, fieldX + 1, fieldY + 1);
                g.drawLine(fieldX + 1, (fieldY + fieldHeight) - 1, fieldX + 1, (fieldY + fieldHeight) - 1);
                g.drawLine((fieldX - 1) + fieldWidth, fieldY + 1, (fieldX - 1) + fieldWidth, fieldY + 1);
                g.drawLine((fieldX - 1) + fieldWidth, (fieldY + fieldHeight) - 1, (fieldX - 1) + fieldWidth, (fieldY + fieldHeight) - 1);
                g.setColor(0);
                // The placeholder is drawn last and in colour 0 here, after the corner pixels,
                // where edit draws it earlier in a lighter colour.
                GraphicsUtil.drawString(g, "\u8F93\u5165\u5B57\u8BCD\u53E5", x + 20, fieldY + (fieldHeight - Config.font.getHeight()) / 2 + 1);
            }

            {
                mode = 1;
            }
        };
        editFocus.setWidth(Config.screenWidth);
        editFocus.setHeight(40);
        images.put("/res/icons/new/editfocus.png", editFocus);
        BorderBox searchEdit = new BorderBox() {

            public void draw(Graphics g, int x, int y) {
                int bgHeight = 36;
                // Same layout and numbers as the edit frame; only the placeholder text passed to
                // drawString differs.
                GraphicsUtil.fillGradientV(g, x, y, Config.screenWidth, bgHeight, 15857914, 13099503);
                int fieldWidth = Config.screenWidth - 18;
                int fieldHeight = 26;
                int fieldX = (Config.screenWidth - fieldWidth) / 2;
                int fieldY = y + 5;
                g.setColor(0xffffff);
                g.fillRect(fieldX, fieldY, fieldWidth, fieldHeight);
                g.setColor(16054780);
                g.drawRect(fieldX, fieldY, fieldWidth, fieldHeight);
                g.setColor(9153488);
                g.drawRect(fieldX + 1, fieldY + 1, fieldWidth - 2, fieldHeight - 2);
                g.setColor(13623529);
                g.drawRect(fieldX + 2, fieldY + 2, fieldWidth - 4, fieldHeight - 4);
                g.setColor(10205134);
                g.drawLine(x, (y + bgHeight) - 1, x + Config.screenWidth, (y + bgHeight) - 1);
                g.setColor(12177375);
                g.drawLine(x, y + bgHeight, x + Config.screenWidth, y + bgHeight);
                g.setColor(13952238);
                g.drawLine(x, y + bgHeight + 1, x + Config.screenWidth, y + bgHeight + 1);
                g.setColor(9349310);
                GraphicsUtil.drawString(g, "\u8F93\u5165\u5173\u952E\u5B57\u641C\u7D22", x + 20, fieldY + (fieldHeight - Config.font.getHeight()) / 2 + 1);
                g.setColor(0xffffff);
                g.drawLine(fieldX + 1, fieldY + 1, fieldX + 1, fieldY + 1);
                g.drawLine(fieldX + 1, (fieldY + fieldHeight) - 1, fieldX + 1, (fieldY + fieldHeight) - 1);
                g.drawLine((fieldX - 1) + fieldWidth, fieldY + 1, (fieldX - 1) + fieldWidth, fieldY + 1);
                g.drawLine((fieldX - 1) + fieldWidth, (fieldY + fieldHeight) - 1, (fieldX - 1) + fieldWidth, (fieldY + fieldHeight) - 1);
            }

        };
        searchEdit.setWidth(Config.screenWidth);
        searchEdit.setHeight(40);
        images.put("/res/icons/new/qjedit.png", searchEdit);
        BorderBox searchEditFocus = new BorderBox() {

            public int mode;
            public void draw(Graphics g, int x, int y) {
                int bgHeight = 36;
                // Same drawing as editfocus except for the placeholder text.
                GraphicsUtil.fillGradientV(g, x, y, Config.screenWidth, bgHeight, 15857914, 13099503);
                int fieldWidth = Config.screenWidth - 18;
                int fieldHeight = 26;
                int fieldX = (Config.screenWidth - fieldWidth) / 2;
                int fieldY = y + 5;
                g.setColor(0xffffff);
                GraphicsUtil.fillGradientV(g, fieldX, fieldY, fieldWidth, fieldHeight, 11331833, 10014445);
                g.setColor(16054780);
                g.drawRect(fieldX, fieldY, fieldWidth, fieldHeight);
                g.setColor(9153488);
                g.drawRect(fieldX + 1, fieldY + 1, fieldWidth - 2, fieldHeight - 2);
                g.setColor(7256290);
                g.drawRect(fieldX + 2, fieldY + 2, fieldWidth - 4, fieldHeight - 4);
                g.setColor(10205134);
                g.drawLine(x, (y + bgHeight) - 1, x + Config.screenWidth, (y + bgHeight) - 1);
                g.setColor(12177375);
                g.drawLine(x, y + bgHeight, x + Config.screenWidth, y + bgHeight);
                g.setColor(13952238);
                g.drawLine(x, y + bgHeight + 1, x + Config.screenWidth, y + bgHeight + 1);
                g.setColor(9349310);
                g.setColor(0xffffff);
                g.drawLine(fieldX + 1, fieldY + 1, fieldX + 1, fieldY + 1);
                g.drawLine(fieldX + 1, (fieldY + fieldHeight) - 1, fieldX + 1, (fieldY + fieldHeight) - 1);
                g.drawLine((fieldX - 1) + fieldWidth, fieldY + 1, (fieldX - 1) + fieldWidth, fieldY + 1);
                g.drawLine((fieldX - 1) + fieldWidth, (fieldY + fieldHeight) - 1, (fieldX - 1) + fieldWidth, (fieldY + fieldHeight) - 1);
                g.setColor(0);
                GraphicsUtil.drawString(g, "\u8F93\u5165\u5173\u952E\u5B57\u641C\u7D22", x + 20, fieldY + (fieldHeight - Config.font.getHeight()) / 2 + 1);
            }

            {
                mode = 1;
            }
        };
        searchEditFocus.setWidth(Config.screenWidth);
        searchEditFocus.setHeight(40);
        images.put("/res/icons/new/qjeditfocus.png", searchEditFocus);
        BorderBox shortBg = new BorderBox() {

            public void draw(Graphics g, int x, int y) {
                g.setColor(7241898);
                g.fillRect(x, y, width, height);
                // Reads the screen's background colour at paint time, so drawing this frame before
                // setGameScreen has been called fails on the null gameScreen.
                g.setColor(gameScreen.getBackgroundColor());
                // The four single-pixel lines paint the corners in that background colour, taking
                // one pixel off each corner of the filled rectangle.
                GraphicsUtil.drawLine(g, x, y, x, y);
                GraphicsUtil.drawLine(g, (x + width) - 1, y, (x + width) - 1, y);
                GraphicsUtil.drawLine(g, x, (y + height) - 1, x, (y + height) - 1);
                GraphicsUtil.drawLine(g, (x + width) - 1, (y + height) - 1, (x + width) - 1, (y + height) - 1);
            }

        };
        // Only the height is set, to the font height; the width comes from BorderBox or from
        // whoever draws the frame.
        shortBg.setHeight(Config.font.getHeight());
        images.put("shortbg", shortBg);
        Frame tabBar = new BorderBox() {

            public void draw(Graphics g, int x, int y) {
                GraphicsUtil.fillGradientH(g, x, y, width, height, 14806004, 13886452);
                g.setColor(11782878);
                // drawRect covers width+1 by height+1 pixels, and the three lines after it lie at
                // y+height, y+height+1 and y+height+2, so the tab bar paints three rows at and
                // below its stated height.
                g.drawRect(x, y, width, height);
                g.setColor(13162984);
                g.drawLine(x, y + height + 1, x + width, y + height + 1);
                g.setColor(14937588);
                g.drawLine(x, y + height + 2, x + width, y + height + 2);
                g.setColor(9547464);
                g.drawLine(x, y + height, x + width, y + height);
            }

        };
        tabBar.width = Config.screenWidth;
        tabBar.height = Config.lineHeight + 3;
        images.put("tabbar", tabBar);
        Frame tabChoose = new BorderBox() {

            public void draw(Graphics g, int x, int y) {
                int topColor = 694756;
                int bottomColor = 684503;
                int outerColor = 364753;
                int innerColor = 3716840;
                GraphicsUtil.fillGradientV(g, x, y, width, height, topColor, bottomColor);
                g.setColor(outerColor);
                g.drawRect(x, y, width, height);
                g.setColor(innerColor);
                g.drawRect(x + 1, y + 1, width - 2, height - 2);
                g.setColor(2962753);
                g.drawLine(x, y, x, y);
                g.drawLine(x + width, y, x + width, y);
                g.setColor(13886708);
                g.fillRect(x, y, 1, 1);
                // The two-by-two block at the top right starts one row above y, so this frame also
                // paints just outside its own top edge.
                g.fillRect(x + width, y - 1, 2, 2);
                g.setColor(bottomColor);
                // A two-row strip in the bottom gradient colour is drawn over the lower edge of
                // the outline, from x+2 across width-3 pixels.
                g.fillRect(x + 2, y + height - 1, width - 3, 2);
            }

        };
        // A quarter of the screen width, 60 pixels on a 240-pixel screen; tab below uses the same
        // size, so the two can swap in place.
        tabChoose.width = Config.screenWidth / 4;
        tabChoose.height = Config.lineHeight + 3;
        images.put("tabchoose", tabChoose);
        Frame tab = new BorderBox() {

            public void draw(Graphics g, int x, int y) {
                int topColor = 12570853;
                int bottomColor = 9744852;
                int outerColor = 9547464;
                int innerColor = 14477810;
                // Same shape and steps as tabchoose with a different set of four colours.
                GraphicsUtil.fillGradientV(g, x, y, width, height, topColor, bottomColor);
                g.setColor(outerColor);
                g.drawRect(x, y, width, height);
                g.setColor(innerColor);
                g.drawRect(x + 1, y + 1, width - 2, height - 2);
                g.setColor(2962753);
                g.drawLine(x, y, x, y);
                g.drawLine(x + width, y, x + width, y);
                g.setColor(13886708);
                g.fillRect(x, y, 1, 1);
                g.fillRect(x + width, y - 1, 2, 2);
                g.setColor(bottomColor);
                g.fillRect(x + 2, y + height - 1, width - 3, 2);
            }

        };
        tab.width = Config.screenWidth / 4;
        tab.height = Config.lineHeight + 3;
        images.put("tab", tab);
        Frame trigon = new BorderBox() {

            public void draw(Graphics g, int x, int y) {
                g.setColor(6850220);
                // The triangle's corners are (x, y), (x, y+8) and (x+4, y+4), a shape pointing
                // right that is four pixels wide inside the 8 by 8 size set below.
                g.fillTriangle(x, y, x, y + 8, x + 4, y + 4);
            }

        };
        trigon.width = 8;
        trigon.height = 8;
        images.put("/res/icons/trigon.png", trigon);
        Frame point = new BorderBox() {

            public void draw(Graphics g, int x, int y) {
                g.setColor(6850220);
                // Only a two-by-two square is painted, while the frame reports 6 by 3, so the rest
                // of that size is empty space beside the dot.
                g.fillRect(x, y, 2, 2);
            }

        };
        point.width = 6;
        point.height = 3;
        images.put("/res/icons/point.png", point);
    }

    /**
     * Maps part-of-speech abbreviations, each written with its trailing period, to labels; lookup
     * matches a '%' line against these keys exactly, so "n." has a label and "n" does not.
     */
    private void initDictionary() {
        posLabels.put("n.", "\u540D\u8BCD");
        posLabels.put("c.", "\u53EF\u6570\u540D\u8BCD");
        posLabels.put("u.", "\u4E0D\u53EF\u6570\u540D\u8BCD");
        posLabels.put("pl.", "\u590D\u6570");
        posLabels.put("v.", "\u52A8\u8BCD");
        posLabels.put("vi.", "\u4E0D\u53CA\u7269\u52A8\u8BCD");
        posLabels.put("vt.", "\u53CA\u7269\u52A8\u8BCD");
        posLabels.put("adj.", "\u5F62\u5BB9\u8BCD");
        posLabels.put("art.", "\u51A0\u8BCD");
        posLabels.put("def. art.", "\u5B9A\u51A0\u8BCD");
        posLabels.put("indef. art.", "\u4E0D\u5B9A\u51A0\u8BCD");
        posLabels.put("adv.", "\u526F\u8BCD");
        posLabels.put("num.", "\u6570\u8BCD");
        posLabels.put("prep.", "\u4ECB\u8BCD");
        posLabels.put("pron.", "\u4EE3\u8BCD");
        posLabels.put("conj.", "\u8FDE\u8BCD");
        posLabels.put("interj.", "\u611F\u53F9\u8BCD");
        posLabels.put("abbr.", "\u7F29\u5199\u8BCD");
        posLabels.put("int.", "\u8BED\u6C14\u8BCD");
    }

    public Frame getFrame(String key) {
        // Null and empty keys return null before any table lookup or load is tried.
        if (key == null || key.length() < 1)
            return null;
        if (images.containsKey(key))
            return (Frame)images.get(key);
        // The HttpResource is cached as soon as the foreground load is queued, before any data
        // arrives, so repeated requests for one url share a single object and a single download.
        if (key.startsWith("http://")) {
            HttpResource httpresource = new HttpResource(key, false);
            platform.loadForeground(httpresource, key);
            images.put(key, httpresource);
            return httpresource;
        }
        // Only keys under /res are read from the application's own resources; a relative name such
        // as "icon.png" matches neither branch and ends in the ProtocolError below, since this
        // method does not call resolve.
        if (key.startsWith("/res")) {
            Object obj;
            try {
                obj = new EmptyBitmap(Image.createImage(key));
            }catch(IOException ex) {
                // The fallback is cached under the requested path, so a missing file is reported
                // once and never retried. When the icon bundle failed too, there is no fallback.
                obj = (EmptyBitmap)images.get("/res/icons/title/9.png");
                System.out.println((new StringBuffer()).append("getImage ERROR:").append(key).toString());
            }
            // A null fallback is not cached, so the next request for that key tries
            // Image.createImage again and returns null again.
            if (obj != null)
                images.put(key, obj);
            return ((Frame) (obj));
        }
        else {
            throw new ProtocolError((byte)4);
        }
    }

    /**
     * A url already held returns the same player, without loading again.
     */
    public AudioPlayer getAudioPlayer(String url) {
        if (audioPlayers.containsKey(url))
            return (AudioPlayer)audioPlayers.get(url);
        AudioPlayer audioplayer = new AudioPlayer();
        platform.loadForeground(audioplayer, url);
        // Clearing first keeps only the newest url, so asking for a second url and then the first
        // again loads the first one anew.
        audioPlayers.clear();
        audioPlayers.put(url, audioplayer);
        return audioplayer;
    }

    public void clearAudioPlayers() {
        audioPlayers.clear();
    }

    /**
     * The flag only picks which platform queue receives the load; both pass on the callback and
     * url unchanged.
     */
    public void load(Callback callback, String url, boolean background) {
        if (background)
            platform.loadBackground(callback, url);
        else
            platform.loadForeground(callback, url);
    }

    public void submit(HttpRequest request) {
        platform.submit(request);
    }

    public void post(Callback callback, String url, String body) {
        platform.submitPost(callback, url, body);
    }

    public void clearQueue() {
        platform.clearQueue();
    }

    /**
     * gameScreen must be set; the confirm is dismissed before the repaint is requested.
     */
    public void refreshScreen() {
        gameScreen.dismissConfirm();
        gameScreen.requestRepaint();
    }

    public HttpRequest takeRequest() {
        return platform.takeRequest();
    }

    /**
     * Creates the store on the first call and logs a message once at that point; later calls and
     * every Config share the same object.
     */
    public static RecordStorage getStorage() {
        if (storage == null) {
            GraphicsUtil.logMessage("\u6587\u4EF6\u7CFB\u7EDF\u4F7F\u7528Limit\u7248\u672C");
            storage = new RecordFileStore();
        }
        return storage;
    }

    public ParamList lookup(String word, int kind) {
        // The value -3 is treated as kind 0 before the search.
        if (kind == -3)
            kind = 0;
        if (posLabels.size() == 0)
            initDictionary();
        // The word is lower-cased for the search and again for the title check, so "Apple" and
        // "apple" look up the same entry.
        ParamList paramlist = dictionary.find(word.toLowerCase(), kind);
        if (paramlist != null) {
            // An entry whose title is not exactly the lower-cased word is discarded; searching
            // "apple" and getting back an entry titled "apples" returns null.
            if (!word.toLowerCase().equals(paramlist.title))
                return null;
            // Only value 0 is read; its lines are split on '\n' and walked in order, one line per
            // pass of the loop.
            String entryText = paramlist.getValue(0);
            String lines[] = (new Tokenizer(entryText, '\n')).tokenize();
            int j = 0;
            do {
                if (j >= lines.length)
                    break;
                // the first character of each line tells what the rest of the line holds
                char c = lines[j].charAt(0);
                switch (c) {
                default:
                    break;

                case 60: // '<'
                    // A '<' line such as "<a;b" adds "a" and then "b" to paths, in the order they
                    // appear.
                    String pathItems[] = (new Tokenizer(lines[j].substring(1, lines[j].length()), ';')).tokenize();
                    for (int k = 0; k < pathItems.length; k++)
                        paramlist.paths.addElement(pathItems[k]);

                    break;

                case 62: // '>'
                    String labelItems[] = (new Tokenizer(lines[j].substring(1, lines[j].length()), ';')).tokenize();
                    for (int l = 0; l < labelItems.length; l++)
                        paramlist.labels.addElement(labelItems[l]);

                    break;

                case 92: // '\\'
                case 35: // '#'
                    // definitions and definitionKinds grow together, so entry n of definitionKinds
                    // tells how entry n of definitions was made: "0" for '\\' and '#', "1" for '%'.
                    paramlist.definitions.addElement(lines[j].substring(1, lines[j].length()));
                    paramlist.definitionKinds.addElement("0");
                    break;

                case 37: // '%'
                    String partOfSpeech = lines[j].substring(1, lines[j].length());
                    if (posLabels.containsKey(partOfSpeech))
                        partOfSpeech = (new StringBuffer()).append(partOfSpeech).append((String)posLabels.get(partOfSpeech)).toString();
                    paramlist.definitions.addElement(partOfSpeech);
                    paramlist.definitionKinds.addElement("1");
                    break;

                case 124: // '|'
                case 42: // '*'
                    // Both '|' and '*' lines go to examples, in the order they appear.
                    paramlist.examples.addElement(lines[j].substring(1, lines[j].length()));
                    break;

                case 38: // '&'
                    // Each '&' line replaces the previous one, so the last phonetic line in the
                    // text wins.
                    paramlist.phonetic = lines[j].substring(1, lines[j].length());
                    break;

                case 123: // '{'
                    // Only the exact text "1" sets hasAudio; anything else, including nothing, clears
                    // it.
                    paramlist.hasAudio = lines[j].substring(1, lines[j].length()).equals("1");
                    break;

                case 43: // '+'
                    // A '+' line replaces the title after the match check above, so it changes
                    // only what the caller sees.
                    paramlist.title = lines[j].substring(1, lines[j].length());
                    break;
                }
                j++;
            } while (true);
        }
        // Null when the index found nothing; otherwise the same ParamList, with the parsed lines
        // added to its lists.
        return paramlist;
    }

    /**
     * This and the file methods below pass straight to the shared store, so two Config objects
     * read and write the same files.
     */
    public void writeFile(String filename, Object obj) {
        getStorage().writeFile(filename, obj);
    }

    public void writeFile(String filename, Object obj, boolean overwrite) {
        getStorage().writeFile(filename, obj, overwrite);
    }

    public byte[] readFile(String filename) {
        return getStorage().readFile(filename);
    }

    public boolean exists(String filename) {
        return getStorage().exists(filename);
    }

    public void deleteFile(String filename) {
        getStorage().deleteFile(filename);
    }

    /**
     * Runs on the calling thread and returns only after the store has finished.
     */
    public void loadSettings() {
        getStorage().loadSettings();
    }

    /**
     * Each call starts its own thread and returns at once, so the settings may not yet be written
     * when the method returns.
     */
    public void saveSettings() {
        (new Thread() {

            public void run() {
                getStorage().saveSettings();
            }

        }).start();
    }
}
