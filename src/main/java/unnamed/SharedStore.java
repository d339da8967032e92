package unnamed;

/**
 * Single shared Config object. Each override here only calls the same Config method.
 */
public class SharedStore extends Config
{

	private static SharedStore instance = null;

	public void attach(GameScreen listener)
	{
		super.attach(listener);
	}

	public static SharedStore getInstance()
	{
		// Built on the first call. Later calls return the same object.
		if (instance == null) instance = new SharedStore();
		return instance;
	}

	public Frame openTable(String name)
	{
		return super.openTable(name);
	}

	public AudioPlayer openIndex(String tableName)
	{
		return super.openIndex(tableName);
	}

	public void write(Callback callback, String table, boolean withOptions)
	{
		super.write(callback, table, withOptions);
	}

	public void bind(HttpRequest params)
	{
		super.bind(params);
	}

	public void put(Callback callback, String table, String openMode)
	{
		super.put(callback, table, openMode);
	}

	public void flush()
	{
		super.flush();
	}

	public HttpRequest getCursor()
	{
		return super.getCursor();
	}

	public void close()
	{
		super.close();
	}

	public ParamList lookup(String name, int id)
	{
		return super.lookup(name, id);
	}
}
