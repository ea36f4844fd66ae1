/**
 * Maps raw device key codes to the game's own small key numbers. Each table has 108 slots, indexed
 * by the raw code plus 50. Slots that are never assigned stay 0, which matches no constant, and
 * neither table assigns KEY_EDIT or KEY_APPLICATIONS. Screen.GetKeyState passes its stored raw
 * code through getGameCodeKey, so every screen compares against these constants rather than
 * against device codes.
 */
public abstract class KeyConstant
{
	static public final byte KEY_UP = 1;
	static public final byte KEY_DOWN = 2;
	static public final byte KEY_LEFT = 3;
	static public final byte KEY_RIGHT = 4;
	static public final byte KEY_SELECT = 5; //select
	static public final byte KEY_LEFT_SOFTKEY = 6; //left function key
	static public final byte KEY_RIGHT_SOFTKEY = 7; //right function key
	static public final byte KEY_CLEAR = 8; //clears text field *
	static public final byte KEY_SEND = 9; //pick up the phone
	static public final byte KEY_END = 10; //put down the phone
	static public final byte KEY_EDIT = 12; //text input toggle
	static public final byte KEY_APPLICATIONS = 13; //browser/applications

	// 0-9
	static public final byte KEY_NUM0 = 20;
	static public final byte KEY_NUM1 = 21;
	static public final byte KEY_NUM2 = 22;
	static public final byte KEY_NUM3 = 23;
	static public final byte KEY_NUM4 = 24;
	static public final byte KEY_NUM5 = 25;
	static public final byte KEY_NUM6 = 26;
	static public final byte KEY_NUM7 = 27;
	static public final byte KEY_NUM8 = 28;
	static public final byte KEY_NUM9 = 29;

	// * and #
	static public final byte KEY_STAR = 40;
	static public final byte KEY_POUND = 41;

	//  key code table for WTK2.2 key
	static public final byte[] keyWTK22 = new byte[108];
	/**
	 * Fills the table when the class loads; each index is a raw code shifted up by 50, the same
	 * offset getGameCodeKey applies.
	 */
	static
	{
		keyWTK22[98] = KEY_NUM0;
		keyWTK22[99] = KEY_NUM1;
		keyWTK22[100] = KEY_NUM2;
		keyWTK22[101] = KEY_NUM3;
		keyWTK22[102] =KEY_NUM4;
		keyWTK22[103] = KEY_NUM5;
		keyWTK22[104] = KEY_NUM6;
		keyWTK22[105] = KEY_NUM7;
		keyWTK22[106] = KEY_NUM8;
		keyWTK22[107] = KEY_NUM9;

		//* = 42, # = 35 in unicode
		keyWTK22[92] =KEY_STAR;	
   		keyWTK22[85] = KEY_POUND;

		//left and right function key
		keyWTK22[44] = KEY_LEFT_SOFTKEY;
		keyWTK22[43] = KEY_RIGHT_SOFTKEY;

		keyWTK22[49] = KEY_UP;
		keyWTK22[48] = KEY_DOWN;
		keyWTK22[47]= KEY_LEFT;
		keyWTK22[46] = KEY_RIGHT;
		keyWTK22[45] = KEY_SELECT;

		keyWTK22[42] = KEY_CLEAR;
		keyWTK22[40] = KEY_SEND;
		keyWTK22[39] = KEY_END;
	}
  
	//  key code table for Motorola key
	static public final byte[] keyMOTO = new byte[108];
	/**
	 * Uses the same digit, star and pound slots as the other table, but the soft keys, directions
	 * and select sit at different slots.
	 */
	static
	{
  
		keyMOTO[98] = KEY_NUM0;
		keyMOTO[99] = KEY_NUM1;
		keyMOTO[100] = KEY_NUM2;
		keyMOTO[101] = KEY_NUM3;
		keyMOTO[102] =KEY_NUM4;
		keyMOTO[103] = KEY_NUM5;
		keyMOTO[104] = KEY_NUM6;
		keyMOTO[105] = KEY_NUM7;
		keyMOTO[106] = KEY_NUM8;
		keyMOTO[107] = KEY_NUM9;

		//* = 42, # = 35 in unicode
		keyMOTO[92] =KEY_STAR;	
		keyMOTO[85] = KEY_POUND;

		//left and right function key
		keyMOTO[29] = KEY_LEFT_SOFTKEY;
		keyMOTO[28] = KEY_RIGHT_SOFTKEY;

		keyMOTO[49] = KEY_UP;
		keyMOTO[44] = KEY_DOWN;
		keyMOTO[48] = KEY_LEFT;
		keyMOTO[45] = KEY_RIGHT;
		keyMOTO[30] = KEY_SELECT;

		keyMOTO[42] = KEY_CLEAR;
		keyMOTO[40] = KEY_SEND;
		keyMOTO[39] = KEY_END;	
	}

	static final private byte increment = 50;

	/**
	 * Only the keyMOTO table is read here. The raw code must lie between -50 and 57 so that the
	 * index falls in 0..107; any other code throws ArrayIndexOutOfBoundsException.
	 */
	static public byte getGameCodeKey(byte keyCode)
	{
		// Example: a raw code of 48 reads slot 98 and yields KEY_NUM0. A raw code of 0, the
		// initial key state of a Screen, reads slot 50, which is unassigned and yields 0.
		return keyMOTO[keyCode + increment];
 	}
}
