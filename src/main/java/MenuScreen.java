/*
 * Runs the menu side of the game as a Screen with five views chosen by showScreen: the front menu,
 * about, help, name entry for a qualifying score, and the score board. The constructor starts
 * looping background music, loads the images and sets the button widths. After that, GameCycle
 * turns changes of the translated key state into keyPressed calls, times out the volume bar and
 * steps the button animation, while drawScreen paints the background, the current view and the
 * volume bar. The top five scores live in record slots 0 to 4 as name|score strings and are cached
 * in scoreString and scoreValue in parallel. Choosing start or exit releases every image through
 * refresh and hands control to a new EngineScreen.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

//////////////////////////////////////////////////////////////////////////////
// CLASS : MenuScreen
//:		
//  DESCRIPTION     : This class creates menu screen .
//////////////////////////////////////////////////////////////////////////////

public class MenuScreen extends Screen
{
	//	 ----------------------------------------------------  
//	|							Data Members			    | 
//	 ----------------------------------------------------  
	private Image backImage;
	private Image roundImg;
	private Image centerImg;
	private Image leftImg;
	
	
	/**
	 * Selects which view drawScreen paints and which key rules keyPressed applies; only the
	 * constructor and keyPressed change it.
	 */
	private byte showScreen;
	private Image rightImg;
	
	
	/**
	 * Last translated key seen by GameCycle, so a held key fires keyPressed once rather than on
	 * every cycle.
	 */
	private byte oldKey;
	private Sprite menuText;
	private Sprite alphaSprite = null;
	private Sprite hScoreSprite;
	private Image cancelImg;
	private Image saveImg;
	private Image yourSImg;
	private Image yourNImg;
	private Sprite aboutScreenImg;
	private int count = 0;
	private String scoreName;
	private String scoreText;
	/**
	 * Cached board scores, parallel by index to scoreString; null until readScoreBoardFromRMS
	 * runs, and that method does nothing once it is set.
	 */
	private int scoreValue[] = null;
	private String scoreString[] = null;
	/**
	 * For each menu row, the left and right offsets of its button. The selected row is widened
	 * toward 31 and 127 and the others are narrowed back; rows 1 to 4 are the four drawn buttons.
	 */
	private int btnX[][]=new int[5][2];
	/**
	 * Set by the first navigation key; from then on GameCycle calls btnMovementFunc on every
	 * cycle.
	 */
	private boolean btnAnimate=false;
	/**
	 * True when the selected button has finished widening; navigation keys are ignored while it is
	 * false, so a new move cannot start mid-animation.
	 */
	private boolean btnChe=true;
	/**
	 * Row that was selected before the last move; btnMovementFunc narrows it while it widens the
	 * new row.
	 */
	private int beforeValue=0;
	
	
	private long animTime=0;
