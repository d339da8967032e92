/*
 * Requests go from submit into pending, tagged with the generation at the time they were
 * submitted. The worker thread started by the constructor takes them one at a time and fetches
 * each. It then drops the request if clearQueue has run since, parks a background request in
 * finished for takeRequest to poll, or runs a foreground request's callback and asks the listener
 * to repaint. The instance's monitor guards both queues and the counter, and wait/notify wakes the
 * worker.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * HTTP on one worker thread. A background request, when done, waits in a queue for takeRequest;
 * a foreground one is handed to its callback. A relative url is sent to the server held in
 * Config (http://host:port/s?url). A request that fails comes back with no input.
 */
public class Platform implements Runnable {
	private Vector pending = new Vector(4);
	private Vector finished = new Vector(4);
	private GameScreen listener = null;
	/** Raised by clearQueue; a request started before that is dropped when it ends. */
	private int generation = 0;

	Platform() {
		// Each instance starts its own worker at once. The worker only ends if it is interrupted
		// while waiting.
		new Thread(this).start();
	}

	public void setListener(GameScreen listener) {
		this.listener = listener;
	}

	public void loadBackground(Callback callback, String url) {
		submit(new HttpRequest(callback, url, true));
	}

	public void loadForeground(Callback callback, String url) {
		HttpRequest request = new HttpRequest(callback, url, false);
		request.foreground = true;
		submit(request);
	}

	public void submitPost(Callback callback, String url, String body) {
		submit(new HttpRequest(callback, url, body));
	}

	public synchronized void submit(HttpRequest request) {
		request.phase = request.statusLoading;
		request.startTime = System.currentTimeMillis();
		// The generation is captured now, so a clearQueue after this point discards the result
		// even if the fetch is already running.
		pending.addElement(new Object[] { request, new Integer(generation) });
		notify();
	}

	public synchronized void clearQueue() {
		generation++;
		pending.removeAllElements();
		finished.removeAllElements();
	}

	public synchronized HttpRequest takeRequest() {
		if (finished.size() == 0)
			return null;
		HttpRequest request = (HttpRequest) finished.elementAt(0);
		finished.removeElementAt(0);
		return request;
	}

	public static String resolve(String url) {
		if (url.startsWith("http://"))
			return url;
		return "http://" + Config.host + ":" + Config.port + "/s?" + url;
	}

	public void run() {
		while (true) {
			Object[] job;
			synchronized (this) {
				while (pending.size() == 0) {
					try {
						wait();
					} catch (InterruptedException e) {
						return;
					}
				}
				job = (Object[]) pending.elementAt(0);
				pending.removeElementAt(0);
			}
			HttpRequest request = (HttpRequest) job[0];
			fetch(request);
			synchronized (this) {
				// A stale job is dropped after its fetch, and its callback never runs.
				if (((Integer) job[1]).intValue() != generation)
					continue;
				if (!request.foreground) {
					finished.addElement(request);
					continue;
				}
			}
			// Runs outside the lock so other threads can submit or take requests meanwhile. It
			// runs only when the fetch produced input; a failed foreground request still triggers
			// the repaint.
			try {
				if (request.input != null && request.callback != null)
					request.callback.process(request);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (listener != null)
				listener.repaint();
		}
	}

	private void fetch(HttpRequest request) {
		HttpConnection connection = null;
		// Reset first so that any failure path leaves input null.
		request.input = null;
		try {
			String url = resolve(request.url);
			GraphicsUtil.logMessage(request.method + " " + url);
			connection = (HttpConnection) Connector.open(url, Connector.READ_WRITE, true);
			connection.setRequestMethod(request.method);
			if (request.body != null) {
				byte[] body = request.body.getBytes("UTF-8");
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.openOutputStream();
				out.write(body);
				out.close();
			}
			// Any status other than 200, redirects included, is treated as a failure.
			if (connection.getResponseCode() != HttpConnection.HTTP_OK)
				throw new IOException("HTTP " + connection.getResponseCode());
			InputStream in = connection.openInputStream();
			// The whole body is buffered into memory before the stream and connection close.
			request.input = new ByteArrayInputStream(GraphicsUtil.readAllBytes(in));
			in.close();
			request.phase = request.statusDone;
		} catch (SecurityException e) {
			// the user refused the connection
			request.failureReason = 1;
			request.phase = request.statusFailed;
		} catch (InterruptedIOException e) {
			GraphicsUtil.logMessage("HTTP timed out: " + e);
			request.failureReason = 2;
			request.phase = request.statusFailed;
		} catch (Exception e) {
			// Other exceptions leave failureReason unchanged; only the two cases above set it.
			GraphicsUtil.logMessage("HTTP failed: " + e);
			request.phase = request.statusFailed;
		} finally {
			try {
				if (connection != null)
					connection.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
