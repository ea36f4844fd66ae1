import java.lang.reflect.Field;

import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/**
 * Runs the MIDlet in MicroEmulator without a display, once per test JVM, and drives it through
 * GameCanvas with the Motorola key codes that the device profile sends.
 */
final class Emulator
{
	static final int UP = -1, DOWN = -6, LEFT = -2, RIGHT = -5, SELECT = -20, SOFT_LEFT = -21,
			SOFT_RIGHT = -22;

	interface Condition
	{
		boolean holds() throws Exception;
	}

	/**
	 * Starts AppMidlet as the emulator does; the ad requests go to a proxy on a closed local port
	 * unless a test points them elsewhere.
	 */
	static synchronized void start() throws Exception
	{
		// The MIDlet runs once per JVM; a set gameCanvas means a start has already been made.
		if (Store.gameCanvas == null)
		{
			// Set before the MIDlet starts, so its first ad request already goes to the closed
			// port.
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", "9");
			Headless.main(new String[] { "--usesystemclassloader", "--rms", "memory", "--device",
					"motorola/device.xml", "AppMidlet" });
		}
		// Also run on later calls, until the canvas has a current screen.
		waitFor(10000, () -> Store.gameCanvas != null && current() != null);
	}

	static void waitFor(long millis, Condition condition) throws Exception
	{
		long end = System.currentTimeMillis() + millis;
		while (!condition.holds())
		{
			// The time is checked only after a failed poll, so a condition that holds at once
			// returns without sleeping.
			if (System.currentTimeMillis() > end)
				throw new AssertionError("condition not reached in " + millis + " ms");
			Thread.sleep(20);
		}
	}

	/** Holds a key as a person does, across several frames, then lets it go. */
	static void key(int code) throws Exception
	{
		hold(code, 200);
	}

	static void hold(int code, long millis) throws Exception
	{
		Store.gameCanvas.keyPressed(code);
		Thread.sleep(millis);
		Store.gameCanvas.keyReleased(code);
		// The pause after release keeps two keys in a row from reading as one press.
		Thread.sleep(150);
	}

	/** Opens the front menu the way the paused game does. */
	static MenuScreen menu() throws Exception
	{
		start();
		// The same lock as draw(), so the screen is swapped between two game cycles.
		synchronized (Store.gameCanvas)
		{
			Store.menuScreen = new MenuScreen((byte) 1);
			Store.gameCanvas.SetScreen(Store.menuScreen);
		}
		return Store.menuScreen;
	}

	static Screen current() throws Exception
	{
		return (Screen) get(Store.gameCanvas, "currentScreen");
	}

	/** Draws a screen into an image of the display's size, between two game cycles. */
	static Image draw(Screen screen)
	{
		Image image = Image.createImage(240, 320);
		synchronized (Store.gameCanvas)
		{
			screen.drawScreen(image.getGraphics());
		}
		return image;
	}

	static int pixel(Image image, int x, int y)
	{
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		// The mask drops alpha, so colours compare as 0xRRGGBB.
		return rgb[0] & 0xffffff;
	}

	static Object get(Object target, String name) throws Exception
	{
		// getDeclaredField finds only fields declared on the object's own class, not inherited
		// ones.
		Field field = target.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(target);
	}

	static void set(Object target, String name, Object value) throws Exception
	{
		Field field = target.getClass().getDeclaredField(name);
		field.setAccessible(true);
		field.set(target, value);
	}
}
