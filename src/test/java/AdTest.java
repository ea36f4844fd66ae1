/*
 * Checks the image shown between balls. The first case points the HTTP proxy port at a local
 * server that answers any path with the bundled logo after a delay. It then drains the ball and
 * checks that the loading countdown waits for the download and then draws the image at the
 * display's centre. The second case marks a download as due with the proxy still on the closed
 * port set by Emulator.start, and expects a 273 by 58 image in its place.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.microedition.lcdui.Image;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * The ad image between balls, fetched through an HTTP proxy on this machine as the README's run
 * does with the stand-in.
 */
public class AdTest
{
	@Test
	public void drainWaitsForTheServedImageAndShowsItCentred() throws Exception
	{
		byte[] png = Files.readAllBytes(Paths.get("src/main/resources/img/logo.png"));
		StringBuffer asked = new StringBuffer();
		// Port 0 takes any free loopback port, which is read back when the proxy port is set
		// below.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			asked.append(exchange.getRequestURI());
			try
			{
				// The 1.5 s delay keeps the download running while the asserts below look at it.
				Thread.sleep(1500);
			}
			catch (InterruptedException stop)
			{
			}
			exchange.sendResponseHeaders(200, png.length);
			exchange.getResponseBody().write(png);
			exchange.close();
		});
		server.start();
		try
		{
			EngineScreen engine = PlayTest.launched();
			System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
			PlayTest.drain(engine);
			Emulator.waitFor(2000, () -> (Boolean) Emulator.get(engine, "gameLoading"));
			// The countdown, a step a second, waits while the image is on its way
			Thread.sleep(1200);
			assertTrue(Store.downimage);
			assertEquals(10, Store.loadingCount);
			Emulator.waitFor(5000, () -> !Store.downimage);
			assertTrue(asked.toString(), asked.toString().startsWith("http://www.studio.example/image?"));
			assertEquals(170, Store.download.getWidth());
			assertEquals(60, Store.download.getHeight());
			Emulator.waitFor(3000, () -> Store.loadingCount < 10);

			Image screen = Emulator.draw(engine);
			assertEquals(0xc82828, Emulator.pixel(screen, 120, 160));
			assertEquals(0xc82828, Emulator.pixel(screen, 36, 131));
			// The 170 by 60 image starts at x 35 and y 130 on the 240 by 320 display, so (36, 131)
			// lies inside it and (34, 129) lies just outside.
			assertEquals(0xe78241, Emulator.pixel(screen, 34, 129));
		}
		finally
		{
			// Going back to the closed port means later tests in this JVM never reach this server.
			System.setProperty("http.proxyPort", "9");
			server.stop(0);
		}
	}

	@Test
	public void unreachableServiceFallsBackToTheBatsman() throws Exception
	{
		EngineScreen engine = PlayTest.play();
		Store.downimage = true;
		Store.download = null;
		engine.advertiseTime = 0;
		new loading(0);
		Emulator.waitFor(5000, () -> engine.advertiseTime != 0);
		assertFalse(Store.downimage);
		assertEquals(39 * 7, Store.download.getWidth());
		assertEquals(58, Store.download.getHeight());
	}
}
