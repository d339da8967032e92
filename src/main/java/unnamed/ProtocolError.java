/*
 * Runtime exception that carries a short error code and a byte index into a table of message
 * texts. getMessage appends the code to any message. printStackTrace writes to standard error and
 * adds the table entry when the index is not negative.
 */
package unnamed;

public class ProtocolError extends RuntimeException
{
	private Throwable cause = null;

	private short errorCode = 0;

	private Class errorClass = null;

	private byte errorIndex = -1;

	/**
	 * Message texts selected by errorIndex in printStackTrace; the index must stay below the table
	 * length.
	 */
	private final String errorMessages[] = new String[] 
	{
			" 未知错误",
			" 非法的程序参数",
			" 非法的用户输入",
			" 连接超时",
			" 非法的URL",
			" 非法的音频格式",
			" 非法的音频格式",
			" 非法的图片尺寸",
			" 非法的按键组合",
			" RMS空间已满",
			" 电话号码错误",
			" 发送短信失败",
			" 被用户主动中止",
			" 协议中含有非法的指令",
			" 协议中含有非法的参数",
			" 协议中含有非法的字符",
			" 解压缩失败",
			" 加密失败",
			" CMWAP连接失败",
			" CMNET连接失败",
			" 错误的服务器响应",
			" 文件系统未找到",
			" 文件系统未创建",
			" 文件系统已经存在",
			" 文件系统已满",
			" 文件系统崩溃",
			" 文件系统名称错误",
			" 地址错误",
			" 文件名称错误",
			" 路径未找到",
			" 目录未找到",
			" 已经存在",
			" 目录不为空",
			" 无法删除根目录",
			" RecordStore相关的错误",
			" InputOutput相关的错误",
			" 文件是不可读的",
			" 文件是不可写的",
			" 文件是不可见的", };

	public ProtocolError(String message, int errcode, byte errIndex)
	{
		super(message);
		errorCode = (short) errcode;
		errorIndex = errIndex;
	}

	/**
	 * Keeps code 0 and index -1, so getMessage appends code 0 and printStackTrace adds no table
	 * text.
	 */
	public ProtocolError(Throwable e)
	{
		super(e.getMessage());
		cause = e;
	}

	/**
	 * Code and index take the same value, so index 3 gives code 3.
	 */
	public ProtocolError(byte errIndex)
	{
		errorCode = (short) errIndex;
		errorIndex = errIndex;
	}

	public String getMessage()
	{
		// The index-only constructor sets no message, so the text starts with the code.
		String message = super.getMessage() == null ? "" : super.getMessage();
		if (errorCode != -1) message += "错误代码:" + errorCode;
		return message;
	}

	public short getErrorIndex()
	{
		return (short) errorIndex;
	}

	public void printStackTrace()
	{
		// A wrapped exception keeps index -1 and has no entry in the table.
		System.err.println("Caused by: " + errorClass + getMessage()
				+ (errorIndex < 0 ? "" : errorMessages[errorIndex]));
	}
}
