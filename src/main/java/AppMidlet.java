/*
 * Starts the game on first activation: it fixes the display size at 240 by 320, builds the shared
 * canvas showing the splash screen and makes it current. Quit asks the platform to end the midlet.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class AppMidlet extends MIDlet { 
	public AppMidlet(){ 	}
	public void startApp() {
		try {			
			// A non-null canvas means the midlet has already started, so a resume after pauseApp
			// does not build a second canvas and game thread.
			if(Store.gameCanvas==null)
			{
				Store.DisplayWidth = 240;
				Store.DisplayHeight = 320;
				Store.gameCanvas = new GameCanvas(this);
				Store.splashScreen = new SplashScreen();
				Store.gameCanvas.SetScreen(Store.splashScreen);
				Display.getDisplay(this).setCurrent(Store.gameCanvas);
			}
		} catch (Exception ex) {	ex.printStackTrace();	}
	}
	public void pauseApp() {
	}
	public void destroyApp(boolean unconditional) {
	}
	public void Quit() {
	    try {
		    System.gc();
		    destroyApp(false);
		    notifyDestroyed();
	    }
	    catch (Exception ex2) {}
	}	
}