//	----------------------------------------------------	
//	|					Constructor Function			|
//	----------------------------------------------------
	
	//////////////////////////////////////////////////////////////////////////////
	// FUNCTION  : MenuScreen().
	//  
	// DESCRIPTION     : This is a  constructor function.
	//  
	// NOTES           : Loads menu images and sets up button positions
	//  
	//  
	// RETURN          : void
	////////////////////////////////////////////////////////////////////////////// 

	public MenuScreen(byte screen)
	{ 
		
		
		// A loop count of -1 makes the player repeat the music indefinitely; the 0..10 volume is
		// scaled inside PlayMid.
		Store.midiPlayer=new PlayMid(Store.BG_MUSIC,(byte)-1,"midi",(byte)Store.volume);
		Store.midiPlayer.startSound();
	
		
		showScreen=screen;
		// Name entry is shown only when the score qualifies, otherwise the board is shown.
		// scoreInTopList also loads the board cache that both of those views read.
		if (screen==4 )
			if(!scoreInTopList(Store.Score))
				showScreen=5;
		
		// Drops the other screens so their images can be collected.
		Store.engineScreen=null;
		Store.splashScreen=null;
		
		backImage=Store.getImage("menu.png");
		
		leftImg=Store.getImage("left.png");
		rightImg=Store.getImage("right.png");
		centerImg=Store.getImage("center.png");
		roundImg=Store.getImage("mround.png");
		
		// Labels are 60x8 frames: frames 0, 2, 3 and 1 are painted on menu rows 1 to 4, frame 4 is
		// the front menu soft key label, and frames 1 and 5 are the board title and soft key
		// label.
		menuText=new Sprite(Store.getImage("txt.png"),60,8);
		// Letter sprites are 7x9, with frame n for the n-th letter of A..Z; digit sprites are 6x7,
		// with frame n for digit n.
		alphaSprite =new Sprite(Store.getImage("alpha.png"),7,9);
		hScoreSprite =new Sprite(Store.getImage("hscore.png"),6,7);
		if(screen==4)
	   	{
	   		yourNImg=Store.getImage("yname.png");
			yourSImg=Store.getImage("yscore.png");
			saveImg=Store.getImage("save.png");
			cancelImg=Store.getImage("cancel.png");
			hScoreSprite =new Sprite(Store.getImage("hscore.png"),6,7);
	   	}
		// Row 1 starts selected and fully wide; every other row starts narrow.
		Store.upDownValue=1;
		for(int i=0;i<5;i++)
			for(int j=0;j<2;j++)
				{
					if(i==Store.upDownValue)
					{
						btnX[i][0]=36;
						btnX[i][1]=125;
					}
					else
					{
							btnX[i][0]=75;
							btnX[i][1]=83;
						
							
					}

				}	
		
		
	}

//	----------------------------------------------------	
//	|					Constructor Function Ends		|
//	----------------------------------------------------

	//////////////////////////////////////////////////////////////////////////////
	// FUNCTION  : drawScreen().
	//  
	// DESCRIPTION     : This function draws meu screen .
	//  
	// NOTES           : 
	//  
	//  
	// RETURN          : void
	//////////////////////////////////////////////////////////////////////////////

	public void drawScreen(Graphics g) {
		
	
		count++;
		// The full background is redrawn every frame, so each view only paints its own parts on
		// top of it.
		g.drawImage(backImage,0,0,0);
		
		// 1 - fornt menu
		// 2 - about
		// 3 - Help
		// 4	- get user name
		// 5 - score board
		
		
		switch(showScreen)
		{
			case 1 : FrontMenuDesign(g);
					 break;	
					 
			case 2 : aboutDesign(g);
					 break;
					 
			case 3 : helpDesign(g);
					 break;
					 
			case 4 : getName(g);
					 break;
					 
			case 5 : displayScoreBoard(g);
			
					
		}
	
		if (Store.soundRect)
		{
			// Example: volume 3 draws marks at x 10, 16 and 22; volume 0 draws none.
			for(int i = 0; i < Store.volume; i++)
			{
				// One mark per volume level, in a row left of the soft key label.
				g.setColor(255,255,255);
				g.fillRect(10+i*6,297,4,8);
			}
		}
	}
	

//////////////////////////////////////////////////////////////////////////////	
// FUNCTION  : GameCycle().
//  
// DESCRIPTION     : This function handles key input and button animation.
//  
// NOTES           : 
//  
//  
// RETURN          : void
////////////////////////////////////////////////////////////////////////////////

	public void GameCycle(long time)
	{
		
		// Only a change of the translated key triggers keyPressed, so holding a key acts once, and
		// the same key acts again only after the state has changed in between.
		if(GetKeyState() != oldKey)
		{
			keyPressed(GetKeyState());
			oldKey = GetKeyState();
		}
		
		// The volume bar stays up for two seconds after the last volume key.
		if (Store.soundRect)
			if (System.currentTimeMillis() - Store.soundTime > 2000)
				Store.soundRect = false;	
		
		if(btnAnimate)
			btnMovementFunc();	
		
	}
	
