/*
 * Carries one navigation request, a numeric type plus a url and options, and execute hands it to
 * the matching AppController call. Each constructor that takes a url trims it, so a null url
 * throws there. A type outside the switch does nothing.
 */
package unnamed;

public class LinkAction extends Task {

	public int type;

	public String url = null;

	public String target = null;

	public boolean useCache = true;

	public boolean useTarget = false;
	
	public HttpRequest sourceData = null;
	
	public LinkAction(int type) {
		this.type = type;
	}

	public LinkAction(int type, String url) {
		this.type = type;
		this.url = url.trim();
	}

	public LinkAction(int type, String url, boolean useCache) {
		this.type = type;
		this.url = url.trim();
		this.useCache = useCache;
	}
	
	public LinkAction(int type, HttpRequest src) {
		this.type = type;
		this.sourceData = src;
		this.url = src.url.trim();
		// The wrapped request's attempts count is set to zero before it is bound again in case 36.
		this.sourceData.attempts=0;
	}

	public void execute() {
		// types 21 and 35 need no url
		if(this.type != 21 
				&& (this.url == null || this.url.length() == 0) && this.type != 35){
			GraphicsUtil.logMessage("空的链接，不联网");
			return ;
		}
		// Every type except 21 and 35 reaches this switch only with a non-empty url.
		switch (type) {
		case 1:
			// When useTarget is set, the page loads into target; otherwise load runs with
			// useCache, which is true unless the three-argument constructor was given false.
			if (this.useTarget) {
				AppController.getInstance().loadPage(this.url, this.target);
			} else {
				AppController.getInstance().load(this.url, useCache);
			}
			break;
		case 21:
			AppController.getInstance().stopLoading();
			break;
		case 35:
			AppController.getInstance().resetState();
			break;
		case 36: {
			// A type-36 action built without an HttpRequest does nothing.
			if (this.sourceData != null) {
				AppController.getInstance().bindRequest(this.sourceData);
			}
		}
			break;
		case 23:
			GraphicsUtil.logMessage("\nOUTLINK: " + this.url);
			AppController.getInstance().openUrl(this.url);
			break;
		case 0:
			AppController.getInstance().searchWord(this.url);
			break;
		case 43:
			GraphicsUtil.logMessage("\nET_OUTLINK_ARG: " + this.url);
			try {
				// Parameters are appended directly, so url must already end in '?' or '&' for the
				// query to be well formed. The stored url stays as it is, so each run opens the same
				// link.
				String link = this.url + "canal=client&" + "mobilemode="
						+ UrlEncoder.encode(Config.channel.trim())
						+ "&version=3.0.0&versionid=test";
				AppController.getInstance().openUrl(link);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
			
		}
	}
}
