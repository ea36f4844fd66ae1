/*
 * Drives the front menu through key presses and reads its private state by reflection: the
 * selected row, the page given by showScreen, the volume and its drawn marks, and the score
 * records kept in stores score0 to score5. After each key, move waits for btnChe, since the menu
 * takes no second move while its button is still growing. Several cases clear the stores so that
 * they start from none.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class MenuTest
{
	@Test
	public void downAndUpMoveTheSelectionOnceTheButtonHasGrown() throws Exception
	{
		MenuScreen menu = Emulator.menu();
		// The keys alternate DOWN and '2'; after the fourth key the selection has gone from row 4
		// back round to row 1.
		int[] expected = { 2, 3, 4, 1 };
		int[] keys = { Emulator.DOWN, '2', Emulator.DOWN, '2' };
		for (int i = 0; i < keys.length; i++)
		{
			move(menu, keys[i]);
			assertEquals(expected[i], Store.upDownValue);
		}
		move(menu, Emulator.DOWN);
		move(menu, '8');
		assertEquals(1, Store.upDownValue);
		// Up from row 1 stays on row 1
		move(menu, Emulator.UP);
		assertEquals(1, Store.upDownValue);
		// A second move while the button is still growing is not taken
		Emulator.key(Emulator.DOWN);
		Emulator.key(Emulator.DOWN);
		assertEquals(2, Store.upDownValue);
	}

	@Test
	public void aboutAndHelpShowTheirPageAndGoBack() throws Exception
	{
		MenuScreen menu = Emulator.menu();
		// The back key keeps the selected row, so each pass moves one row further: row 2 opens
		// page 2 and row 3 opens page 3.
		for (int row = 2; row <= 3; row++)
		{
			move(menu, Emulator.DOWN);
			Emulator.key(Emulator.SELECT);
			assertEquals((byte) row, Emulator.get(menu, "showScreen"));
			assertNotNull(Emulator.get(menu, "aboutScreenImg"));
			Emulator.key(Emulator.SOFT_RIGHT);
			assertEquals((byte) 1, Emulator.get(menu, "showScreen"));
		}
	}

	@Test
	public void highScoresWriteTheDefaultBoardAndShowIt() throws Exception
	{
		// With no score records, opening the menu writes a default board of five entries, each
		// stored as name, '|' and score.
		clearBoard();
		MenuScreen menu = Emulator.menu();
		for (int i = 0; i < 3; i++)
			move(menu, Emulator.DOWN);
		Emulator.key('5');
		assertEquals((byte) 5, Emulator.get(menu, "showScreen"));
		String[] names = (String[]) Emulator.get(menu, "scoreString");
		int[] scores = (int[]) Emulator.get(menu, "scoreValue");
		for (int i = 0; i < 5; i++)
		{
			assertEquals("KAR|" + i, rmsRecord.ReadScore(i));
			assertEquals("KAR", names[i]);
			assertEquals(i, scores[i]);
		}
		Emulator.key(Emulator.SOFT_RIGHT);
		assertEquals((byte) 1, Emulator.get(menu, "showScreen"));
	}

	@Test
	public void sevenAndNineSetTheVolumeWithinZeroToTenAndShowIt() throws Exception
	{
		Emulator.menu();
		Store.volume = 10;
		Emulator.key('9');
		assertEquals(10, Store.volume);
		Emulator.key('7');
		assertEquals(9, Store.volume);
		assertTrue(Store.soundRect);
		assertEquals(9, volumeMarks());
		Emulator.waitFor(3000, () -> !Store.soundRect);
		assertEquals(0, volumeMarks());

		// Two presses of '7' from 1 stop at 0, just as '9' at 10 stayed at 10 above.
		Store.volume = 1;
		Emulator.key('7');
		Emulator.key('7');
		assertEquals(0, Store.volume);
		Emulator.key('9');
		assertEquals(1, Store.volume);
		assertEquals(1, volumeMarks());
	}

	@Test
	public void scoreRecordsRoundTripAndCountFromSlotOne() throws Exception
	{
		Emulator.start();
		clearBoard();
		assertEquals("", rmsRecord.ReadScore(1));
		assertEquals(0, rmsRecord.ScoreCount());
		rmsRecord.WriteScore(1, "AB|5");
		rmsRecord.WriteScore(2, "CD|7");
		// Writing slot 1 again replaces its record rather than adding one.
		rmsRecord.WriteScore(1, "EF|9");
		assertEquals("EF|9", rmsRecord.ReadScore(1));
		assertEquals("CD|7", rmsRecord.ReadScore(2));
		// A gap at slot 3 hides slot 4 from the count
		rmsRecord.WriteScore(4, "GH|1");
		assertEquals(2, rmsRecord.ScoreCount());
		clearBoard();
	}

	private static void move(MenuScreen menu, int key) throws Exception
	{
		Emulator.key(key);
		Emulator.waitFor(3000, () -> (Boolean) Emulator.get(menu, "btnChe"));
	}

	/** Counts the volume marks that the menu draws in its row. */
	private static int volumeMarks() throws Exception
	{
		// Samples 12 points 6 pixels apart, from x 12 to x 78 on row 300, and counts the pure
		// white ones.
		Image image = Emulator.draw(Store.menuScreen);
		int marks = 0;
		for (int i = 0; i < 12; i++)
		{
			if (Emulator.pixel(image, 12 + i * 6, 300) == 0xffffff)
				marks++;
		}
		return marks;
	}

	private static void clearBoard()
	{
		for (int i = 0; i < 6; i++)
		{
			try
			{
				// Each of the stores score0 to score5 is removed; a missing one throws, and that
				// is ignored.
				RecordStore.deleteRecordStore("score" + i);
			}
			catch (Exception absent)
			{
			}
		}
	}
}
