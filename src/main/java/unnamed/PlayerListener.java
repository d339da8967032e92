package unnamed;

/**
 * Told of the audio player's state: 1 waiting for the download, 2 downloaded.
 */
public interface PlayerListener {
	public void onStateChange(byte state);
}
