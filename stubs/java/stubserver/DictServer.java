// A stand-in for the dictionary's web server, written for this project, building pages from its own small data.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A small HTTP server answering the app's requests with pages in the app's XML dialect.
 * All content comes from the little data set held in this class.
 */
public class DictServer {

    /** Base of the audio URLs handed to the app (reached back through this server as a proxy). */
    public static final String AUDIO_BASE = "http://media.wordserver.example/amr/";

    private static final String MENUS =
            "<menu id=\"5\" name=\"主界面\" container=\"0\" eventtype=\"1\" arg=\"/rms/res/icons/http/start.xml\"/>\n"
            + "<menu id=\"6\" name=\"退出\" container=\"0\" eventtype=\"13\"/>\n"
            + "<menu right=\"true\" name=\"返回\" eventtype=\"21\"/>\n"
            + "<shotcut eventtype=\"37\" key=\"#\"/>\n";

    // ------------------------------------------------------------------ data

    private static final class Word {
        final String word;
        final String phonetic;     // null for Chinese words
        final String[] defs;
        final String exampleSrc;
        final String exampleDst;

        Word(String word, String phonetic, String[] defs, String exampleSrc, String exampleDst) {
            this.word = word;
            this.phonetic = phonetic;
            this.defs = defs;
            this.exampleSrc = exampleSrc;
            this.exampleDst = exampleDst;
        }
    }

    private static final class Dialog {
        final String zh;
        final String en;
        final String[] lines;

        Dialog(String zh, String en, String[] lines) {
            this.zh = zh;
            this.en = en;
            this.lines = lines;
        }

        String title() {
            return zh + " " + en;
        }
    }

    private static final Map<String, Word> WORDS = new LinkedHashMap<String, Word>();
    private static final List<Dialog> DIALOGS = new ArrayList<Dialog>();

    private static void word(String w, String ph, String[] defs, String ex, String exTr) {
        WORDS.put(w, new Word(w, ph, defs, ex, exTr));
    }

    static {
        word("apple", "[ˈæpl]", new String[] {"n. 苹果", "n. 苹果树"},
                "I eat an apple every day.", "我每天吃一个苹果。");
        word("book", "[bʊk]", new String[] {"n. 书, 书本", "v. 预订"},
                "I want to book a room.", "我想预订一个房间。");
        word("hello", "[həˈləʊ]", new String[] {"int. 你好, 喂"},
                "Hello, how are you?", "你好, 你好吗?");
        word("world", "[wɜːld]", new String[] {"n. 世界", "n. 领域"},
                "She wants to travel around the world.", "她想周游世界。");
        word("good", "[ɡʊd]", new String[] {"adj. 好的", "adj. 擅长的"},
                "He is good at English.", "他擅长英语。");
        word("water", "[ˈwɔːtə]", new String[] {"n. 水", "v. 给…浇水"},
                "Please give me a glass of water.", "请给我一杯水。");
        word("friend", "[frend]", new String[] {"n. 朋友"},
                "He is my best friend.", "他是我最好的朋友。");
        word("study", "[ˈstʌdi]", new String[] {"v. 学习, 研究", "n. 书房"},
                "I study English every morning.", "我每天早上学习英语。");
        word("你好", null, new String[] {"hello", "how do you do"},
                "你好, 很高兴认识你。", "Hello, nice to meet you.");
        word("学习", null, new String[] {"to study", "to learn"},
                "我们一起学习吧。", "Let's study together.");

        DIALOGS.add(new Dialog("问路", "Asking the way", new String[] {
            "A: Excuse me, where is the train station?",
            "B: Go straight and turn left at the second corner.",
            "A: Is it far from here?",
            "B: No, it is about five minutes on foot.",
            "A: Thank you very much."}));
        DIALOGS.add(new Dialog("点餐", "Ordering food", new String[] {
            "A: Are you ready to order?",
            "B: Yes, I'd like a bowl of noodles, please.",
            "A: Anything to drink?",
            "B: A cup of green tea, please."}));
        DIALOGS.add(new Dialog("购物", "Shopping", new String[] {
            "A: Can I help you?",
            "B: How much is this shirt?",
            "A: It's fifty yuan.",
            "B: Can I try it on?",
            "A: Sure, the fitting room is over there.",
            "B: OK, I'll take it."}));
        DIALOGS.add(new Dialog("酒店入住", "Checking in", new String[] {
            "A: Good evening. I have a reservation.",
            "B: May I have your name, please?",
            "A: My name is Li Ming.",
            "B: Here is your key. Your room is 302."}));
        DIALOGS.add(new Dialog("打电话", "On the phone", new String[] {
            "A: Hello, may I speak to Tom?",
            "B: Sorry, he is not in right now.",
            "A: Could you ask him to call me back?"}));
    }

    // ------------------------------------------------------------------ server

