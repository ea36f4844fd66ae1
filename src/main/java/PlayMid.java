/*
 * Plays one sound resource through a Mobile Media API Player. The constructor loads and prefetches
 * the player and sets its volume. startSound stops any playback and starts a new thread whose run
 * starts the player, and stopSound stops it and clears that thread. freeMemory releases the player
 * for good, after which p is null. createPlayer swallows every exception and returns null, so a
 * missing resource leaves an object with no player.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public class PlayMid implements Runnable 
{
	private Player p;
  
    private Thread soundThread;
    
   	public PlayMid(String menuUrl, byte loopCount, String type, byte volumeLevel)
    {
		
		 p=   createPlayer(menuUrl, "audio/" + type, loopCount);
		setVolume(volumeLevel);
		
    }
    public synchronized void stopSound()
    {
    	try
    	{
    		// the player is null when it could not be created
    		if(p != null)
   				p.stop();
   			soundThread = null;
    	}
    	catch(MediaException ex)
    	{
    		ex.printStackTrace();
    	}
    }
     
    public long GetMediaTime()
    {
    	try
    	{
    		return p.getMediaTime();
    	}
    	catch(Exception ex)
    	{ 
    		ex.printStackTrace();
    	}
    	return 0;
    }
    
    public void freeMemory()
    {
    	try
    	{
    		// Any exception, including p already being null, is caught and printed, so a second
    		// call leaves p at null.
    		p.deallocate();
    		p.close();
  			p=null;

    	}
    	catch(Exception ex)
    	{
    		 ex.printStackTrace();
    	}
    	
    }    
    public void startSound()
    {
    	stopSound();
    	soundThread = new Thread(this);
    	soundThread.start();
    } 
    
    public void setVolume(byte vol)
    {
    	 
		if(p != null)
		{
			// Levels 0..10 map to VolumeControl levels 0..100; a player without a volume control
			// ignores the call.
			VolumeControl vc = (VolumeControl)p.getControl("VolumeControl");
			if(vc != null)
				vc.setLevel(vol * 10);
		}
    	
    }   
      private Player createPlayer(String filename, String type,byte loopCount)
    {
        Player p = null;
        try
        {
        	InputStream is = getClass().getResourceAsStream(filename);
        	p = Manager.createPlayer(is, type);
            p.setLoopCount(loopCount);
            p.prefetch();

        } catch (Exception e) {
        }
        return p;
    }
    
    // A thread that a later startSound or a stopSound has replaced does not start the player.
    public synchronized void run() 
	{
		if (p != null && soundThread == Thread.currentThread())
		{
		    try 
		    {
		           p.start();
		    } catch (Exception e) 
		    {
		    	
		    }
		}
	}	 
}
