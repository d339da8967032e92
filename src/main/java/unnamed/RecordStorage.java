/*
 * Declares storage of objects under file names, read back as raw bytes, with existence checks and
 * deletion, plus a load and save pair for the settings.
 */
package unnamed;

/**
 * Named files and the saved settings.
 */
public interface RecordStorage {
	public void writeFile(String filename, Object obj);

	public void writeFile(String filename, Object obj, boolean overwrite);

	public byte[] readFile(String filename);

	public boolean exists(String filename);

	public void deleteFile(String filename);

	public void loadSettings();

	public void saveSettings();
}
