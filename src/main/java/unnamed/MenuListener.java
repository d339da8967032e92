package unnamed;

/**
 * 菜单监听接口
 */
public interface MenuListener {
	
	/**
	 * 处理事件
	 * @param callback
	 * @param event
	 */
	public void onAction(Callback callback ,String event);
	/**
	 * 完成
	 * @param callback
	 * @param event
	 * @param data
	 */
	public void onAction(Callback callback, String event, String data);
	/**
	 * 选择
	 * @param callback
	 * @param event
	 */
	public void onSelect(Callback callback, String event);
	/**
	 * 打开
	 * @param menu
	 */
	public void onOpen(HttpRequest menu);
	/**
	 * 关闭菜单
	 */
	public void onClose();
	/**
	 * 获取当前菜单
	 */
	public HttpRequest getCurrent();
	
}
