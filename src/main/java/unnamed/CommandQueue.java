package unnamed;

/**
 * Queue that runs tasks on the application loop.
 */
public interface CommandQueue {
	public void enqueue(Task task);
}
