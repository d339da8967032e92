/*
 * Shows a search form in which typing produces live suggestions or the saved search history, and
 * turns a submitted word into a queued LinkAction request. The constructor builds the form and
 * loads the history from SharedStore. execute() shows the form and starts a thread that polls the
 * field every 100 ms and, under the screen's lock, rebuilds the choice list. commandAction, under
 * the same lock, validates and saves the query, queues the request, stops the thread and returns
 * to the Navigator. historyIndex and errorIndex hold the form positions of the list and of the
 * error text, or -1 when absent.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;

/**
 * 历史搜索界面类
 * 实现了命令监听和项目状态监听接口，处理用户输入查询内容的功能
 */
public class HistorySearchScreen extends Task implements CommandListener, ItemStateListener {
    /**
     * 表单组件，位于屏幕上获取用户表单输入
     */
    private Form form;

    /**
     * 选择组，用来展示不同的选择选项
     */
    private ChoiceGroup historyChoice;

    /**
     * 搜索命令
     */
    private Command searchCommand;

    /**
     * 返回命令
     */
    private Command backCommand;

    /**
     * 文本输入框，用于用户输入搜索关键字
     */
    private TextField inputField;

    /**
     * 搜索线程运行标志
     */
    private boolean searching = false;

    /**
     * 输入首字符的类型
     */
    private int charKind = 0;

    /**
     * 历史记录显示的最大条目数
     */
    private final int historyLimit = 10;

    /**
     * 字典搜索引擎实例
     */
    private DictionaryIndex searchDict;

    /**
     * 当前查询字符串
     */
    private String currentQuery = "";

    /**
     * 进入本界面前显示的画面
     */
    private Displayable previousDisplayable;

    /**
     * 历史记录选择组中的索引位置
     */
    private int historyIndex = -1;

    /**
     * 错误提示信息的索引
     */
    private int errorIndex = -1;

    /**
     * 空输入时的提示信息
     */
    private final String emptyInputMessage = "您的输入不能为空或者您输入了特殊字符";

    /**
     * 存放历史记录的字符串数组
     */
    private String[] historyItems = new String[historyLimit];

    /**
     * 当前加载的历史记录数量
     */
    private int historyCount = 0;

    /**
     * 历史记录的存储路径
     */
    private final String historyFilePath = "/histroy/histroyqj.txt";

    /**
     * This counter is shared by all instances. ActionFactory increments it on each kind 37 or 52
     * request and builds a screen only when it was 0; commandAction resets it to 0.
     */
    public static int openCount = 0;
    /**
     * This is the query prefix. The search request is baseUrl followed by the URL-encoded keyword
     * and "&zip=1", so it must be set before the search command is used.
     */
    public String baseUrl;

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * 构造函数
     * 初始化表单、命令按钮、输入框等组件，并设置监听器
     */
    public HistorySearchScreen() {
        // 初始化搜索字典引擎
        searchDict = new DictionaryIndex();

        // 创建搜索和返回命令
        this.searchCommand = new Command("查询", Command.OK, 1);
        this.backCommand = new Command("返回", Command.BACK, 2);

        // 初始化表单和输入框
        this.form = new Form("情景会话");
        form.addCommand(searchCommand);
        form.addCommand(backCommand);
        // The field is appended first, so it sits at form index 0, and the list and the error text
        // are appended after it.
        inputField = new TextField("请输入中/英词汇或短句", "", 50, TextField.ANY);
        form.append(inputField);

        // 初始化历史记录选择组件
        historyChoice = new ChoiceGroup(null, Choice.EXCLUSIVE);

        // 设置监听器
        form.setItemStateListener(this);
        form.setCommandListener(this);

        // 刷新历史记录显示
        refreshHistoryView();
    }

