/*
 * Shows a two-phase splash while background music plays, then hands control to the menu. The
 * constructor starts the MIDI player and loads both images. GameCycle stamps the start time on its
 * first call. After 4000 ms it stops and frees the music, builds the menu, drops the images and
 * switches the canvas. drawScreen shows the logo on white for the first 2000 ms and the background
 * image after that.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashScreen extends Screen{
    private long startingTime =0;
    private Image backImage=null;
    private Image logoImg=null;
    private boolean img= false;
    public SplashScreen()
    {   
        Store.midiPlayer = new PlayMid(Store.BG_MUSIC,(byte)-1,"midi",(byte)Store.volume);
        Store.midiPlayer.startSound();
    logoImg=Store.getImage("logo.png");
      backImage=Store.getImage("splash.png");
    }
    
    
    
    
    public void GameCycle(long ticks)
    {
        // drawScreen measures from this stamp. Before the first GameCycle the elapsed time is
        // huge, so it takes the else branch.
        if(startingTime==0)
        {
            
            startingTime=System.currentTimeMillis();
            
            
        }
        if(System.currentTimeMillis()-startingTime>4000)
        {
            Store.midiPlayer.stopSound();
            Store.midiPlayer.freeMemory();
            Store.midiPlayer=null;
            Store.menuScreen =new MenuScreen((byte)1);
            
           refresh();
            Store.gameCanvas.SetScreen(Store.menuScreen);
            
            
            
            
        }
    }
    public void drawScreen(Graphics g)
    {
        if(System.currentTimeMillis()-startingTime<2000)
        {
            
            
            
            
            g.setColor(255,255,255);
            // This fills a fixed 240×320 area, not the sizes in Store.DisplayWidth/DisplayHeight.
            g.fillRect(0,0,240,320);
            g.drawImage(logoImg,35,130, 0);
            img=true;
            
            
            
            
        }
        else
        {
            
            // The background is drawn only once the logo phase has run. A frame drawn before
            // GameCycle set the start time therefore stays blank.
            if(img)
            { g.drawImage(backImage,0,0,0);
            
            
            }
            
            
            
        }
        
        
        
    }
    /**
     * This clears the image references so they can be collected before the menu loads its own
     * resources.
     */
    private void refresh()
    {
        logoImg=null;
        backImage=null;
        System.gc();
    }
    
}
