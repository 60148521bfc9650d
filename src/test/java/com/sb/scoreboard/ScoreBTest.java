/*
 * Plays a rugby league game over two halves: pause and play, totals from tries, conversions and
 * field goals, a half-time break that survives a recreate, and the final whistle leading to the
 * finish screen with the results stored. A second test fills the top-five table and checks the
 * order of ties and that the lowest score drops out. A third checks that End Game's Yes returns
 * home.
 */
package com.sb.scoreboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.sb.fragments.FinishB;
import com.sb.fragments.NrlEnd1stHalf;
import com.sb.fragments.ScoreB;

import kankan.wheel.widget.WheelView;

@RunWith(RobolectricTestRunner.class)
public class ScoreBTest {
	private final App app = new App();

	@After
	public void close() {
		app.close();
	}

	@Test
	public void twoHalvesCountTriesConversionsAndFieldGoalsThenTheWhistleEndsTheGame() throws Exception {
		app.startRugbyLeague("Storm", "Eels");
		assertEquals("SCOREBOARD - 1st HALF", app.text(R.id.lblTitle));
		assertEquals("Eels", app.text(R.id.lblTeam2Name));
		app.waitUntil(() -> app.text(R.id.lblTime).equals("00:01"));
		// Pause turns the button to Play and a second tap turns it back.
		app.click(R.id.btnPause);
		assertEquals("Play", app.text(R.id.btnPause));
		app.click(R.id.btnPause);
		assertEquals("Pause", app.text(R.id.btnPause));

		// Team 1: 2 tries, 1 conversion and 1 field goal, 8+2+1 = 11. Team 2: 1 try and 2
		// conversions, 4+4 = 8.
		app.drag(R.id.numberPickerTries, 2);
		assertTrue(app.playing(R.raw.click2));
		app.drag(R.id.numberPickerConversions, 1);
		app.drag(R.id.numberPickerFieldGoals, 1);
		assertEquals("11", app.text(R.id.lblTotal1B));
		app.drag(R.id.numberPickerTries2, 1);
		app.drag(R.id.numberPickerConversion2, 2);
		assertEquals("8", app.text(R.id.lblTotal2B));

		// The first half ends on the NRL whistle and the half-time screen. After a recreate and 3
		// s the second half starts with both totals and the wheels kept.
		app.endPeriod();
		assertTrue(app.screen() instanceof NrlEnd1stHalf);
		assertTrue(app.playing(R.raw.nrl_whistle_sound_effect));
		app.recreate();
		app.advance(3000);
		assertTrue(app.screen() instanceof ScoreB);
		assertEquals("SCOREBOARD - 2nd HALF", app.text(R.id.lblTitle));
		assertEquals("11", app.text(R.id.lblTotal1B));
		assertEquals("8", app.text(R.id.lblTotal2B));
		WheelView tries = app.view(R.id.numberPickerTries);
		assertEquals("2", ((TextView) tries.getChildAt(0)).getText().toString());

		app.endPeriod();
		// The second half ends on a different whistle sound, whose SOUND_MS must pass before the
		// finish screen shows.
		assertTrue(app.playing(R.raw.whistle_sound_effect));
		app.advance(App.SOUND_MS);
		assertTrue(app.screen() instanceof FinishB);
		SharedPreferences prefs = app.prefs();
		// Results go to the B-suffixed slot keys and the per-category keys shown, and the winner's
		// tries go under triesWin.
		assertEquals("Storm", prefs.getString("1HScoreNameB", ""));
		assertEquals(11, prefs.getInt("1HScoreB", 0));
		assertEquals(2, prefs.getInt("1HTries", 0));
		assertEquals(1, prefs.getInt("1HConversions", 0));
		assertEquals(1, prefs.getInt("1HFieldGoals", 0));
		assertEquals(8, prefs.getInt("2HScoreB", 0));
		assertFalse(prefs.getBoolean("isWraw", true));
		assertEquals("Storm", prefs.getString("nameWin", ""));
		assertEquals(2, prefs.getInt("triesWin", 0));
	}

	@Test
	public void topFivePutsATieBelowTheStoredScoreAndDropsTheLowest() {
		app.startRugbyLeague("Storm", "Eels");
		ScoreB score = (ScoreB) app.screen();
		int[] totals = { 8, 12, 8, 4, 20, 16, 2 };
		for (int i = 0; i < totals.length; i++) {
			// Tries are total/4, with no conversions or field goals. After four adds the order is
			// 12, 8 (team0), 8 (team2), 4, so the later tie goes below. 20 and 16 then take the
			// top two slots, the fifth slot keeps 8 and 4 drops out, and 2 never enters.
			score.addHighScore("team" + i, totals[i] / 4, 0, 0, totals[i]);
			if (i == 3) {
				String[] names = { "team1", "team0", "team2", "team3" };
				for (int slot = 1; slot <= 4; slot++) {
					assertEquals(names[slot - 1], app.prefs().getString(slot + "HScoreNameB", ""));
				}
			}
		}
		SharedPreferences prefs = app.prefs();
		int[] top = { 20, 16, 12, 8, 8 };
		for (int slot = 1; slot <= 5; slot++) {
			assertEquals(top[slot - 1], prefs.getInt(slot + "HScoreB", 0));
		}
		assertEquals("team4", prefs.getString("1HScoreNameB", ""));
		assertEquals(5, prefs.getInt("1HTries", 0));
	}

	@Test
	public void endGameYesReturnsHome() {
		app.startRugbyLeague("Storm", "Eels");
		app.endGame();
		assertTrue(app.screen() instanceof MainActivity.PlaceholderFragment);
	}
}
