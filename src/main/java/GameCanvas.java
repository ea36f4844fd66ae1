/*
 * Runs the game on a full-screen canvas with its own thread. Each cycle hands the latest key state
 * to the current Screen, runs its GameCycle, waits out the rest of a 60 ms frame and then
 * repaints. Screens draw into an off-screen image, which paint copies to the display.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends Canvas implements Runnable
{
	private Screen currentScreen;
	private static final long MS_PER_FRAME = 60;
	private boolean paused=false;	
	private boolean endGame=false;
	private byte keyStates;
    private AppMidlet midlet;	
    public Thread thread;
	public static boolean running = true;
	private Image zbuffer = null;
	private Graphics zg = null;

	
	public GameCanvas(AppMidlet midlet) 
	{
		// The buffer is sized from Store.DisplayWidth and DisplayHeight, so these must be set
		// before construction, as AppMidlet does.
		zbuffer = Image.createImage(Store.DisplayWidth, Store.DisplayHeight);
		zg = zbuffer.getGraphics();
		this.midlet = midlet;
		setFullScreenMode(true);
        thread = new Thread(this);
        // The loop starts at once but skips the game cycle until SetScreen supplies a screen.
        thread.start();
	}

	public void SetScreen(Screen screen)
	{		
		currentScreen = null;
		System.gc();		
		// A key still held from the last screen is not a fresh press on the new one.
		keyStates = 0;
		currentScreen = screen;
	}
	
	protected void paint(Graphics g) {
		if (currentScreen != null && !paused)
		{
			currentScreen.drawScreen(zg);			
		}
		else
		{
			g.setColor(0x00, 0x00, 0x00);
			g.fillRect(0,0,Store.DisplayWidth,Store.DisplayHeight);
			g.setColor(0xff, 0xff, 0xff);
			g.drawString("Game Paused", 55, 100, 0);
		}
		g.setColor(0xff, 0xff, 0xff);		   
		// The buffer is drawn 18 pixels higher, so its top 18 rows fall off the display.
		g.drawImage(zbuffer,0,-18, 0);
	}
	public void Quit() {
		midlet.Quit();
		endGame = true;
	}
	
	public void run() {
	    long delta = 0;
	    long midTime = 0;
		try
		{
			midTime = System.currentTimeMillis();
			while (running)
			{
					if (endGame)
						return;
				if (!paused)
				{
					synchronized(this)
					{
						if (currentScreen !=null)
						{
							currentScreen.SetKeyState(keyStates);
							currentScreen.GameCycle(midTime);
						}
						delta = System.currentTimeMillis() - midTime;
						midTime = System.currentTimeMillis();
					}
					// Waits out the rest of the frame; for example, a 20 ms cycle is followed by a
					// 40 ms wait. A cycle that overruns the frame only yields.
					if (delta < MS_PER_FRAME) 
					{
						synchronized (this)
						{
							wait(MS_PER_FRAME - delta);
						}
					}				
					else 
					{			
						Thread.yield();
					}
			}
			repaint();
			serviceRepaints();
			}
		}
		catch(Exception ex)	
		{
			ex.printStackTrace();
		}
	}
	protected void keyPressed(int keyCode) {
		// Only the most recent key code is kept, truncated to a byte; keyReleased clears it and
		// records the released code in Store.release.
		keyStates = (byte)keyCode;
		System.out.println(keyCode);}
	protected void keyReleased(int keyCode) {
		keyStates = 0; Store.release = keyCode;	 }

}
