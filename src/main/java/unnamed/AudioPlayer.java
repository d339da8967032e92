package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * The Player is static, so starting playback in any instance stops the one that was playing.
 */
public class AudioPlayer implements Callback {

	public static Player player;

	private boolean playRequested = false;

	private byte[] buffer;
	
	private PlayerListener listener;

	public ByteArrayInputStream inputStream = null;

	public void play() {
		// No data downloaded yet: playRequested is set so process starts playback when the data
		// arrives. The listener gets state 1.
		if (buffer == null) {
			playRequested = true;
			if (listener != null) {//警告信息
				listener.onStateChange((byte) 1);
			}
			return;
		}
		try {
			if (player != null) {
				player.stop();
				player.close();
				player = null;
			}
			if (inputStream != null) {
				inputStream.close();
				inputStream = null;
			}
			playRequested = true;
			inputStream = new ByteArrayInputStream(buffer);
			player = Manager.createPlayer(inputStream, "audio/amr");
			player.realize();
			player.prefetch();
			player.start();
		} catch (IOException e) {
			GraphicsUtil.logMessage("IOException:" + e.getMessage());
		} catch (MediaException e) {
			GraphicsUtil.logMessage("MediaException:" + e.getMessage());
		}
	}

	/**
	 * Called with the downloaded audio. It stores the bytes, reports state 2, and starts playback
	 * only if playRequested was set earlier.
	 */
	public void process(HttpRequest req) {
		try {
			// Only a sound that was asked to play stops the one that is playing.
			if(playRequested && player != null){
				player.stop();
				player.close();
				player = null;
			}
			byte[] b = GraphicsUtil.readAllBytes(req.input);
			// A null read leaves any earlier buffer in place.
			if (b == null) {
				System.out.println("audio stream is null");
				return;
			}
			buffer = null;
			buffer = b;
			if(listener != null){//提示下载完成
				listener.onStateChange((byte) 2);
			}
			if (playRequested) {
				inputStream = null;
				inputStream = new ByteArrayInputStream(buffer);
				player = Manager.createPlayer(inputStream, "audio/amr");
				if (player != null) {
					player.realize();
					player.prefetch();
					player.start();
				}
			}
		} catch (MediaException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch(Exception e){
			GraphicsUtil.logMessage("音频解码出错 "+e.getMessage());
			e.printStackTrace();
		} finally {
			// The download is closed after a null read or a failed player too.
			try {
				if (req.input != null)
					req.input.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			req.input = null;
		}
	}

}