//////////////////////////////////////////////////////////////////////////////		
// FUNCTION  : FrontMenuDesign().
//  
// DESCRIPTION     : This function designs front menu.
//  
// NOTES           : 
//  
//  
// RETURN          : void
//////////////////////////////////////////////////////////////////////////////// 
	
	private void FrontMenuDesign(Graphics g)
	
	{
		g.setColor(255,255,255);
		// Each of the four rows is drawn the same way at its own y (82, 119, 155, 195). The
		// selected row gets caps, centre tiles and, once its left offset is 40 or less, its label;
		// every other row also gets the round image over its left cap.
		if(Store.upDownValue==1)
		{
			// Example with offsets 36 and 125: the left cap sits at 71, the right cap at 158 and
			// the centre tiles at 78, 80 ... 156. With 75 and 83 the tile loop runs zero times.
			g.drawImage(leftImg,btnX[1][0]+35,82,0);
			
			
			g.drawImage(rightImg,btnX[1][1]+33,82,0);
			
			for(int i=btnX[1][0];i<btnX[1][1]-10;i+=2)
				g.drawImage(centerImg,i+42,82,0);
				
			// The label waits until the widening button is wide enough; the left offset drops by 4
			// per step from 75 and passes 39 on the ninth step.
			if(btnX[1][0]<=40)
			{
					menuText.setFrame(0);
					menuText.setPosition(85,84);
					menuText.paint(g);
			}
			
		}
		
		else
		{
				g.drawImage(leftImg,btnX[1][0]+35,82,0);
			
			g.drawImage(rightImg,btnX[1][1]+32,82,0);
			
			g.drawImage(roundImg,btnX[1][0]+35,82,0);
			
			for(int i=btnX[1][0];i<btnX[1][1]-10;i+=2)
				g.drawImage(centerImg,i+42,82,0);
				

		}
		
		if(Store.upDownValue==2)
		{
			g.drawImage(leftImg,btnX[2][0]+35,119,0);
			
			
			g.drawImage(rightImg,btnX[2][1]+32,119,0);
			
			for(int i=btnX[2][0];i<btnX[2][1]-10;i+=2)
					g.drawImage(centerImg,i+42,119,0);
				
			if(btnX[2][0]<=40)
			{
					menuText.setFrame(2);
					menuText.setPosition(85,121);
					menuText.paint(g);
			}
			
		}
		else
		{
			g.drawImage(leftImg,btnX[2][0]+35,119,0);
			
			g.drawImage(rightImg,btnX[2][1]+32,119,0);
			g.drawImage(roundImg,btnX[2][0]+35,119,0);
			for(int i=btnX[2][0];i<btnX[2][1]-10;i+=2)
					g.drawImage(centerImg,i+42,119,0);

		}
		
		if(Store.upDownValue==3)
		{
			
			g.drawImage(leftImg,btnX[3][0]+35,155,0);
			
			
			g.drawImage(rightImg,btnX[3][1]+32,155,0);
				
			for(int i=btnX[3][0];i<btnX[3][1]-10;i+=2)
				g.drawImage(centerImg,i+42,155,0);
			
				if(btnX[3][0]<=40)
				{
						menuText.setFrame(3);
						menuText.setPosition(85,157);
						menuText.paint(g);
				}
		}
		else
		{
			
			g.drawImage(leftImg,btnX[3][0]+35,155,0);
		
			g.drawImage(rightImg,btnX[3][1]+32,155,0);
		
			g.drawImage(roundImg,btnX[3][0]+35,155,0);
		
			for(int i=btnX[3][0];i<btnX[3][1]-10;i+=2)
				g.drawImage(centerImg,i+42,155,0);

		}
		
		if(Store.upDownValue==4)
		{
				g.drawImage(leftImg,btnX[4][0]+35,195,0);
				
				
				g.drawImage(rightImg,btnX[4][1]+32,195,0);
				
				for(int i=btnX[4][0];i<btnX[4][1]-10;i+=2)
					g.drawImage(centerImg,i+42,195,0);
					if(btnX[4][0]<=40)
					{
							menuText.setFrame(1);
							menuText.setPosition(85,197);
							menuText.paint(g);
					}
			}
			else
			{
				g.drawImage(leftImg,btnX[4][0]+35,195,0);
				
				g.drawImage(rightImg,btnX[4][1]+32,195,0);
				
				g.drawImage(roundImg,btnX[4][0]+35,195,0);
				
				for(int i=btnX[4][0];i<btnX[4][1]-10;i+=2)
					g.drawImage(centerImg,i+42,195,0);

			}
		
		
		// The soft key label is drawn whichever row is selected.
		menuText.setFrame(4);
		menuText.setPosition(185,297);
		menuText.paint(g);
		
		
	}
	
