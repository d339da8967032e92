/*
 * Checks the first start: accepting the licence shows start page 53, stores a non-empty serial,
 * and that serial is read back from the record store.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {
	@Test
	public void acceptingTheLicenceShowsTheStartPage() {
		Phone.startAccepted();
		assertSame(Navigator.getInstance(), Phone.current());
		assertNotNull("no page shown", Navigator.current);
		assertEquals("start page id", 53, Navigator.current.id);
		assertNotNull(Config.serial);
		assertTrue("serial empty after accepting", Config.serial.length() > 0);
		// a later start reads the accepted licence back from the record store
		final String serial = Config.serial;
		// Polled with a timeout: each try empties the serial and reloads the settings, and the
		// check passes once the stored serial comes back.
		Phone.waitFor(new Phone.Condition() {
			public boolean holds() {
				Config.serial = "";
				SharedStore.getInstance().loadSettings();
				return serial.equals(Config.serial);
			}
		}, 5000);
	}
}
