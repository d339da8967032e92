/*
 * Plays a stored sound: execute gets the AudioPlayer for fileName from SharedStore, calls play and
 * prints any exception.
 */
package unnamed;

public class NamedTask extends Task {

	public AudioPlayer player = null;
	public String fileName = null;

	public SharedStore storage = SharedStore.getInstance();

	public NamedTask(String filename){
		this.fileName=filename;
	}

	public void execute() {
		try {
			storage.getAudioPlayer(this.fileName).play();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