//////////////////////////////////////////////////////////////////////////////		
// FUNCTION  : aboutDesign().
//  
// DESCRIPTION     : This function shows information about this games on screen
//  
// NOTES           : 
//  
//  
// RETURN          : void
//////////////////////////////////////////////////////////////////////////////// 
private void aboutDesign(Graphics g)
{
	// aboutScreenImg is created in keyPressed before showScreen becomes 2 or 3. Frame 0 of the
	// 240x160 strip is drawn for view 2, and frame 1 for view 3 in helpDesign.
	aboutScreenImg.setFrame(0);
	aboutScreenImg.setPosition(0,80);
	aboutScreenImg.paint(g);
}
//////////////////////////////////////////////////////////////////////////////		
// FUNCTION  : helpDesign().
//  
// DESCRIPTION     : This function shows help
//  
// NOTES           : 
//  
//  
// RETURN          : void
//////////////////////////////////////////////////////////////////////////////// 
	private void helpDesign(Graphics g)
	{
		aboutScreenImg.setFrame(1);
		aboutScreenImg.setPosition(0,80);
		aboutScreenImg.paint(g);
	}

//////////////////////////////////////////////////////////////////////////////		
// FUNCTION  : getName().
//  
// DESCRIPTION     : This function takes name 
//  
// NOTES           : 
//  
//  
// RETURN          : void
//////////////////////////////////////////////////////////////////////////////// 

	private void getName(Graphics g)
	{
		int digit=0;
		String values="ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		
		
		
		// Each character of the entered name is matched against A..Z and drawn as that letter's
		// frame at x=90+10*i. Characters outside A..Z take a slot but draw nothing, and nothing is
		// drawn while scoreName is still null.
		if(scoreName!=null)
			for(int i =0;i<scoreName.length();i++)
			{
				for(int j=0;j<26;j++)
				{
					if(scoreName.substring(i,i+1).compareTo(values.substring(j,j+1))==0)
					{
						alphaSprite.setFrame(j);
						alphaSprite.setPosition(90+i*10,110);
						alphaSprite.paint(g);
					}
				}
			}
		g.drawImage(yourNImg,80,80,0);
		g.drawImage(yourSImg,76,160,0);
		
		g.drawImage(saveImg,33,290,0);
		g.drawImage(cancelImg,190,290,0);
		// Draws the current score one digit frame per character from x=110 in steps of 8.
		// Integer.parseInt on each character needs a non-negative score, since a minus sign would
		// throw NumberFormatException.
		scoreText=Integer.toString(Store.Score);
		for (int k=0;k<scoreText.length();k++)
		{
			String digitText=scoreText.substring(k,k+1);

			digit=Integer.parseInt(digitText);
			hScoreSprite.setFrame(digit);
			hScoreSprite.setPosition(110+k*8,190);
			hScoreSprite.paint(g);
		}
	}
//////////////////////////////////////////////////////////////////////////////	
// FUNCTION  : GamePausedTime().
//  
// DESCRIPTION     : This function does nothing on the menu screen.
//  
// NOTES           : 
//  
//  
// RETURN          : void
//////////////////////////////////////////////////////////////////////////////// 

	public void GamePausedTime(long time)
	{
	}
	
//////////////////////////////////////////////////////////////////////////////	
// FUNCTION  : canPause().
//  
// DESCRIPTION     : This function checks whether game can be pause or not.
//  
// NOTES           : 
//  
//  
// RETURN          : boolean
////////////////////////////////////////////////////////////////////////////////


	public boolean canPause()
	{
		
		return false;
	}
	