    /**
     * 刷新界面上的历史记录显示部分
     */
    private void refreshHistoryView() {
        // 如果存在之前的历史记录索引，则从表单中删除
        if (historyIndex != -1) {
            // The list is removed by the index that form.append returned, and that index is then
            // cleared so that a later call does not delete some other item.
            form.delete(historyIndex);
            historyIndex = -1;
        }

        // 加载最新的历史记录
        try {
            loadHistory(historyItems);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // 如果有历史记录，则更新UI显示
        if (historyCount >= 1) {
            if (errorIndex != -1) {
                form.delete(errorIndex);
                errorIndex = -1;
            }

            // With history present, the field is cleared and the list is rebuilt as a header row
            // "以下为搜索历史" followed by the saved entries, newest first, in the order addToHistory
            // writes them.
            inputField.setString("");
            historyChoice.deleteAll();
            historyChoice.append("以下为搜索历史", null);

            // 将历史记录添加到选择组件中
            for (int i = 0; i < historyCount; i++) {
                historyChoice.append(historyItems[i], null);
            }

            // 将选择组件追加到表单尾部
            historyIndex = form.append(historyChoice);
            historyChoice.setSelectedIndex(0, false);
        } else {
            if (errorIndex == -1) {
            }
        }
    }

    /**
     * 从持久化存储中读取历史记录到内存数组中
     *
     * @param historyArray 用于接收历史记录的数据结构
     * @return 实际读取到的历史记录数量
     * @throws IOException 如果读取过程中出现异常
     */
    private int loadHistory(String[] historyArray) throws IOException {
        // The stored format is an int count followed by that many UTF strings; when there is no
        // data, historyCount stays 0. Callers read the historyCount field rather than the return
        // value.
        byte[] rmsData = SharedStore.getInstance().readFile(historyFilePath);
        historyCount = 0;
        if (rmsData != null) {
            ByteArrayInputStream bais = new ByteArrayInputStream(rmsData);
            DataInputStream dis = new DataInputStream(bais);
            historyCount = dis.readInt();
            for (int i = 0; i < historyCount; i++) {
                historyArray[i] = dis.readUTF();
            }
        }
        return historyCount;
    }

    /**
     * 执行搜索任务方法
     * 在后台线程中实时监测输入框的变化，并动态加载相关提示词/短语。
     */
    @Override
    public void execute() {
        // Records the screen shown before this one and then shows the form. Each call starts
        // another polling thread.
        try {
            // 获取当前显示的对象并保存为上一级屏幕
            this.previousDisplayable = Navigator.getInstance().getDisplay().getCurrent();

            // 切换到当前搜索界面
            Navigator.getInstance().getDisplay().setCurrent(this.form);

            // 启动一个新的线程来监听用户输入的变化
            Thread inputMonitorThread = new Thread() {
                @Override
                public void run() {
                    // Starting from an empty string means a field that already holds text is
                    // processed on the first pass, while an empty field is left alone until it
                    // changes.
                    String inputString = "";
                    // 设置搜索标志为true，表示正在进行搜索
                    searching = true;

                    // 循环监控输入框内容的变化
                    while (searching) {
                        // 如果当前输入发生变化
                        // The form is rebuilt under the screen's lock, which commandAction holds too,
                        // so the two threads never delete items by the same stale index.
                        if (!(inputString.compareTo(inputField.getString()) == 0)) synchronized (HistorySearchScreen.this) {
                            // 更新inputString以反映最新的输入框文本
                            inputString = inputField.getString();

                            // 根据规范化后的输入字符串确定charKind
                            charKind = classifyFirstChar(normalizeSpaces(inputString));
                            // -2 means the normalized text is empty, so the history list replaces
                            // the suggestions. continue skips this pass's sleep, but inputString
                            // now matches the field, so the next pass sleeps.
                            if (charKind == -2) {
                                refreshHistoryView();
                                continue;
                            }

                            // 清理之前可能已经存在的查询结果显示项
                            if (historyIndex != -1) {
                                historyChoice.deleteAll();
                                form.delete(historyIndex);
                                historyIndex = -1;
                            }
                            if (errorIndex != -1) {
                                form.delete(errorIndex);
                                errorIndex = -1;
                            }

                            // 准备展示新的查询结果
                            historyChoice.deleteAll();
                            // Classification uses the normalized text, but the lookup and the
                            // displayed entries use the raw field text.
                            String suggestion = inputString;

                            // 当状态不是-1或-3时，尝试获取基于本地词库的补全建议
                            if (charKind == 0 || charKind == 1) {
                                // Only input whose first character is lowercase (0) or Chinese (1)
                                // is looked up; uppercase (-3) and other (-1) input shows just the
                                // typed text.
                                suggestion = searchDict.findFirst(inputString, charKind);
                            }

                            // count tracks how many entries will be in the list, so that it stops
                            // at historyLimit. For example, input "ab" with findFirst giving "abc"
                            // adds "ab" and "abc" (count 2), and findNext then adds 8 more, 10 in
                            // all.
                            int count = 1;
                            // 如果本地补全结果与输入不同，则先添加原始输入作为候选项之一
                            if (suggestion.compareTo(inputString) != 0) {
                                historyChoice.append(inputString, null);
                                count += 1;
                            }
                            // 添加本地补全结果
                            historyChoice.append(suggestion, null);

                            // 小写英文或中文输入时，继续添加后续的补全建议直到达到最大显示数量
                            if (charKind == 0 || charKind == 1) {
                                for (; count < historyLimit; count++) {
                                    historyChoice.append(searchDict.findNext(), null);
                                }
                            }

                            // 将更新后的选择/补全组件添加到表单中
                            try {
                                // The index is kept so that the next change, or
                                // refreshHistoryView, can delete this list.
                                historyIndex = form.append(historyChoice);
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }

                        // 休眠一段时间后再继续检查输入框的状态
                        try {
                            // The loop ends only when commandAction sets searching to false; it
                            // then exits after its current pass.
                            Thread.sleep(100);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };

            // 启动后台线程开始轮询输入框内容
            inputMonitorThread.start();
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    /**
     * 分类输入项的第一个字符类型
     *
     * @param input 输入字符串
     * @return 字符类型代码：
     * {@code -3}：大写字母
     * {@code 1}：中文字符
     * {@code 0}：小写字母
     * {@code -1}：其他字符，例如数字、符号、空格
     * {@code -2}：输入为空
     */
    public int classifyFirstChar(String input) {
        // Only the first character is examined. Values 97 to 122 ('a' to 'z') give 0, the listed
        // ranges, which the doc comment calls Chinese characters, give 1, and 65 to 90 ('A' to
        // 'Z') give -3. Anything else, such as a digit or '?', keeps -1.
        int charType = -1;

        /**
         * 用于存放输入字符串的第一个字符，方便后续的类型判断和处理
         */
        String firstChar;

        // 获取第一个字符
        if (input != null && input.length() != 0) {
            firstChar = String.valueOf(input.charAt(0));
        } else {
            // Null or empty input returns -2 before any character is read.
            return -2;
        }
        // 判断是小写字母、中文字符还是大写字母
        if (firstChar.charAt(0) <= 122 && firstChar.charAt(0) >= 97) {
            charType = 0;
        } else if (firstChar.charAt(0) >= 13312 && firstChar.charAt(0) <= 19893 ||
                firstChar.charAt(0) >= 19968 && firstChar.charAt(0) <= 40869 ||
                firstChar.charAt(0) >= 40870 && firstChar.charAt(0) <= 40891 ||
                firstChar.charAt(0) >= 63744 && firstChar.charAt(0) <= 64045 ||
                firstChar.charAt(0) >= 64048 && firstChar.charAt(0) <= 64106 ||
                firstChar.charAt(0) >= 64112 && firstChar.charAt(0) <= 64217) {
            charType = 1;
        } else if (firstChar.charAt(0) <= 90 && firstChar.charAt(0) >= 65) {
            charType = -3;
        }

        return charType;
    }

    /**
     * 将添加的关键字添加到历史记录
     *
     * @param keyword 添加关键字
     */
    private void addToHistory(String keyword) throws IOException {
        // 检查是否已经存在该关键字
        for (int i = 0; i < historyCount; i++) {
            // A duplicate must match an in-memory entry exactly. A repeated search is therefore
            // not moved to the front.
            if (historyItems[i].equals(keyword)) {
                return;
            }
        }

        // 使用字节流写入历史记录
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);

        // 如果已经达到上限，则丢弃最早的记录
        if (historyCount >= historyLimit - 1) {
            // Clamping to historyLimit - 1 (9) keeps the file to at most 10 entries: the new
            // keyword plus the first 9 loaded ones. Since entries are kept newest first, with 10
            // saved the last and oldest one is dropped.
            historyCount = historyLimit - 1; // 限定计数，超出部分的旧记录不再写入
        }

        // 写入新的历史记录数量（加1因为要加入新纪录）
        dos.writeInt(historyCount + 1);

        // 写入新添加的关键词
        dos.writeUTF(keyword);

        // 写入其余的历史记录
        for (int i = 0; i < historyCount; i++) {
            // historyItems itself is not updated here; the new list shows only after
            // refreshHistoryView reloads it from storage.
            dos.writeUTF(historyItems[i]);
        }

        // 持久化存储更新后的历史记录
        SharedStore.getInstance().writeFile(historyFilePath, baos.toByteArray(), true);
    }

    /**
     * 规范空格，将全角空格替换为半角空格
     *
     * @param input 输入字符串
     * @return 输入字符串中的全角空格被替换为半角空格并去除首尾空格
     */
    public static String normalizeSpaces(String input) {
        // Ideographic spaces (U+3000) are turned into ASCII spaces before trimming, because trim()
        // does not remove them. Input made only of such spaces therefore counts as empty.
        return input.replace('\u3000', ' ').trim();
    }

    /**
     * 处理命令事件
     *
     * @param c 命令
     * @param d 当前显示对象
     */
    public synchronized void commandAction(Command c, Displayable d) {
        String keyword = "";

        // 判断是否来自当前表单，即是否为搜索命令或返回命令
        if (d == form) {
            // Commands from any other displayable are ignored.
            if (c == searchCommand) {
                // 获取并规范化用户输入的关键字
                currentQuery = HistorySearchScreen.normalizeSpaces(inputField.getString());
                keyword = currentQuery;
                // The escaped copy is used only for the checks below; the history and the URL both
                // use the unescaped keyword.
                currentQuery = TextUtils.escapeXml(currentQuery);
                char[] queryChars = currentQuery.toCharArray();
                // Each of the three checks below removes the list, shows the error text once
                // (errorIndex prevents a second copy) and returns. The screen stays open and the
                // thread keeps running.
                for (int i = 0; i < queryChars.length; i++) {
                    // 特殊字符校验
                    if (queryChars[i] == 8233) {
                        if (historyIndex != -1) {
                            form.delete(historyIndex);
                            historyIndex = -1;
                        }

                        if (errorIndex == -1) {
                            errorIndex = form.append(emptyInputMessage);
                        }

                        return;
                    }
                }

                if (TextUtils.containsSymbol(currentQuery)) {
                    if (historyIndex != -1) {
                        form.delete(historyIndex);
                        historyIndex = -1;
                    }

                    if (errorIndex == -1) {
                        errorIndex = form.append(emptyInputMessage);
                    }

                    return;
                }

                // 如果输入为空，显示错误提示信息
                if (currentQuery.compareTo("") == 0) {
                    if (historyIndex != -1) {
                        form.delete(historyIndex);
                        historyIndex = -1;
                    }

                    if (errorIndex == -1) {
                        errorIndex = form.append(emptyInputMessage);
                    }

                    return;
                }

                try {
                    // 将当前查询加入到历史记录中
                    addToHistory(keyword);
                    // 发起一个链接动作去查询单词
                    String URL = "";
                    // keyword was already trimmed by normalizeSpaces. The request is queued on the
                    // TaskRunner rather than run here.
                    URL = baseUrl + UrlEncoder.encode(keyword.trim()) + "&zip=1";
                    TaskRunner.getInstance().enqueue(new LinkAction(1, URL));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (c == backCommand) {
                // Back clears and refreshes here, and the shared reset below does the same again.
                inputField.setString("");
                historyChoice.deleteAll();
                refreshHistoryView();
            }

            // Both search and back reach this reset. It frees the counter for ActionFactory, lets
            // the polling loop end after its current pass and returns the display to the
            // Navigator's main view.
            this.openCount = 0;
            // 重置状态
            searching = false; // 停止搜索线程
            inputField.setString("");
            historyChoice.deleteAll();

            refreshHistoryView();

            // 恢复到主界面
            Navigator.getInstance().getDisplay().setCurrent(Navigator.getInstance());
            Navigator.getInstance().showMain();
        }
    }

    // 当项目状态发生变化时，调用此方法
    public void itemStateChanged(Item item) {
        // 检查触发事件的是否为ChoiceGroup类型的项（即历史记录选择组件）
        if (item instanceof ChoiceGroup) {
            // 检查所选项是否为标题“以下为搜索历史”，如果不是标题，则继续处理
            if (!historyChoice.getString(historyChoice.getSelectedIndex()).equals("以下为搜索历史") ||
                    // 或者检查输入框中是否有文本，如果有，则继续处理
                    inputField.getString().length() != 0) {
                // 将选中的历史记录文本设置给输入框
                inputField.setString(historyChoice.getString(historyChoice.getSelectedIndex()));
            }
        }
    }
}
