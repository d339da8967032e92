/*
 * Lazily created single instance of a Config subclass. Each public method passes its arguments
 * straight to the matching Config method and returns whatever that method returns.
 */
package unnamed;

public class SharedStore extends Config
{

	private static SharedStore instance = null;

	public void setGameScreen(GameScreen listener)
	{
		super.setGameScreen(listener);
	}

	public static SharedStore getInstance()
	{
		// Built on the first call and reused on every later one.
		if (instance == null) instance = new SharedStore();
		return instance;
	}

	public Frame getFrame(String name)
	{
		return super.getFrame(name);
	}

	public AudioPlayer getAudioPlayer(String url)
	{
		return super.getAudioPlayer(url);
	}

	public void load(Callback callback, String url, boolean background)
	{
		super.load(callback, url, background);
	}

	public void submit(HttpRequest request)
	{
		super.submit(request);
	}

	public void post(Callback callback, String url, String body)
	{
		super.post(callback, url, body);
	}

	public void clearQueue()
	{
		super.clearQueue();
	}

	public HttpRequest takeRequest()
	{
		return super.takeRequest();
	}

	public void refreshScreen()
	{
		super.refreshScreen();
	}

	public ParamList lookup(String name, int id)
	{
		return super.lookup(name, id);
	}
}
