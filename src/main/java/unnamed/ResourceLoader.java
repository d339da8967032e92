package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

/**
 * The icon bundle: /res/icons.lst names the icons, one path a line, in the order Config asks
 * for them; each loadData call gives the next one.
 */
public class ResourceLoader {
	private static ResourceLoader instance = null;
	private String[] paths;
	private int next = 0;

	public static ResourceLoader getInstance() {
		if (instance == null)
			instance = new ResourceLoader();
		return instance;
	}

	private ResourceLoader() {
		try {
			InputStream in = getClass().getResourceAsStream("/res/icons.lst");
			paths = new Tokenizer(new String(GraphicsUtil.readAllBytes(in), "UTF-8").replace('\r', '\n'), '\n').tokenize();
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
			paths = new String[0];
		}
	}

	public Image loadData() throws IOException {
		if (next >= paths.length)
			throw new IOException("icon bundle has " + paths.length + " icons");
		return Image.createImage(paths[next++]);
	}

	/**
	 * Forgets the list; a later instance reads it again from the start.
	 */
	public void release() {
		paths = new String[0];
		instance = null;
	}
}
