// Stand-in for the ad service that the game fetches its between-ball image from (Store.level1 to
// level5, imageLoader): that service can't be had here. It answers GET /image with 200 and a
// plain placeholder PNG, on this machine only. The game reaches it as its HTTP proxy:
//   java stubs/AdServer.java 8123
//   java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=8123 ... (see README.md)
// A proxy receives the absolute URI of the request; its path /image picks this context.

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpServer;

public class AdServer
{
	public static void main(String[] args) throws Exception
	{
		BufferedImage image = new BufferedImage(200, 150, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.setColor(new Color(40, 120, 200));
		g.fillRect(0, 0, 200, 150);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		byte[] body = png.toByteArray();

		HttpServer server = HttpServer.create(
				new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
		server.createContext("/image", exchange -> {
			exchange.getResponseHeaders().set("Content-Type", "image/png");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		System.out.println("ad stand-in on 127.0.0.1:" + args[0]);
	}
}
