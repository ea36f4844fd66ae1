/*
 * From the menu, the right soft key sets the exit flag and shows the engine screen in its loading
 * state; the test then reads the MIDlet's private destroyed field by reflection until it turns
 * true, within 20 s.
 */
import static org.junit.Assert.assertTrue;

import javax.microedition.midlet.MIDlet;

import org.junit.Test;

public class ExitTest
{
	@Test
	public void exitShowsTheLoadingCountdownThenDestroysTheMidlet() throws Exception
	{
		Emulator.start();
		Emulator.waitFor(10000, () -> Emulator.current() instanceof MenuScreen);
		Emulator.key(Emulator.SOFT_RIGHT);
		assertTrue(Store.gameExit);
		EngineScreen loading = Store.engineScreen;
		assertTrue(Emulator.current() == loading);
		assertTrue((Boolean) Emulator.get(loading, "gameLoading"));
		Object midlet = Emulator.get(Store.gameCanvas, "midlet");
		Emulator.waitFor(20000, () -> {
			java.lang.reflect.Field destroyed = MIDlet.class.getDeclaredField("destroyed");
			destroyed.setAccessible(true);
			return destroyed.getBoolean(midlet);
		});
	}
}
