/*
 * Drives the table through emulator key presses and reads private game state by reflection. play
 * opens the table from the menu and launched also serves the ball; drain and place set the ball's
 * pixel position and velocity, so each case starts from a known state. All cases share one running
 * MIDlet and the static Store fields.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PlayTest
{
	/**
	 * The flippers' rest angles: the left rests at 0 and the right at 205887, which is PI in
	 * 16.16.
	 */
	private static final int REST_LEFT = 0, REST_RIGHT = 205887;

	@Test
	public void strongPullLaunchesTheBallRoundTheTopCurve() throws Exception
	{
		EngineScreen engine = play();
		// A 900 ms hold pulls the plunger to a speed of at least 5, and with that the ball is
		// served.
		Emulator.hold(Emulator.DOWN, 900);
		assertTrue((Integer) Emulator.get(engine, "startSpeed") >= 5);
		Emulator.waitFor(10000, () -> (Boolean) Emulator.get(engine, "gameStart"));
		// The next cycle serves the ball into play
		Ball ball = (Ball) Emulator.get(engine, "ball");
		Emulator.waitFor(1000, () -> ball.velocity[0] > 0);
	}

	@Test
	public void weakPullLetsTheBallSettleBackOnThePlunger() throws Exception
	{
		EngineScreen engine = play();
		// A 200 ms press stops between 1 and 4; the plunger then springs back to 0 and the ball
		// rests at pixel y 274.
		Emulator.key('8');
		int speed = (Integer) Emulator.get(engine, "startSpeed");
		assertTrue("pulled to " + speed, speed > 0 && speed < 5);
		Emulator.waitFor(10000, () -> (Integer) Emulator.get(engine, "startSpeed") == 0
				&& (Integer) Emulator.get(engine, "y") == 274);
		assertFalse((Boolean) Emulator.get(engine, "gameStart"));
		assertFalse((Boolean) Emulator.get(engine, "shoot"));
	}

	@Test
	public void leftAndRightSwingTheirFlipperAndTheBallRebounds() throws Exception
	{
		EngineScreen engine = launched();
		Flipper[] flippers = (Flipper[]) Emulator.get(engine, "flipper");
		// LEFT swings the left flipper and '6' the right one. While its key is held a flipper
		// keeps mode 1 and the other stays at rest; on release it returns to mode 0 at its rest
		// angle.
		int[] keys = { Emulator.LEFT, '6' };
		int[] rest = { REST_LEFT, REST_RIGHT };
		for (int side = 0; side < 2; side++)
		{
			Flipper swung = flippers[side], other = flippers[1 - side];
			int at = rest[side];
			Store.gameCanvas.keyPressed(keys[side]);
			Emulator.waitFor(1000, () -> swung.angle != at);
			assertEquals(1, swung.mode);
			assertEquals(rest[1 - side], other.angle);
			Store.gameCanvas.keyReleased(keys[side]);
			Emulator.waitFor(5000, () -> swung.mode == 0 && swung.angle == at);
		}

		// Dropped onto the left flipper, the ball comes back up
		Ball ball = (Ball) Emulator.get(engine, "ball");
		// Placed at pixel (90, 281) and moving down and right, the ball lands on the left flipper;
		// the wait needs an upward velocity with the ball above pixel y 312.
		place(ball, 90, 281, 10000, 70000);
		Emulator.waitFor(3000, () -> ball.velocity[1] < 0 && (Integer) Emulator.get(engine, "y") < 312);
		assertFalse((Boolean) Emulator.get(engine, "gameLoading"));
	}

	@Test
	public void attractionsAndBumpersScoreWithAPopup() throws Exception
	{
		EngineScreen engine = launched();
		Ball ball = (Ball) Emulator.get(engine, "ball");
		int score = Store.Score;
		// The barbecue
		place(ball, 35, 196, 0, 0);
		Emulator.waitFor(2000, () -> Store.Score == score + 300);
		assertPopup(engine, 300);
		// A left bumper
		place(ball, 61, 259, 0, 0);
		// The score adds up from its start value: 300 for the barbecue, then 450 for the bumper,
		// 750 in all.
		Emulator.waitFor(2000, () -> Store.Score == score + 750);
		assertPopup(engine, 450);
	}

	@Test
	public void lowerLeftPocketTakesTheBallOnlyInItsBand() throws Exception
	{
		EngineScreen engine = launched();
		Ball ball = (Ball) Emulator.get(engine, "ball");
		// Below the pocket, on its way down the left lane, the ball is not walked out
		place(ball, 30, 300, 0, 0);
		// Once the ball reaches pixel y 300, a short wait gives the game cycles time to start a
		// walk.
		Emulator.waitFor(1000, () -> (Integer) Emulator.get(engine, "y") >= 300);
		Thread.sleep(100);
		assertFalse((Boolean) Emulator.get(engine, "leftWalk"));
	}

	@Test
	public void pauseResumeAndAHeldRightSoftKeyReturnsToTheMenu() throws Exception
	{
		EngineScreen engine = play();
		Store.level = 3;
		Emulator.key(Emulator.SOFT_RIGHT);
		assertTrue((Boolean) Emulator.get(engine, "gamePause"));
		Emulator.key(Emulator.SOFT_LEFT);
		assertFalse((Boolean) Emulator.get(engine, "gamePause"));
		Emulator.key(Emulator.SOFT_RIGHT);
		Emulator.key(Emulator.SOFT_RIGHT);
		// The press that left the game is not taken again as the menu's Exit
		Emulator.waitFor(2000, () -> Emulator.current() instanceof MenuScreen);
		assertEquals((byte) 1, Emulator.get(Emulator.current(), "showScreen"));
		// gameExit stays false, so the second press went back to the menu without exiting.
		assertFalse(Store.gameExit);
		// SELECT on row 1 starts a new game of five balls
		Emulator.key(Emulator.SELECT);
		Emulator.waitFor(3000, () -> Emulator.current() instanceof EngineScreen);
		assertEquals(1, Store.level);
	}

	@Test
	public void drainShowsTheLoadingScreenThenTheNextBall() throws Exception
	{
		EngineScreen engine = launched();
		int level = Store.level;
		drain(engine);
		Emulator.waitFor(2000, () -> (Boolean) Emulator.get(engine, "gameLoading"));
		assertFalse((Boolean) Emulator.get(engine, "gameStart"));
		Emulator.waitFor(20000, () -> !(Boolean) Emulator.get(engine, "gameLoading"));
		// Each drain moves the level up by one and puts the ball back at pixel y 274; the level is
		// then reset because Store is shared with later cases.
		assertEquals(level + 1, Store.level);
		assertEquals(274, Emulator.get(engine, "y"));
		Store.level = 1;
	}

	@Test
	public void gameOverWithABoardScoreTakesANameAndSavesIt() throws Exception
	{
		MenuScreen menu = gameOver(1000);
		assertEquals((byte) 4, Emulator.get(menu, "showScreen"));
		assertEquals(1, Store.level);
		// Multi-tap: '2' twice gives B, '3' adds D, LEFT removes it, and three taps of '5' give L.
		Emulator.key('2');
		Emulator.key('2');
		Emulator.key('3');
		Emulator.key(Emulator.LEFT);
		for (int i = 0; i < 3; i++)
			Emulator.key('5');
		assertEquals("BL", Store.inputName.GetString());
		Emulator.key(Emulator.SOFT_LEFT);
		assertEquals((byte) 5, Emulator.get(menu, "showScreen"));
		// The new 1000 is stored at slot 0 as name and score, and the board stays in descending
		// order.
		assertEquals("BL|1000", rmsRecord.ReadScore(0));
		int[] scores = (int[]) Emulator.get(menu, "scoreValue");
		for (int i = 1; i < 5; i++)
			assertTrue(scores[i - 1] >= scores[i]);
	}

	@Test
	public void gameOverBelowTheBoardShowsItAndCancelLeavesTheName() throws Exception
	{
		MenuScreen board = gameOver(0);
		assertEquals((byte) 5, Emulator.get(board, "showScreen"));
		Emulator.key(Emulator.SOFT_RIGHT);
		assertEquals((byte) 1, Emulator.get(board, "showScreen"));

		// Cancelling name entry leaves slot 0 as it was.
		MenuScreen entry = gameOver(1000);
		String first = rmsRecord.ReadScore(0);
		Emulator.key('2');
		Emulator.key(Emulator.SOFT_RIGHT);
		assertEquals((byte) 1, Emulator.get(entry, "showScreen"));
		assertEquals(first, rmsRecord.ReadScore(0));
	}

	@Test
	public void multiTapCyclesAppendsDeletesAndStopsAtItsLength() throws Exception
	{
		GetInput input = new GetInput(7);
		// Code 22 cycles through A, B, C and 2 and back to A; 23 then starts a new letter, D,
		// because it is a different code.
		int[] keys = { 22, 22, 22, 22, 22 };
		String[] texts = { "A", "B", "C", "2", "A" };
		for (int i = 0; i < keys.length; i++)
		{
			input.passKeys(keys[i]);
			assertEquals(texts[i], input.GetString());
		}
		input.passKeys(23);
		assertEquals("AD", input.GetString());
		// The same digit after 2 s starts a new letter
		Emulator.set(input, "lastKeyPressedTime", System.currentTimeMillis() - 2001);
		input.passKeys(23);
		assertEquals("ADD", input.GetString());
		input.passKeys(8);
		assertEquals("AD", input.GetString());
		// After a delete the same digit appends
		input.passKeys(23);
		assertEquals("ADD", input.GetString());
		// Codes 8 and 3 each remove the last character.
		input.passKeys(3);
		assertEquals("AD", input.GetString());
		// Ten alternating codes 20 and 21 would add ten characters, but the text stops at 7, the
		// length given to the constructor.
		for (int i = 0; i < 10; i++)
			input.passKeys(20 + i % 2);
		assertEquals(7, input.GetString().length());
	}

	@Test
	public void motorolaCodesMapToTheGameKeys()
	{
		// The last three codes map to 0, which is no game key.
		int[] codes = { -1, -6, -2, -5, -20, -21, -22, -8, 48, 53, 57, 0, -3, -7 };
		byte[] keys = { KeyConstant.KEY_UP, KeyConstant.KEY_DOWN, KeyConstant.KEY_LEFT,
				KeyConstant.KEY_RIGHT, KeyConstant.KEY_SELECT, KeyConstant.KEY_LEFT_SOFTKEY,
				KeyConstant.KEY_RIGHT_SOFTKEY, KeyConstant.KEY_CLEAR, KeyConstant.KEY_NUM0,
				KeyConstant.KEY_NUM5, KeyConstant.KEY_NUM9, 0, 0, 0 };
		for (int i = 0; i < codes.length; i++)
			assertEquals("code " + codes[i], keys[i], KeyConstant.getGameCodeKey((byte) codes[i]));
	}

	@Test
	public void boardInsertKeepsTheTopFiveInOrder() throws Exception
	{
		MenuScreen menu = Emulator.menu();
		Emulator.set(menu, "scoreValue", new int[] { 50, 40, 30, 20, 10 });
		Emulator.set(menu, "scoreString", new String[] { "A", "B", "C", "D", "E" });
		java.lang.reflect.Method insert = MenuScreen.class.getDeclaredMethod("insertScoreToBoard",
				String.class, int.class);
		insert.setAccessible(true);
		// 35 goes in below 40, pushing 30 and 20 down and dropping 10 along with its name.
		insert.invoke(menu, "X", 35);
		assertEquals("[50, 40, 35, 30, 20]",
				java.util.Arrays.toString((int[]) Emulator.get(menu, "scoreValue")));
		assertEquals("[A, B, X, C, D]",
				java.util.Arrays.toString((String[]) Emulator.get(menu, "scoreString")));
		// A score below the last entry leaves the board unchanged; slot 4 of the records then
		// holds D with 20, so the board is written to the store.
		insert.invoke(menu, "Y", 5);
		assertEquals("[50, 40, 35, 30, 20]",
				java.util.Arrays.toString((int[]) Emulator.get(menu, "scoreValue")));
		assertEquals("D|20", rmsRecord.ReadScore(4));
	}

	/** Opens the table from the front menu with SELECT, as the player does. */
	static EngineScreen play() throws Exception
	{
		Emulator.menu();
		Emulator.key(Emulator.SELECT);
		Emulator.waitFor(3000, () -> Emulator.current() instanceof EngineScreen);
		return Store.engineScreen;
	}

	static EngineScreen launched() throws Exception
	{
		EngineScreen engine = play();
		Emulator.hold(Emulator.DOWN, 900);
		// Served: from now on the serve no longer moves a ball that a test places
		Emulator.waitFor(10000, () -> (Integer) Emulator.get(engine, "gameState") == 3);
		return engine;
	}

	/** Plays a ball to the last level's drain, then takes the right soft key on game over. */
	private static MenuScreen gameOver(int score) throws Exception
	{
		EngineScreen engine = launched();
		// Level 5 makes this drain the last ball, so it leads to game over.
		Store.level = 5;
		Store.Score = score;
		drain(engine);
		Emulator.waitFor(2000, () -> (Boolean) Emulator.get(engine, "gameOver"));
		Emulator.key(Emulator.SOFT_RIGHT);
		Emulator.waitFor(2000, () -> Emulator.current() instanceof MenuScreen);
		return (MenuScreen) Emulator.current();
	}

	/** Puts the ball below the table. */
	static void drain(EngineScreen engine) throws Exception
	{
		// Pixel (114, 330) lies below the 320-pixel table, and the ball moves down with velocity
		// ONE.
		place((Ball) Emulator.get(engine, "ball"), 114, 330, 0, 65536);
	}

	/** Puts the ball at a pixel of the table with the given velocity. */
	private static void place(Ball ball, int x, int y, int vx, int vy)
	{
		// The lock keeps the position and velocity writes between two game cycles, as
		// Emulator.draw does.
		synchronized (Store.gameCanvas)
		{
			// Pixel x is scaled by 230 and y by 320 into 0..MAX, so x 115 gives about MAX / 2.
			ball.setPosition(x * EngineScreen.MAX / 230, (int) ((long) y * EngineScreen.MAX / 320));
			ball.setVelocity(vx, vy);
		}
	}

	private static void assertPopup(EngineScreen engine, int points) throws Exception
	{
		boolean[] shown = (boolean[]) Emulator.get(engine, "scoreFly");
		int[] scores = (int[]) Emulator.get(engine, "scoreFlyScore");
		boolean found = false;
		// Passes if any active popup slot shows exactly these points.
		for (int i = 0; i < shown.length; i++)
			found |= shown[i] && scores[i] == points;
		assertTrue("popup of " + points, found);
	}
}
