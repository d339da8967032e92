/*
 * Turns either a key press on a UI component or an action description into a Task to run.
 * createAction sends most key codes straight to a KeyActionCommand. Only -5 on any component, or
 * -3, -4 and 99 on a TabbedPanel, go on to a switch on the component's kind, which casts the
 * component and reads its data. createActionFromMap reads similar settings as string entries of an
 * attribute table. Both use createActionForCode to build a dialog's two button actions. When no
 * case yields a task, createAction and createActionFromMap fall back to a ScrollableScreen;
 * createActionForCode does the same except for code 18, which returns null.
 */
package unnamed;

import java.util.Hashtable;

/**
 * 负责根据动作代码创建并返回对应的动作对象
 */
public class ActionFactory {

    /**
     * 根据动作代码创建并返回相应的动作对象
     *
     * @param keyCode    按键代码
     * @param component  当前组件对象，用于提取操作参数
     * @return 返回构造的任务对象，可能是导航操作、搜索操作等
     */
    public static Task createAction(int keyCode, Component component) {
        // 除 -5 以及标签面板上的 -3、-4、99 之外，直接按按键代码生成任务
        if (keyCode != -5 && (!(component instanceof TabbedPanel) ||
                keyCode != -3 && keyCode != -4 && keyCode != 99)) {
            // Only code -5 on any component, or -3, -4 and 99 on a TabbedPanel, reach the kind
            // switch below. Every other combination becomes a plain KeyActionCommand.
            return new KeyActionCommand(keyCode);
        }

        // From here on the kind, not the key code, picks the task; the key code is checked again
        // only in the default branch. Each case casts the component to the class its kind implies,
        // so a component whose getKind() disagrees with its class throws ClassCastException.
        int eventType = component.getKind();
        // Cases that leave this null, such as kinds 5 and 7 or any unlisted kind, end in the
        // ScrollableScreen fallback at the end, so this method never returns null.
        Task newAction = null;

        switch (eventType) {
            case 0:
                // 提取文本块中的 URL，创建带链接的动作
                String word = ((TextAccessor) component).getValue();
                // Kind 0 passes the text block's value with link type 0, whereas kinds 1, 23 and
                // 43 pass the drawable's URL with their own kind as the link type.
                newAction = new LinkAction(0, word);
                break;

            case 1:
                // 获取普通链接组件的 URL 并构建跳转动作
                String urlStr1 = ((Drawable) component).getUrl();
                newAction = new LinkAction(1, urlStr1);
                break;

            case 3:
                // 处理音频播放类型的操作
                String audioUrl = ((AudioElement) component).getText();
                newAction = new NamedTask(audioUrl);
                break;

            case 5:
            case 7:
                // 这些类型不处理
                break;

            case 8:
                // 获取词语元素中的两个词条，构造词语列表处理操作
                PhraseElement phraseElement = (PhraseElement) component;
                String newWord = phraseElement.getNewWord();
                String explanation = phraseElement.getExplanation();
                // WordListActions is also built from a byte alone by codes 15 and 16 in
                // createActionForCode; this kind supplies the word and its explanation instead.
                newAction = new WordListActions(newWord, explanation);
                break;

            case 9:
                // 根据组件参数构造对话框动作，左右按键各对应一个子动作
                Preferences prefs = (Preferences) component;
                // The dialog texts come from typed getters, but the button actions are built from
                // this attribute table. A button whose event is 9 therefore opens a dialog
                // described by the table, not by these getters.
                Hashtable attributes = prefs.getAttributes();
                String leftName = prefs.getLeftName();
                String rightName = prefs.getRightName();
                String title = prefs.getTitle();
                String text = prefs.getText();
                byte dialogType = prefs.getDialogType();
                int leftEvent = prefs.getLeftEvent();
                int rightEvent = prefs.getRightEvent();
                String leftArg = prefs.getLeftArg();
                String rightArg = prefs.getRightArg();
                int priority = prefs.getLevel();

                // The last argument is the dialog id, left null here; createActionForCode passes
                // the table's id entry instead.
                newAction = new MessageCommand(
                        priority, leftName, rightName, title, text, dialogType,
                        createActionForCode(leftEvent, leftArg, attributes),
                        createActionForCode(rightEvent, rightArg, attributes),
                        null);
                break;

            case 13:
                // 执行清除任务类型的操作
                newAction = new ClearTaskAction();
                break;

            case 20:
                // Kind 20 builds the page-turn command with false, while code 20 in
                // createActionForCode passes true.
                newAction = new PageTurnCommand(false);
                break;

            case 22:
                // 用组件中的号码和内容创建短信表单
                FormField smsComponent = (FormField) component;
                // Both values are read before refreshItems() runs, so the SMS form gets what the
                // field held at the time of the key press.
                newAction = new SmsForm(smsComponent.getFirstItemValue(), smsComponent.getSecondItemValue());
                smsComponent.refreshItems();
                break;

            case 23:
                String linkUrl23 = ((Drawable) component).getUrl();
                newAction = new LinkAction(23, linkUrl23);
                break;

            case 30:
                // 发送表单请求
                Listable listableForm = (Listable) component;
                newAction = new FormRequest(listableForm);
                break;

            case 31:
                // 执行重新请求操作，再根据软件ID决定发送短信或提示
                TaskRunner.getInstance().enqueue(new LinkAction(1, "&mod=user&act=redo"));
                // The redo link is enqueued before the ID check, so it is queued whether or not
                // the SMS form is offered.
                String softwareId = Config.softwareId;
                if (softwareId == null || softwareId.length() == 0) {
                    Navigator.getInstance().addDialogSimple(0, "进入", "返回",
                            "温馨提示",
                            "抱歉,您当前还没有软件使用ID,因此无法使用该功能。请先进入个人资料获取软件ID后再使用该功能。",
                            (byte) 0, new LinkAction(1, "&mod=user&act=info"),
                            null);
                    // With no software ID, the user gets a dialog whose confirm button opens the
                    // profile page, and this null becomes a ScrollableScreen at the end of the
                    // method.
                    newAction = null;
                } else {
                    // The message body is the software ID followed by ":2"; kind 32 sends ":3" and
                    // adds success and failure texts.
                    newAction = new SmsForm("1066000000000", Config.softwareId + ":2");
                }
                break;

            case 32:
                // This reuses the softwareId variable declared in case 31, which compiles because
                // all switch cases share one scope. It is assigned here before it is read.
                softwareId = Config.softwareId;
                if (softwareId == null || softwareId.length() == 0) {
                    Navigator.getInstance().addDialogSimple(0, "进入", "返回",
                            "温馨提示",
                            "抱歉,您当前还没有软件使用ID,因此无法使用该功能。请先进入个人资料获取软件ID后再使用该功能。",
                            (byte) 0, new LinkAction(1, "&mod=user&act=info"),
                            null);
                    newAction = null;
                } else {
                    newAction = new SmsForm("1066000000000", softwareId + ":3",
                            "信息发送成功",
                            "信息发送失败");
                }
                break;

            case 34:
                // 提交表单
                Listable listableForm2 = (Listable) component;
                newAction = new FormSubmitAction(listableForm2);
                break;

            case 37:
                // 创建单词搜索界面，同一时间只打开一个
                if (HistorySearchScreen.openCount++ == 0) {
                    // openCount is incremented on every kind 37 or 52 request, and a screen is
                    // built only when the count was 0 beforehand.
                    // HistorySearchScreen.commandAction sets it back to 0 when the screen is left.
                    // A request made while a screen is open gets the ScrollableScreen fallback.
                    newAction = new HistorySearchScreen();
                    ((HistorySearchScreen) newAction).setBaseUrl("&mod=bwordsc&act=simple&word=");
                }
                break;

            // Kinds 39 to 42 map to the same tasks and arguments as codes 39 to 42 in
            // createActionForCode.
            case 39:
                newAction = new InfoTask(0);
                break;

            case 40:
                newAction = new InfoTask(1);
                break;

            case 41:
                newAction = new WordsTask(0);
                break;

            case 42:
                newAction = new WordsTask(1);
                break;

            case 43:
                String linkUrl43 = ((Drawable) component).getUrl();
                newAction = new LinkAction(43, linkUrl43);
                break;

            case 52:
                // 打开历史记录查询界面，同一时间只打开一个
                if (HistorySearchScreen.openCount++ == 0) {
                    // Kinds 37 and 52 share this counter, so a word search and a title search are
                    // never open at the same time through this method.
                    newAction = new HistorySearchScreen();
                    ((HistorySearchScreen) newAction).setBaseUrl("&mod=javasc&act=searchTitle&word=");
                }
                break;

            case 54:
                Listable listableForm3 = (Listable) component;
                newAction = new FormSubmitAction(listableForm3);
                break;

            default:
                // 在树形节点上按 -5 时创建刷新任务
                if (component instanceof TreeNode && keyCode == -5) {
                    // Only a TreeNode with key -5 gets a refresh. The keys -3, -4 and 99 on a
                    // TabbedPanel, and any other component of an unlisted kind, get the fallback.
                    newAction = new RefreshTask(component);
                }
                break;
        }

        // 若最终仍无法得到有效动作，默认返回一个可滚动画面
        if (newAction == null) {
            newAction = new ScrollableScreen();
        }

        return newAction;
    }