//////////////////////////////////////////////////////////////////////////////	
// FUNCTION  : StoreDefaultScoreBoard().
//  
// DESCRIPTION     : This function Stores default Score 
//  
// NOTES           : 
//  
//  
// RETURN          : void
////////////////////////////////////////////////////////////////////////////////

	
	private void StoreDefaultScoreBoard()
	{
		// Seeds slots 0 to 4 with a placeholder name and scores 0 to 4, in the name|score form the
		// reader parses; they are stored in ascending order, not sorted.
		for(int i=0;i<5;i++)
			rmsRecord.WriteScore(i,"KAR|"+i);	
	}

//////////////////////////////////////////////////////////////////////////////	
// FUNCTION  : readScoreBoardFromRMS().
//  
// DESCRIPTION     : This function Reads Score from RMS
//  
// NOTES           : 
//  
//  
// RETURN          : void
////////////////////////////////////////////////////////////////////////////////

	private void readScoreBoardFromRMS()
	{
		// Loads only once per MenuScreen; later calls keep the cache, which insertScoreToBoard
		// keeps in step with the records.
		if(scoreValue!=null)
			return;
			
		scoreValue=new int[5];
		scoreString = new String[5];
		for(int i=0;i<scoreValue.length;i++)
		{
			String ch=rmsRecord.ReadScore(i);
			// Splits at the first |, so a record ABC|120 gives name ABC and score 120. A record
			// without | makes substring(0,-1) throw, and a non-numeric score makes parseInt throw.
			scoreString[i]=ch.substring(0,ch.indexOf("|"));
			scoreValue[i]=Integer.parseInt(ch.substring(ch.indexOf("|")+1));
			
		}
			
	}
//////////////////////////////////////////////////////////////////////////////		
// FUNCTION  : arrangeScore().
//  
// DESCRIPTION     : This function Arranges Score on board
//  
// NOTES           : 
//  
//  
// RETURN          : void
////////////////////////////////////////////////////////////////////////////////

	
	private void arrangeScore()
	{
		
		// Exchange sort into descending score order, swapping names alongside scores. Example:
		// scores 3, 7, 5 become 7, 3, 5 on the first pass and 7, 5, 3 on the second. Equal scores
		// are never swapped with each other, but earlier swaps can still change their order.
		for(int i=0;i<scoreValue.length-1;i++)
			for(int j=i+1;j<scoreValue.length;j++)
			{
				if(scoreValue[i]<scoreValue[j])
				{
					int tempi=scoreValue[i];
					scoreValue[i]=scoreValue[j];
					scoreValue[j]=tempi;
					
					String temps=scoreString[i];
					scoreString[i]=scoreString[j];
					scoreString[j]=temps;
				}
			}			
	}

//////////////////////////////////////////////////////////////////////////////		
// FUNCTION  : insertScoreToBoard().
//  
// DESCRIPTION     : This function inserts score into board
//  
// NOTES           : 
//  
//  
// RETURN          : void
////////////////////////////////////////////////////////////////////////////////

	private void insertScoreToBoard(String name,int score)
	{
		// Needs the five-entry cache to be loaded; the new entry goes into slot 5 of six-slot
		// copies.
		String names[]=new String[6];
		int scores[]=new int[6];
		for(int i=0;i<scoreValue.length;i++)
		{
			names[i]=scoreString[i];
			scores[i]=scoreValue[i];
		}
		
		names[5]=name;
		scores[5]=score;
		
		// arrangeScore sorts the fields, so the six-entry arrays are put into them for the
		// duration of the sort.
		scoreValue=scores;
		scoreString=names;
		
		arrangeScore();
		
		names=scoreString;
		scores=scoreValue;
		
		// Only the top five survive: the lowest of the six, possibly the new entry itself, is
		// dropped, and each kept entry is written back to its own slot.
		scoreValue=new int[5];
		scoreString=new String[5];
		
		for(int i=0;i<scoreValue.length;i++)
		{
			scoreString[i]=names[i];
			scoreValue[i]=scores[i];
			rmsRecord.WriteScore(i,scoreString[i]+"|"+scoreValue[i]);
		}
					
	}
	
