import javax.microedition.lcdui.Graphics;

public abstract class Screen 
{
	/**
	 * Holds the raw device code; it is translated on every read.
	 */
	private byte keyState;
	//////////////////////////////////////////////////////////////////////////////
	// FUNCTION  : drawScreen().
	//  
	// DESCRIPTION     : This function displays the screen.
	//  
	// NOTES           : With argument g.
	//  
	//  
	// RETURN          : void
	////////////////////////////////////////////////////////////////////////////// 

	public abstract void drawScreen(Graphics g); 
	
	//////////////////////////////////////////////////////////////////////////////
	// FUNCTION  : GameCycle().
	//  
	// DESCRIPTION     : This function runs the screen.
	//  
	// NOTES           : With argument time.
	//  
	//  
	// RETURN          : void
	//////////////////////////////////////////////////////////////////////////////
	public abstract void GameCycle(long time);
	
	 public byte GetKeyState()
    { 
          // Returns a KEY_ constant, or 0 for a key with no mapping.
          return KeyConstant.getGameCodeKey(keyState);
    }
    public void SetKeyState(byte key)
    {
        keyState = key;
    }

}
