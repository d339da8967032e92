/*
 * Turns a form into a request: the constructor starts the query with the form title and keeps its
 * entries, and execute appends each entry as an encoded pair, fetches the query through
 * AppController and queues a confirmation dialog.
 */
package unnamed;

/**
 * Builds a GET query from the form title and its entries.
 */
public class FormSubmitAction extends Task {

	public TextEntry[] params;
	public StringBuffer query = new StringBuffer();

	public FormSubmitAction(Listable form) {
		query.append(form.getTitle());
		this.params = form.getItems();
	}

	public void execute() {
		// A '?' is added only when the title has none, and every pair then starts with '&', so
		// title "t" and entry a=1 give "t?&a=1".
		if (query.toString().indexOf('?') < 0) {
			query.append('?');
		}

		for (int i = 0; i < params.length; i++) {
			// An empty value throws before fetch, so nothing is sent.
			if (params[i].getValue().length() == 0) {
				throw new ProtocolError("输入不能为空",
						1001, (byte) 2);
			}
			query.append("&");
			query.append(params[i].getName());
			query.append("=");
			query.append(UrlEncoder.encode(params[i].getValue()));
		}
		AppController.getInstance().fetch(query.toString());
		Navigator.getInstance().addDialog(255, null, null, null,
				"已提交,谢谢支持", (byte) 2, null, null, null);
	}

}
