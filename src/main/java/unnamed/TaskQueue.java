package unnamed;

import java.util.Vector;

/**
 * First-in first-out queue of tasks, shared by the loop thread and the threads that add to it.
 */
public class TaskQueue {
	private Vector items;

	public TaskQueue(int capacity) {
		items = new Vector(capacity);
	}

	public synchronized void add(Object item) {
		items.addElement(item);
	}

	public synchronized Object poll() {
		if (items.size() == 0)
			return null;
		Object first = items.elementAt(0);
		items.removeElementAt(0);
		return first;
	}

	public synchronized int size() {
		return items.size();
	}
}
