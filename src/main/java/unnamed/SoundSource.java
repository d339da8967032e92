package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The audio icon of a word; selecting it plays the audio url. The focused icon is read from path.
 */
public class SoundSource extends Widget implements Paintable, AudioElement {
	private Frame icon;
	private Frame focusIcon;
	private String audioUrl = "";
	/** true fetches the audio as soon as the icon is laid out, before it is selected */
	private boolean parse = true;

	public SoundSource(String name) {
		icon = SharedStore.getInstance().getFrame(name);
		focusIcon = icon;
		prepare();
	}

	public void setFocusIcon(String path) {
		focusIcon = SharedStore.getInstance().getFrame(path);
	}

	public void setText(String url) {
		audioUrl = url;
	}

	public String getText() {
		return audioUrl;
	}

	public void setParse(boolean parse) {
		this.parse = parse;
	}

	public void prepare() {
		width = icon.getWidth() + 4;
		height = icon.getHeight() + 2;
		if (parse && audioUrl.length() > 0)
			SharedStore.getInstance().getAudioPlayer(audioUrl);
	}

	public void paint(Graphics g) {
		(focused ? focusIcon : icon).draw(g, x + originX, y - originY);
	}

	public boolean onKey(int keyCode) {
		return false;
	}
}
