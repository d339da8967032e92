/*
 * Stand-in for the phone's media player, written for this project. It takes the place of
 * MicroEmulator's javax.microedition.media.Manager (the project's classes come first on the
 * class path), whose createPlayer(InputStream, String) gives no player for audio/amr. Only
 * the member the application calls is declared here. The player it returns plays nothing
 * aloud: start prints the content type and the number of bytes it plays.
 */
package javax.microedition.media;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class Manager {
	private Manager() {
	}

	/** Reads the whole stream and returns a player for those bytes. */
	public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		for (int n; (n = stream.read(buffer)) > 0;)
			bytes.write(buffer, 0, n);
		return new StandInPlayer(type, bytes.size());
	}

	/** A player that keeps its state and reports what it plays on standard output. */
	static final class StandInPlayer implements Player {
		private final String type;
		private final int size;
		private int state = UNREALIZED;

		StandInPlayer(String type, int size) {
			this.type = type;
			this.size = size;
		}

		public void realize() {
			if (state < REALIZED)
				state = REALIZED;
		}

		public void prefetch() {
			if (state < PREFETCHED)
				state = PREFETCHED;
		}

		public void start() {
			state = STARTED;
			System.out.println("[Player] playing " + type + ", " + size + " bytes");
		}

		public void stop() {
			if (state == STARTED)
				state = PREFETCHED;
		}

		public void close() {
			state = CLOSED;
		}

		// the rest is here only because Player declares it
		public int getState() {
			return state;
		}

		public String getContentType() {
			return type;
		}

		public void deallocate() {
		}

		public long setMediaTime(long now) {
			return 0;
		}

		public long getMediaTime() {
			return TIME_UNKNOWN;
		}

		public long getDuration() {
			return TIME_UNKNOWN;
		}

		public void setLoopCount(int count) {
		}

		public void addPlayerListener(PlayerListener listener) {
		}

		public void removePlayerListener(PlayerListener listener) {
		}

		public Control[] getControls() {
			return new Control[0];
		}

		public Control getControl(String type) {
			return null;
		}
	}
}
