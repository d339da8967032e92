/*
 * Describes one HTTP call as plain public fields: a URL, a method, an optional body or input
 * stream, a callback, flags for caching, retry, compression, multipart and foreground, and the
 * progress fields phase, startTime, attempts and failureReason. The constructors set up a GET
 * request, a POST request or a stream-backed request.
 */
package unnamed;

import java.io.InputStream;

public class HttpRequest {
   public final byte statusIdle = 0;
   public final byte statusLoading = 1;
   public final byte statusFailed = 2;
   /**
    * statusRetry shares the value 1 with statusLoading, and statusDone shares 2 with statusFailed.
    */
   public final byte statusRetry = 1;
   public final byte statusDone = 2;
   public final byte statusCancelled = 3;
   public Callback callback;
   public byte phase = 0;
   public long startTime = 0L;
   public boolean retryable = true;
   public String url;
   public String method = "GET";
   public String body;
   public int attempts = 0;
   public InputStream input;
   public boolean cacheable = true;
   public byte failureReason;
   public boolean compressed = false;
   public boolean multipart = false;
   public boolean foreground = false;

   public HttpRequest() {
   }

   /**
    * The URL becomes an empty string, and the method stays GET with caching enabled.
    */
   public HttpRequest(InputStream input) {
      this.input = input;
      this.url = "";
   }

   public HttpRequest(Callback callback, String url, boolean cacheable) {
      this.callback = callback;
      this.url = url;
      this.cacheable = cacheable;
   }

   /**
    * A request with a body becomes a POST and is marked not cacheable.
    */
   public HttpRequest(Callback callback, String url, String body) {
      this.callback = callback;
      this.url = url;
      this.body = body;
      this.method = "POST";
      this.retryable = true;
      this.cacheable = false;
   }
}
