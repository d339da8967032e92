package unnamed;

import java.util.Vector;

public interface GameScreen {
 
	public abstract void onCreate();
 
	public abstract void onResume();
	/**
	 * Overloads are chosen at compile time: an AlertMessage-typed argument reaches this method,
	 * anything else setScreen(Object).
	 */
	public abstract void setScreen(AlertMessage aa) ;
	public abstract Object getScreen();
	public abstract void setScreen(Object keyInputScreen);
	public abstract void showPage(HttpRequest item) throws Exception;

	
	public abstract boolean hasKey(String string) ;
	public abstract TreeNode2 getRecord(String string);
	public abstract void putRecord(String string, TreeNode2 ts );
 	public abstract int getHeight();
	public abstract long getTime() ;
 	public abstract void keyPressed(int i) ;
 	public abstract void onPause();

	public abstract void repaint();
	public abstract Vector loadItems(String url);
	public abstract int getStatus() ;
	public abstract void onDestroy() ;
 
	public abstract void removeRecord(TreeNode2 obj);
 
	public abstract void showMessage(ParamList params, String previous);
	public abstract void showMessage(String errorInfo, String lastInput);


	
	public abstract void showPage(String alarmText, HttpRequest httpRequest);
	
	public abstract void onShow();
	public abstract void onHide();

}
