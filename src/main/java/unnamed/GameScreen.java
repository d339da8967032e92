/*
 * Declares what a screen implementation provides: lifecycle callbacks (onResume, onShow), alert,
 * error and loading display, a page cache keyed by URL, the last key pressed and its time, query
 * parsing into a Vector, repaint requests, and opening a link or a word together with a back URL.
 * The interface holds no state of its own, so each of these behaviours comes from the implementing
 * class.
 */
package unnamed;

import java.util.Vector;

public interface GameScreen {
 
	public abstract void onResume();
	public abstract void showAlert(AlertMessage alertMessage) ;
	public abstract Object createPageLayout();
	public abstract void setFirstItem(Object item);
	public abstract void process(HttpRequest item);
	public abstract void showPage(PageEntry entry);

	
	public abstract boolean hasPage(String url) ;
	public abstract PageEntry getPage(String url);
	public abstract void putPage(String url, PageEntry page );
	public abstract int getLastKey();
	public abstract long getLastKeyTime() ;
 	public abstract void keyPressed(int keyCode) ;
 	public abstract void dismissConfirm();

	public abstract void repaint();
	public abstract void requestRepaint();
	public abstract Vector parseQuery(String url);
	public abstract int getBackgroundColor() ;
	public abstract void resetDialogs() ;
 
	public abstract void showLoading();
 
	public abstract void openLink(ParamList entry, String backUrl);
	public abstract void openWord(String word, String backUrl);


	
	public abstract void showError(String message, HttpRequest httpRequest);
	
	public abstract void onShow();

}