//////////////////////////////////////////////////////////////////////////////	
// FUNCTION  : displayScoreBoard().
//  
// DESCRIPTION     : This function displays top five highest score on the screen
//  
// NOTES           : 	
//  
//  
// RETURN          : void
//////////////////////////////////////////////////////////////////////////////// 

	private void displayScoreBoard(Graphics g)
	{
		
		String values="ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		int digit=0;int len=0;
		
		menuText.setFrame(1);
		menuText.setPosition(85,37);
		menuText.paint(g);
		
		menuText.setFrame(5);
		menuText.setPosition(185,297);
		menuText.paint(g);
		
		for(int i=0;i<scoreString.length;i++)
		{
			// A name of exactly four characters shows only its first three; every other length
			// shows in full, and non-letters leave a gap. Row i is drawn at y=112+20*i, so the
			// fifth row sits at 192.
			if(scoreString[i].length()==4)
				len=3;
			else
				 len=scoreString[i].length();
				 
			for(int j=0;j<len;j++)
			{
				String ch=scoreString[i].substring(j,j+1);
				for(int k=0;k<26;k++)
				{
					if(ch.compareTo(values.substring(k,k+1)) ==0) 
					{
						alphaSprite.setFrame(k);
						alphaSprite.setPosition(62+j*8,112+i*20);
						alphaSprite.paint(g);			
					}
				}
			}		
		}
		// Scores are drawn to the right of the names, one digit frame per character from x=155;
		// like getName, this needs non-negative values.
		for(int i=0;i<scoreValue.length;i++)
		{
			String scoreText = Integer.toString(scoreValue[i]);
			for(int j=0;j<scoreText.length();j++)
			{
				String ch=scoreText.substring(j,j+1);
					digit=Integer.parseInt(ch);
					hScoreSprite.setFrame(digit);
					hScoreSprite.setPosition(155+j*8,112+i*20);
					hScoreSprite.paint(g);
			}
		}		
	}
	
//////////////////////////////////////////////////////////////////////////////	
// FUNCTION  : scoreInTopList().
//  
// DESCRIPTION     : This function checks whether score stored on it's list
//  
// NOTES           : 	
//  
//  
// RETURN          : boolean
//////////////////////////////////////////////////////////////////////////////// 

	private boolean scoreInTopList(int score)
	{
		// An empty store is seeded first so that the read below finds five records.
		if(rmsRecord.ScoreCount()<1)
			StoreDefaultScoreBoard();
			
		readScoreBoardFromRMS();
		
		// Compares against slot 4, which insertScoreToBoard leaves holding the lowest score; a tie
		// counts as qualifying. On the seeded board slot 4 holds 4, so any score of 4 or more
		// qualifies.
		if(scoreValue[4]>score)
			return false;
		else
			return true;
	}
	
//////////////////////////////////////////////////////////////////////////////	
// FUNCTION  : btnMovementFunc().
//  
// DESCRIPTION     : This function gives a button a moving effect.
//  
// NOTES           : 	
//  
//  
// RETURN          : void
//////////////////////////////////////////////////////////////////////////////// 

	private void btnMovementFunc()
	{
		if(System.currentTimeMillis()-animTime>0)
		{
	 			// Widens the selected row by 4 per step on each side. The right offset climbs 83,
	 			// 87 ... 127 and stops once it is above 125; on that later step btnChe turns true
	 			// again and navigation is accepted.
	 			if(btnX[Store.upDownValue][1]<=125)
	 			{
	 			
	 			
	 					btnX[Store.upDownValue][1]=btnX[Store.upDownValue][1]+4;
	 					btnChe=false;
	 			
	 			}
	 			else
	 				btnChe=true;
	 			
	 			// The left offset falls by 4 while it is at least 34, so from 75 it stops at 31.
	 			if(btnX[Store.upDownValue][0]>=34)
	 			{
	 					btnX[Store.upDownValue][0]=btnX[Store.upDownValue][0]-4;
	 			}
	 				
      			
                // The previously selected row narrows back: its left offset rises while it is 70
                // or less (31 ends at 71), and its right offset falls while it is 83 or more (127
                // ends at 79).
                if(btnX[beforeValue][0]<=70)
	 			{
	 					btnX[beforeValue][0]=btnX[beforeValue][0]+4;
	 	
   			
	 			}
	 			if(btnX[beforeValue][1]>=83)
	 			{
	 					btnX[beforeValue][1]=btnX[beforeValue][1]-4;
	 				
	 			}
				 				
 	 			

		}
		
	}
	
