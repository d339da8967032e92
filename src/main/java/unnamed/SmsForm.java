package unnamed;

public class SmsForm extends Task implements SmsListener {
	public String phone;
	public String content;
	public SmsSender sender = new SmsSender(this);
	public int count;
	public String successMessage = "信息发送成功";
	public String failureMessage = "信息发送失败,"
			+ "您需要在每次短信询问提示中选择是,"
			+ "否则以后在本软件使用过程中将无法发送短信。如需开启"
			+ "此功能请在软件设置中改为允许每次询问信息。"
			+ "如仍有问题请咨询客服寻求帮助。";

	public SmsForm(String phone, String content,
			String successMessage, String failureMessage) {
		this.successMessage = successMessage;
		this.failureMessage = failureMessage;
		this.phone = phone;
		this.content = content;
	}

	public SmsForm(String phone, String content) {
		this.phone = phone;
		this.content = content;
	}

	/**
	 * Phone and content must both be non-empty, or ProtocolError 1001 is thrown. Exactly one
	 * recipient is sent, so count is 1.
	 */
	public void execute() {
		boolean hasContent = (content != null) && (content.length() > 0);
		if (!hasContent || phone == null || phone.length() <= 0) {
			throw new ProtocolError("输入不能为空", 
					1001, (byte) 2);
		}
		
		Recipient[] receivers = new Recipient[1];
		receivers[0] = new Recipient();
		receivers[0].message = content;
		receivers[0].number = phone;
		count = receivers.length;
		if (receivers != null) {
			sender.sendMessages(receivers);
		}
	}

	/**
	 * A positive result shows the success text as type 2. Anything else shows the failure text as
	 * type 0.
	 */
	public void showResult(byte result) {
		AlertMessage msg = new AlertMessage(0, "", "返回", 
				"系统消息", result > 0 ? successMessage
						: failureMessage,
				result > 0 ? (byte) 2 : (byte) 0, null, null);
		Navigator.getInstance().showAlert(msg);
	}
}
