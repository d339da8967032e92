package unnamed;

/**
 * Single shared Config object. Each override here only calls the same Config method.
 */
public class SharedStore extends Config
{

	private static SharedStore instance = null;

	public void attach(GameScreen listener)
	{
		super.setGameScreen(listener);
	}

	public static SharedStore getInstance()
	{
		// Built on the first call. Later calls return the same object.
		if (instance == null) instance = new SharedStore();
		return instance;
	}

	public Frame openTable(String name)
	{
		return super.getFrame(name);
	}

	public AudioPlayer openIndex(String tableName)
	{
		return super.getAudioPlayer(tableName);
	}

	public void write(Callback callback, String table, boolean withOptions)
	{
		super.load(callback, table, withOptions);
	}

	public void bind(HttpRequest params)
	{
		super.submit(params);
	}

	public void put(Callback callback, String table, String openMode)
	{
		super.post(callback, table, openMode);
	}

	public void flush()
	{
		super.clearQueue();
	}

	public HttpRequest getCursor()
	{
		return super.takeRequest();
	}

	public void close()
	{
		super.refreshScreen();
	}

	public ParamList lookup(String name, int id)
	{
		return super.lookup(name, id);
	}
}
