/*
 * Builds a request URL from a form's title and its items' name/value pairs, then loads it through
 * AppController.
 */
package unnamed;

public class FormRequest extends Task {
	public TextEntry[] fields;
	public StringBuffer query = new StringBuffer();

	public FormRequest(Listable form) {
		this.query.append(form.getTitle());
		this.fields = form.getItems();
	}

	/**
	 * Any empty field throws ProtocolError 1001 before loading. For example, "s" with q="a b" loads
	 * "s?&q=a+b".
	 */
	public void execute() {
		// query lives across calls, so each run appends to what earlier runs built; a field found
		// empty throws after the earlier pairs are already appended.
		if (this.query.toString().indexOf('?') < 0)
			this.query.append('?');
		for (int i = 0; i < this.fields.length; ++i) {
			if (this.fields[i].getValue().length() == 0) {
				throw new ProtocolError("输入不能为空", 1001, (byte) 2);
			}
			query.append("&");
			query.append(this.fields[i].getName());
			query.append("=");
			query.append(UrlEncoder.encode(this.fields[i].getValue()));
		}
		AppController.getInstance().load(query.toString(), true);
	}

}