    /**
     * 根据动作描述创建动作
     *
     * @param actionSpec 包含动作类型及参数表的动作描述
     * @return 返回构造的任务对象
     */
    public static Task createActionFromMap(ActionSpec actionSpec) {
        // The spec's type picks the case, and its table supplies every argument as a string.
        // Numeric entries go through Byte.parseByte or Integer.parseInt, which throw
        // NumberFormatException on text that is not a number; nothing here catches it.
        Task newAction = null;
        int actionCode = actionSpec.getType();
        Hashtable attributes = actionSpec.getAttributes();
        String url;

        switch (actionCode) {
            case 1:
                // 创建链接跳转动作
                url = attributes.containsKey("linkurl") ? (String) attributes.get("linkurl") : "???";
                // A missing linkurl becomes the literal "???", the same placeholder used for
                // missing dialog texts.
                newAction = new LinkAction(actionCode, url);
                break;

            case 9:
                // 创建对话框动作，包含更多参数
                String leftName = attributes.containsKey("leftname") ? (String) attributes.get("leftname") : "???";
                String rightName = attributes.containsKey("rightname") ? (String) attributes.get("rightname") : "???";
                String title = attributes.containsKey("title") ? (String) attributes.get("title") : "???";
                String text = attributes.containsKey("text") ? (String) attributes.get("text") : "???";
                // When keys are missing, the defaults are dialog type 1, events -1 and level 0.
                // createActionForCode turns event -1 into a ScrollableScreen, not null.
                byte diaType = attributes.containsKey("diatype") ? Byte.parseByte((String) attributes.get("diatype")) : 1;
                int leftEvent = attributes.containsKey("leftevent") ? Integer.parseInt((String) attributes.get("leftevent")) : -1;
                int msgLevel = attributes.containsKey("dialevel") ? Integer.parseInt((String) attributes.get("dialevel")) : 0;
                int rightEvent = attributes.containsKey("rightevent") ? Integer.parseInt((String) attributes.get("rightevent")) : -1;
                String leftArg = attributes.containsKey("leftarg") ? (String) attributes.get("leftarg") : null;
                String rightArg = attributes.containsKey("rightarg") ? (String) attributes.get("rightarg") : null;

                // Unlike case 9 of createActionForCode, this path does not point an event of 9
                // back at the dialog built here. Such a button gets a second MessageCommand built
                // from the same table, and because that dialog reads the same table, its own
                // event-9 button points to itself.
                Task leftTask = createActionForCode(leftEvent, leftArg, attributes);
                Task rightTask = createActionForCode(rightEvent, rightArg, attributes);
                // No dialog id is passed here, even when the table has an id entry.
                newAction = new MessageCommand(msgLevel, leftName, rightName, title, text, diaType, leftTask, rightTask, null);
                break;

            case 11:
                // 处理系统事件动作
                int evtcode = attributes.containsKey("syseventtype") ? Integer.parseInt((String) attributes.get("syseventtype")) : -1;
                // The task for syseventtype is wrapped in an ActionTask with the syslevel
                // priority. A missing type of -1 yields a ScrollableScreen inner task, and a
                // missing id becomes the string "null" rather than a null reference.
                String eventArg = attributes.containsKey("syseventarg") ? (String) attributes.get("syseventarg") : null;
                String dialogId = attributes.containsKey("id") ? (String) attributes.get("id") : "null";
                int priority = attributes.containsKey("syslevel") ? Integer.parseInt((String) attributes.get("syslevel")) : 0;

                Task actionTask = createActionForCode(evtcode, eventArg, attributes);
                newAction = new ActionTask(priority, actionTask, dialogId);
                break;

            case 17:
                // 创建滚动文本动作
                String scolltext = attributes.containsKey("scolltext") ? (String) attributes.get("scolltext") : "";
                // A missing scolltext key gives an empty string, not the fallback screen.
                newAction = new ScrollTextTask(scolltext);
                break;

            case 43:
                // 以参数创建类型 43 的链接动作
                String addSoftWareurl = attributes.containsKey("arg") ? (String) attributes.get("arg") : "";
                newAction = new LinkAction(43, addSoftWareurl);
                break;

            case 10:
                // 设置 UUID 动作
                GraphicsUtil.logMessage("设置UUID");
                // Missing uuid or msg entries are passed on as empty strings.
                String uuid = attributes.containsKey("uuid") ? (String) attributes.get("uuid") : "";
                String uuidmsg = attributes.containsKey("msg") ? (String) attributes.get("msg") : "";
                newAction = new UuidSubmitTask(uuid, uuidmsg);
                break;

            default:
                // Unlisted types, for example 2, reach the ScrollableScreen fallback below.
                break;
        }

        // 若仍无匹配的动作，回退为可滚动屏幕
        if (newAction == null) {
            newAction = new ScrollableScreen();
        }

        return newAction;
    }