    private final HttpServer server;
    private final ExecutorService executor;
    private final List<String> submissions = new ArrayList<String>();
    private final AtomicInteger nextSoftwareId = new AtomicInteger(100001);

    private DictServer(HttpServer server, ExecutorService executor) {
        this.server = server;
        this.executor = executor;
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port). */
    public static DictServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ExecutorService exec = Executors.newCachedThreadPool();
        final DictServer ds = new DictServer(http, exec);
        http.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                ds.handle(ex);
            }
        });
        http.setExecutor(exec);
        http.start();
        return ds;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The recorded feedback form fields, as "name=value" strings, in arrival order. */
    public synchronized List<String> getSubmissions() {
        return Collections.unmodifiableList(new ArrayList<String>(submissions));
    }

    private synchronized void record(String entry) {
        submissions.add(entry);
    }

    public static void main(String[] args) throws IOException {
        int port = 8080;
        if (args.length > 0) {
            port = Integer.parseInt(args[0].trim());
        }
        DictServer s = start(port);
        System.out.println("DictServer listening on port " + s.getPort());
    }

    // ------------------------------------------------------------------ request handling

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            log(ex.getRequestMethod() + " " + uri);
            String path = uri.getPath();
            if (path != null && path.endsWith(".amr")) {
                send(ex, "audio/amr", silentAmr());
                return;
            }
            Map<String, String> q = parseQuery(uri.getRawQuery());
            String xml = route(q);
            send(ex, "text/xml; charset=UTF-8", xml.getBytes("UTF-8"));
        } catch (RuntimeException e) {
            log("error: " + e);
            byte[] b = ("error: " + e).getBytes("UTF-8");
            ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
            ex.sendResponseHeaders(500, b.length);
            OutputStream os = ex.getResponseBody();
            os.write(b);
            os.close();
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }

    private static void log(String s) {
        System.out.println("[DictServer] " + s);
    }

    /** Splits the raw query on both '&' and '?'; each part is key=value, values URL-decoded UTF-8. */
    static Map<String, String> parseQuery(String raw) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        if (raw == null) {
            return m;
        }
        String[] parts = raw.split("[&?]");
        for (int i = 0; i < parts.length; i++) {
            String p = parts[i];
            if (p.length() == 0) {
                continue;
            }
            int eq = p.indexOf('=');
            String k = eq < 0 ? p : p.substring(0, eq);
            String v = eq < 0 ? "" : p.substring(eq + 1);
            m.put(decode(k), decode(v));
        }
        return m;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        } catch (IllegalArgumentException e) {
            return s; // malformed escape: keep it raw
        }
    }

    private String route(Map<String, String> q) {
        String mod = str(q.get("mod"));
        String act = str(q.get("act"));
        if ("bwordsc".equals(mod) && "simple".equals(act)) {
            return wordPage(str(q.get("word")).trim());
        }
        if ("javasc".equals(mod)) {
            if ("chang".equals(act)) {
                return dialogList();
            }
            if ("dialog".equals(act)) {
                return dialogPage(str(q.get("id")));
            }
            if ("searchTitle".equals(act)) {
                return dialogSearch(str(q.get("word")).trim());
            }
        }
        if ("user".equals(mod)) {
            if ("info".equals(act)) {
                return userInfo();
            }
            if ("redo".equals(act)) {
                return page("提示", "<text br=\"true\">您的请求已收到</text>\n");
            }
            if ("feedback".equals(act)) {
                return feedback(q);
            }
        }
        return page("提示", "<text br=\"true\">未知请求</text>\n");
    }

    private static String str(String s) {
        return s == null ? "" : s;
    }

    // ------------------------------------------------------------------ pages

    private static String wordPage(String w) {
        Word word = WORDS.get(w.toLowerCase(Locale.ROOT));
        if (word == null) {
            return page("联网释义", "<text br=\"true\">" + esc("没有找到 \"" + w + "\" 的解释") + "</text>\n");
        }
        StringBuilder b = new StringBuilder();
        b.append("<text color=\"016ad4\" br=\"true\">").append(esc(word.word)).append("</text>\n");
        if (word.phonetic != null) {
            b.append("<text br=\"true\">").append(esc(word.phonetic)).append("</text>\n");
            String url = AUDIO_BASE + word.word.charAt(0) + "/" + word.word + ".amr";
            b.append("<audio src=\"/res/icons/audio_dj.png;audioselected_dj.png\" eventtype=\"3\" audiourl=\"")
                    .append(esc(url)).append("\"/>\n");
            b.append("<shotcut eventtype=\"40\" key=\"0\" arg=\"").append(esc(url)).append("\"/>\n");
        }
        for (int i = 0; i < word.defs.length; i++) {
            b.append("<text br=\"true\">").append(esc(word.defs[i])).append("</text>\n");
        }
        b.append("<line type=\"1\" br=\"true\"/>\n");
        b.append("<text br=\"true\">").append(esc(word.exampleSrc)).append("</text>\n");
        b.append("<text br=\"true\">").append(esc(word.exampleDst)).append("</text>\n");
        b.append("<text eventtype=\"8\" newword=\"").append(esc(word.word))
                .append("\" exp=\"").append(esc(word.defs[0])).append("\" br=\"true\">加入生词本</text>\n");
        return page("联网释义", b.toString());
    }

    private static String dialogItem(int index) {
        Dialog d = DIALOGS.get(index);
        return "<item title=\"" + esc(d.title()) + "\" src=\"/res/icons/new/list.png\" eventtype=\"1\" linkurl=\""
                + esc("&mod=javasc&act=dialog&id=" + (index + 1) + "&zip=1") + "\">"
                + esc(d.lines[0]) + "</item>\n";
    }

    private static String dialogList() {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < DIALOGS.size(); i++) {
            b.append(dialogItem(i));
        }
        // events 31 and 32 send the software ID by SMS, with ":2" and ":3"
        b.append("<text br=\"true\" color=\"016ad4\" eventtype=\"31\">开通短信服务</text>\n");
        b.append("<text br=\"true\" color=\"016ad4\" eventtype=\"32\">退订短信服务</text>\n");
        return page("情景会话", b.toString(), 1);
    }

    private static String dialogPage(String id) {
        int n;
        try {
            n = Integer.parseInt(id.trim());
        } catch (NumberFormatException e) {
            n = -1;
        }
        if (n < 1 || n > DIALOGS.size()) {
            return page("情景会话", "<text br=\"true\">没有找到相关的情景会话</text>\n");
        }
        Dialog d = DIALOGS.get(n - 1);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < d.lines.length; i++) {
            b.append("<text br=\"true\">").append(esc(d.lines[i])).append("</text>\n");
        }
        return page(d.title(), b.toString());
    }

    private static String dialogSearch(String w) {
        String needle = w.toLowerCase(Locale.ROOT);
        StringBuilder b = new StringBuilder();
        if (needle.length() > 0) {
            for (int i = 0; i < DIALOGS.size(); i++) {
                Dialog d = DIALOGS.get(i);
                if (d.zh.toLowerCase(Locale.ROOT).contains(needle)
                        || d.en.toLowerCase(Locale.ROOT).contains(needle)) {
                    b.append(dialogItem(i));
                }
            }
        }
        if (b.length() == 0) {
            b.append("<text br=\"true\">没有找到相关的情景会话</text>\n");
        }
        return page("情景会话", b.toString());
    }

    /** Assigns a new uuid and software ID, handed to the app by an action 10 (uuid, msg). */
    private String userInfo() {
        String uuid = UUID.randomUUID().toString();
        String softwareId = String.valueOf(nextSoftwareId.getAndIncrement());
        return page("个人资料", "<text br=\"true\">软件ID: " + softwareId + "</text>\n"
                + "<text br=\"true\">UUID: " + uuid + "</text>\n"
                + "<action eventtype=\"10\" uuid=\"" + uuid + "\" msg=\"" + softwareId + "\"/>\n");
    }

    private String feedback(Map<String, String> q) {
        for (Map.Entry<String, String> e : q.entrySet()) {
            String k = e.getKey();
            if ("mod".equals(k) || "act".equals(k)) {
                continue;
            }
            String entry = k + "=" + e.getValue();
            record(entry);
            log("feedback: " + entry);
        }
        return page("意见反馈", "<text br=\"true\">已收到您的意见,谢谢</text>\n");
    }

    /**
     * One page with the given widgets, followed by the bottom-bar menus of every page. Pages are
     * level 2 (not the page the app comes back to) unless a level is given.
     */
    private static String page(String title, String widgets) {
        return page(title, widgets, 2);
    }

    private static String page(String title, String widgets, int level) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<root>\n"
                + "<page id=\"0\" title=\"" + esc(title) + "\" level=\"" + level + "\">\n"
                + widgets
                + MENUS
                + "</page>\n"
                + "</root>\n";
    }

    /** Escapes text and attribute values for XML. */
    static String esc(String s) {
        StringBuilder b = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': b.append("&amp;"); break;
                case '<': b.append("&lt;"); break;
                case '>': b.append("&gt;"); break;
                case '"': b.append("&quot;"); break;
                default: b.append(c);
            }
        }
        return b.toString();
    }

    // ------------------------------------------------------------------ audio

    /** "#!AMR\n" followed by 12.2 kbit/s frames (header 0x3C + 31 zero bytes) of silence. */
    private static byte[] silentAmr() {
        byte[] magic = {'#', '!', 'A', 'M', 'R', '\n'};
        int frames = 10;
        byte[] out = new byte[magic.length + frames * 32];
        System.arraycopy(magic, 0, out, 0, magic.length);
        for (int f = 0; f < frames; f++) {
            out[magic.length + f * 32] = 0x3C;
        }
        return out;
    }
}
