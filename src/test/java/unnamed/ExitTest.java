/*
 * Starts the phone, opens the start page menu with -6, moves once with -1 and selects with -5. It
 * then waits up to five seconds for the midlet's destroyed field to be true.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ExitTest {
	@Test
	public void exitMenuEndsTheMidlet() {
		Phone.startAccepted();
		Phone.press(-6);
		// the start page's menu: 设置, 更多, 主界面, 退出
		Phone.press(-1);
		Phone.press(-5);
		Phone.waitFor(new Phone.Condition() {
			public boolean holds() {
				return Boolean.TRUE.equals(Phone.field(DictionaryMIDlet.instance, "destroyed"));
			}
		}, 5000);
		assertEquals(Boolean.TRUE, Phone.field(DictionaryMIDlet.instance, "destroyed"));
	}
}