    /**
     * 根据动作代码创建并返回相应的动作对象
     *
     * @param actionCode 动作代码（如跳转、打开词表等）
     * @param urlStr     与动作相关的 URL 字符串
     * @param attributes 对话框等动作所用的参数表
     * @return 返回构造的任务对象，可能是导航操作、搜索操作等；动作代码为 18 时返回 null
     */
    public static Task createActionForCode(int actionCode, String urlStr, Hashtable attributes) {
        // urlStr is read only by codes 0, 1, 3, 23 and 43, and the attribute table is read only by
        // code 9.
        Task newAction = null;

        // 根据动作代码执行相应的操作
        switch (actionCode) {
            case -1:
                // Code -1 is the default event when a table has no entry; the fallback below still
                // turns it into a ScrollableScreen.
                newAction = null;
                break;

            case 0:
                newAction = new LinkAction(0, urlStr);
                break;

            case 1:
                // 创建普通跳转链接的动作
                newAction = new LinkAction(1, urlStr);
                break;

            case 3:
                newAction = new NamedTask(urlStr);
                break;

            case 9:
                // 从参数表中读取对话框参数，创建对话框动作
                String leftName = attributes.containsKey("leftname") ? (String) attributes.get("leftname") : "???";
                String rightName = attributes.containsKey("rightname") ? (String) attributes.get("rightname") : "???";
                String title = attributes.containsKey("title") ? (String) attributes.get("title") : "???";
                String text = attributes.containsKey("text") ? (String) attributes.get("text") : "???";
                byte diaType = attributes.containsKey("diatype") ? Byte.parseByte((String) attributes.get("diatype")) : 1;
                int leftEvent = attributes.containsKey("leftevent") ? Integer.parseInt((String) attributes.get("leftevent")) : -1;
                int rightEvent = attributes.containsKey("rightevent") ? Integer.parseInt((String) attributes.get("rightevent")) : -1;
                String leftArg = attributes.containsKey("leftarg") ? (String) attributes.get("leftarg") : null;
                String rightArg = attributes.containsKey("rightarg") ? (String) attributes.get("rightarg") : null;
                int msgLevel = attributes.containsKey("dialevel") ? Integer.parseInt((String) attributes.get("dialevel")) : 0;
                String dialogId = attributes.containsKey("id") ? (String) attributes.get("id") : null;
                // The dialog is created with null button actions so that the object exists before
                // onConfirm and onCancel are set. For example, leftevent "9" and rightevent "1"
                // give a dialog whose confirm button reopens this same dialog and whose cancel
                // button follows rightarg as a type 1 link.
                MessageCommand dialog = new MessageCommand(msgLevel, leftName, rightName, title, text, diaType, null, null, dialogId);
                // A button with event 9 opens the dialog this same table describes, that is this
                // one again, so it is linked to it instead of being built anew without end.
                dialog.onConfirm = leftEvent == 9 ? dialog : createActionForCode(leftEvent, leftArg, attributes);
                dialog.onCancel = rightEvent == 9 ? dialog : createActionForCode(rightEvent, rightArg, attributes);
                newAction = dialog;
                break;

            case 12:
                // 打开词表菜单的动作
                newAction = new WordListMenu();
                break;

            case 13:
                // 清除当前任务
                newAction = new ClearTaskAction();
                break;

            case 15:
                newAction = new WordListActions((byte) 1);
                break;

            case 16:
                newAction = new WordListActions((byte) 2);
                break;

            case 18:
                // Returning here skips the fallback, so 18 is the only code that yields null. A
                // dialog button with event 18 therefore has a null action.
                return null;

            case 20:
                newAction = new PageTurnCommand(true);
                break;

            case 21:
                // Code 21 builds a LinkAction without any URL and ignores urlStr.
                newAction = new LinkAction(21);
                break;

            case 23:
                newAction = new LinkAction(23, urlStr);
                break;

            // Unlike createAction, codes 37 and 52 here neither check nor change
            // HistorySearchScreen.openCount.
            case 37:
                // 进入快速搜索页面的动作
                newAction = new HistorySearchScreen();
                ((HistorySearchScreen) newAction).setBaseUrl("&mod=bwordsc&act=simple&word=");
                break;

            case 39:
                newAction = new InfoTask(0);
                break;

            case 40:
                newAction = new InfoTask(1);
                break;

            case 41:
                newAction = new WordsTask(0);
                break;

            case 42:
                newAction = new WordsTask(1);
                break;

            case 43:
                newAction = new LinkAction(43, urlStr);
                break;

            case 52:
                // 进入历史记录查询的动作
                newAction = new HistorySearchScreen();
                ((HistorySearchScreen) newAction).setBaseUrl("&mod=javasc&act=searchTitle&word=");
                break;

            default:
                // 默认情况下不执行任何特定操作
                break;
        }

        // 如果最终仍然未指定有效的动作，则默认返回可滚动画面
        if (newAction == null) {
            newAction = new ScrollableScreen();
        }

        return newAction;
    }
}
