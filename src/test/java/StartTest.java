/*
 * Checks the start-up order: the splash screen is current after start, and the menu screen, also
 * held in Store.menuScreen, replaces it only after more than three seconds.
 */
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest
{
	@Test
	public void splashThenMenuAfterFourSeconds() throws Exception
	{
		Emulator.start();
		assertTrue(Emulator.current() instanceof SplashScreen);
		long shown = System.currentTimeMillis();
		Emulator.waitFor(10000, () -> Emulator.current() instanceof MenuScreen);
		assertTrue(System.currentTimeMillis() - shown > 3000);
		assertTrue(Store.menuScreen == Emulator.current());
	}
}
