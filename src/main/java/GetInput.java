// -----------------------------------------------------------------------
// Class Name      : GetInput                     
// Description     : Processes keys from keyPressed() to display a string 
// -----------------------------------------------------------------------

public class GetInput {
	private String currentText;
    private long lastKeyPressedTime=0;
	private int lastnumber=0;
	private int maxChars;
	
	// Actual keyboard layout
    private final char [][]keyBoardLayout = {
    	{' ','0'},
    	{'.','1','@'},
    	{'A','B','C','2'},
    	{'D','E','F','3'},
    	{'G','H','I','4'},
    	{'J','K','L','5'},
    	{'M','N','O','6'},
    	{'P','Q','R','S','7'},
    	{'T','U','V','8'},
    	{'W','X','Y','Z','9'}
    	};

	public GetInput(int maxChars) {
		this.maxChars = maxChars;
		currentText = "";
		lastKeyPressedTime = 0;		
	}

	public GetInput(String currentText, int maxChars) {
		this.maxChars = maxChars;
		this.currentText = currentText;
		lastKeyPressedTime = 0;		
	}
	
	// KEY_LEFT and KEY_CLEAR delete the last character
	public void passKeys(int keyCode){
		// A delete always proceeds; because lastnumber is -1 the next digit appends instead of
		// replacing.
		if(keyCode==KeyConstant.KEY_LEFT || keyCode==KeyConstant.KEY_CLEAR){  
			// No key to cycle after a delete
			lastnumber=-1;
			if (currentText.length() > 0)
		        currentText = currentText.substring(0,currentText.length()-1);
        }
		
        // A text already past maxChars takes no more keys; processKeys appends only below maxChars.
        if(currentText.length()>maxChars)
			return; 

    	switch (keyCode) {
    		case KeyConstant.KEY_NUM0: processKeys(0);break;
    		case KeyConstant.KEY_NUM1: processKeys(1);break;
    		case KeyConstant.KEY_NUM2: processKeys(2);break;
    		case KeyConstant.KEY_NUM3: processKeys(3);break;
    		case KeyConstant.KEY_NUM4: processKeys(4);break;
    		case KeyConstant.KEY_NUM5: processKeys(5);break;
    		case KeyConstant.KEY_NUM6: processKeys(6);break;
    		case KeyConstant.KEY_NUM7: processKeys(7);break;
    		case KeyConstant.KEY_NUM8: processKeys(8);break;
    		case KeyConstant.KEY_NUM9: processKeys(9);break;
    		default : break;

    	}
    	// Updated for every key, including unmapped ones, which restarts the two second window.
    	lastKeyPressedTime=System.currentTimeMillis();
    	
	}

	// For passing in key inputs. If same key is pressed within
	// 2 seconds, then cycle through the character set performing
	// replacement. Appending is usually performed by default
	private void processKeys(int number) {
		try{
			
	    	// Same digit within two seconds replaces the last character with the next one in its
	    	// row.
	    	if((System.currentTimeMillis()-lastKeyPressedTime) < 2000 && lastnumber==number){
	    		char last = getNextChar(number,currentText.charAt(currentText.length()-1));
			    currentText = currentText.substring(0,currentText.length()-1) + last;
	    	}
	    	else{
	    		if(currentText.length()>=maxChars)
	    			return;
	    		currentText = currentText + keyBoardLayout[number][0];
	    	}
	    	
	    	lastnumber = number;
	    	
		}catch(Exception e){System.out.println("Error");}
		
	}

	private char getNextChar(int lastno,char curchar) {
		for(int j=0; j<keyBoardLayout[lastno].length; j++){
			if(keyBoardLayout[lastno][j]==curchar){
				if(j==keyBoardLayout[lastno].length-1)
					return keyBoardLayout[lastno][0];
				else
					return keyBoardLayout[lastno][j+1];
			}
		}
		// A character not in the row, for example after editing, turns into a space.
		return ' ';
	}

	public String GetString() {
		return currentText;
	}

}
