package unnamed;

import javax.microedition.lcdui.Image;

/**
 * An image frame loaded over HTTP; it draws nothing until the bytes have arrived.
 */
public class HttpResource extends EmptyBitmap implements Callback {
	public String url;

	public HttpResource(String url, boolean show) {
		super(null);
		this.url = url;
	}

	public void process(HttpRequest request) throws Exception {
		byte[] bytes = GraphicsUtil.readAllBytes(request.input);
		if (bytes != null && bytes.length > 0)
			setImage(Image.createImage(bytes, 0, bytes.length));
	}
}
