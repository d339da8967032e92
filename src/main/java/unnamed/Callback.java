/*
 * Receives an HttpRequest for processing; an implementation may throw any exception.
 */
package unnamed;

public interface Callback {
   void process(HttpRequest request) throws Exception;
}