//////////////////////////////////////////////////////////////////////////////	
// FUNCTION  : refresh().
//  
// DESCRIPTION     : This function releases the images and sprites of the menu
//					 screen.
//  
// NOTES           : 	
//  
//  
// RETURN          : void
//////////////////////////////////////////////////////////////////////////////// 

	private void refresh()
	{
		// Every image and sprite is released here, so drawScreen must not run on this object
		// afterwards; both callers in keyPressed switch to an EngineScreen right after.
		aboutScreenImg=null;
		hScoreSprite=null;
		alphaSprite=null;
		menuText=null;
		rightImg=null;
		cancelImg=null;
		saveImg=null;
		yourSImg=null;
		yourNImg=null;
		backImage=null;
		roundImg=null;
		centerImg=null;
		leftImg=null;
		Store.soundRect=false;
		System.gc();
	}

//////////////////////////////////////////////////////////////////////////////	
// FUNCTION  : keyPressed().
//  
// DESCRIPTION     : This function checks which key is pressed.
//  
// NOTES           : 	
//  
//  
// RETURN          : void
////////////////////////////////////////////////////////////////////////////////
    
    private void keyPressed(byte keyCode)
	{
		//Volume Setting
		if ((keyCode == KeyConstant.KEY_NUM7) && (showScreen != 4))
		{
			// On every view except name entry, 7 and 9 lower and raise the volume within 0..10 and
			// show the volume bar; on name entry the digits go to the name instead.
			Store.soundTime = System.currentTimeMillis();
			Store.soundRect = true;
			Store.volume--;
			if(Store.volume <= 0)
				Store.volume = 0;
			
			Store.midiPlayer.setVolume((byte)Store.volume);
						
		}
		else 
		if ((keyCode == KeyConstant.KEY_NUM9) && (showScreen != 4))
		{
			Store.soundTime = System.currentTimeMillis();
			Store.soundRect = true;
			Store.volume++;
			if(Store.volume >= 10)
				Store.volume = 10;
			
			Store.midiPlayer.setVolume((byte)Store.volume);
						
		}
		else
		//if keypressed in showScreen = 1
		if(showScreen==1)
		{
			// Down moves the selection 1, 2, 3, 4 and wraps from 4 back to 1; it is ignored while
			// btnChe is false.
			if (keyCode == KeyConstant.KEY_DOWN  || keyCode == KeyConstant.KEY_NUM2)
			{
				if(btnChe)
				{
					beforeValue=Store.upDownValue;
					Store.upDownValue++;
					if(Store.upDownValue>4)
						Store.upDownValue=1;
						
					btnAnimate=true;	
				}
			}
			else 
			if(keyCode== KeyConstant.KEY_UP  || keyCode == KeyConstant.KEY_NUM8)
			{
					if(btnChe)
					{
						// Up stops at row 1 rather than wrapping. From row 1 the value drops to 0,
						// is put back to 1, and beforeValue becomes 2, so row 2 is narrowed
						// instead of the selected row.
						beforeValue=Store.upDownValue;
						if(Store.upDownValue !=0)
							Store.upDownValue--;
						
						if(Store.upDownValue<=0)
							Store.upDownValue=1;
						
						if(Store.upDownValue==1)
							beforeValue=2;
							
						btnAnimate=true;
					}
			}
			else  
				if(keyCode == KeyConstant.KEY_SELECT || keyCode == KeyConstant.KEY_NUM5 )
				{
					// Row 1 starts the game: the menu's images and music are released before
					// EngineScreen(1) takes over, and the return skips the rest of this method.
					if(Store.upDownValue==1)
					{	
						refresh();
						Store.midiPlayer.stopSound();
					Store.midiPlayer.freeMemory();
					Store.midiPlayer=null;
					System.gc();
					Store.downimage=true;
				Store.engineScreen=new EngineScreen(1);
					Store.gameCanvas.SetScreen(Store.engineScreen);
						Store.Score =0;
						count=0;
						return;
					}	
				
					else
					if(Store.upDownValue==4)
					{
						//for "high score"
						scoreInTopList(2);
						// The call above is made to load the board cache that displayScoreBoard
						// reads; its result is not used.
						showScreen=5;
					}
					else
						if(Store.upDownValue==3)
							{
								//for "Help Menu"
								aboutScreenImg=new Sprite(Store.getImage("abouthelp.png"),240,160);
								showScreen=3;
							}
							else
								if(Store.upDownValue==2)
								{
									// The page sprite is loaded when a page is entered and dropped
									// when leaving, so it exists only while view 2 or 3 is shown.
									aboutScreenImg=new Sprite(Store.getImage("abouthelp.png"),240,160);
									showScreen=2;	
								}					
				}
				
				else
					if(keyCode == KeyConstant.KEY_RIGHT_SOFTKEY)
					{
						
						// The right soft key on the front menu releases the menu, switches to
						// EngineScreen(0) and sets Store.gameExit.
						refresh();
						Store.downimage=true;
						Store.engineScreen=new EngineScreen(0);
						Store.gameCanvas.SetScreen(Store.engineScreen);
						
						Store.midiPlayer.stopSound();
						Store.midiPlayer.freeMemory();
						Store.midiPlayer=null;
						
						Store.Score =0;
						count=0;						
						Store.gameExit = true;
							
					}
		}	 
		else 
			if(showScreen==3 || showScreen==2)
			{
				if(keyCode == KeyConstant.KEY_RIGHT_SOFTKEY)
				{
						// Returning to the front menu drops the page sprite; it is loaded again on
						// the next visit.
						showScreen=1;
						aboutScreenImg=null;
						System.gc();
				}
			}		
			else
				//if keypressed in showScreen = 4
				if(showScreen==4)
				{
					if(keyCode == KeyConstant.KEY_CLEAR ||
						keyCode == KeyConstant.KEY_LEFT ||
							keyCode == KeyConstant.KEY_NUM0||
								keyCode == KeyConstant.KEY_NUM1||
								keyCode == KeyConstant.KEY_NUM2||
								keyCode == KeyConstant.KEY_NUM3||
								keyCode == KeyConstant.KEY_NUM4||
								keyCode == KeyConstant.KEY_NUM5||
								keyCode == KeyConstant.KEY_NUM6||
								keyCode == KeyConstant.KEY_NUM7||
								keyCode == KeyConstant.KEY_NUM8||
								keyCode == KeyConstant.KEY_NUM9 
								)
					{
						// Editing keys go to Store.inputName. scoreName, which getName draws, is
						// refreshed only while the text is under 8 characters, so the display
						// holds at most 7.
						Store.inputName.passKeys(keyCode);
						if(Store.inputName.GetString().length()<8)
							scoreName=Store.inputName.GetString();		
					}
					else if(keyCode == KeyConstant.KEY_LEFT_SOFTKEY)//save the entered name
					{
					
							// Saves the full text held by inputName, which may be longer than what
							// is displayed, then shows the updated board.
							insertScoreToBoard(Store.inputName.GetString(),Store.Score);
							showScreen=5;	
					}
					else
						if(keyCode ==KeyConstant.KEY_RIGHT_SOFTKEY)
						{
							// Leaving here writes nothing to the board.
							showScreen=1;
						}
				}
				else // if keypressed in showScreen = 5
					if(showScreen==5)
					{
							if(keyCode ==KeyConstant.KEY_RIGHT_SOFTKEY)
							{
					
								showScreen=1;
							}
					}
	}
}
