/*
 * Exercises the Aussie rules scoreboard, and the rugby league one where their behaviour is shared.
 * Covered are the real-time clock with pause and play, score wheels and totals, the sound and End
 * Game dialogs, surviving a recreate, period changes through the break screens, and the stored
 * top-five table. wheel() reads the number a WheelView shows. Period ends are forced by setting
 * the scoreboard's second counter just short of the limit and waiting, and tests read back the
 * preference keys the scoreboard writes.
 */
package com.sb.scoreboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.sb.adapters.EndGameDialog;
import com.sb.fragments.AflEnd1Quarter;
import com.sb.fragments.AflEnd2ndQuarter;
import com.sb.fragments.AflEnd3rtQuarter;
import com.sb.fragments.FinishA;
import com.sb.fragments.NrlEnd1stHalf;
import com.sb.fragments.ScoreA;

import kankan.wheel.widget.WheelView;

@RunWith(RobolectricTestRunner.class)
public class ScoreATest {
	private final App app = new App();

	@After
	public void close() {
		app.close();
	}

	private String wheel(int id) {
		WheelView wheel = app.view(id);
		// The WheelView's first child is taken as the item on show.
		return ((TextView) wheel.getChildAt(0)).getText().toString();
	}

	@Test
	public void scoreboardCountsTimeAndScoresAndOpensItsDialogs() throws Exception {
		app.startAussieRules("Hawks", "Swans");
		assertEquals("SCOREBOARD - 1st QUARTER", app.text(R.id.lblTitle));
		assertEquals("Hawks", app.text(R.id.lblTeam1Name));
		assertEquals("00:00", app.text(R.id.lblTime));
		// The clock runs on real time, so each second is awaited, not advanced.
		app.waitUntil(() -> app.text(R.id.lblTime).equals("00:01"));
		app.waitUntil(() -> app.text(R.id.lblTime).equals("00:02"));

		app.click(R.id.btnPause);
		assertEquals("Play", app.text(R.id.btnPause));
		String paused = app.text(R.id.lblTime);
		// 1.3 s is longer than one tick, so an unchanged time shows the clock really stopped.
		Thread.sleep(1300);
		app.idle();
		assertEquals(paused, app.text(R.id.lblTime));
		app.click(R.id.btnPause);
		assertEquals("Pause", app.text(R.id.btnPause));
		app.waitUntil(() -> !app.text(R.id.lblTime).equals(paused));

		// 3 goals and 4 points total 3*6+4 = 22. Team 2's 2 points then give 2 and leave team 1's
		// total alone.
		app.drag(R.id.numberPickerGoal, 3);
		assertTrue(app.playing(R.raw.click2));
		app.drag(R.id.numberPickerPoint, 4);
		assertEquals("3", wheel(R.id.numberPickerGoal));
		assertEquals("4", wheel(R.id.numberPickerPoint));
		assertEquals("22", app.text(R.id.lblTotal1));
		app.drag(R.id.numberPickerPoint2, 2);
		assertEquals("2", app.text(R.id.lblTotal2));
		assertEquals("22", app.text(R.id.lblTotal1));

		AudioManager audio = (AudioManager) app.activity.getSystemService(Context.AUDIO_SERVICE);
		// Volume 4 set beforehand shows that the dialog's SeekBar starts from the music stream's
		// current volume. OK writes 7 back and closes the dialog.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
		app.click(R.id.btnSetting);
		Dialog sound = ShadowDialog.getLatestDialog();
		SeekBar bar = sound.findViewById(R.id.seekbarSoundControl);
		assertEquals(4, bar.getProgress());
		bar.setProgress(7);
		sound.findViewById(R.id.btnSoundOk).performClick();
		assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertFalse(sound.isShowing());
	}

	@Test
	public void endGameNoRunsTheCancelHandleAndYesOnlyTheOkHandle() {
		app.startAussieRules("Hawks", "Swans");
		// A one-element array so the lambda can increase the count.
		int[] cancels = { 0 };
		app.click(R.id.btnEndGame);
		EndGameDialog endGame = (EndGameDialog) ShadowDialog.getLatestDialog();
		endGame.setCancelButtonHandle(() -> cancels[0]++);
		// No must run the cancel handle once, close the dialog and leave the scoreboard on screen.
		endGame.findViewById(R.id.btnNo).performClick();
		app.idle();
		assertEquals(1, cancels[0]);
		assertFalse(endGame.isShowing());
		assertTrue(app.screen() instanceof ScoreA);
		app.click(R.id.btnEndGame);
		endGame = (EndGameDialog) ShadowDialog.getLatestDialog();
		endGame.setCancelButtonHandle(() -> cancels[0]++);
		// Yes must not run the cancel handle, so the count stays 1. It returns home and stores
		// Part as 0.
		endGame.findViewById(R.id.btnYes).performClick();
		app.idle();
		assertEquals(1, cancels[0]);
		assertTrue(app.screen() instanceof MainActivity.PlaceholderFragment);
		assertEquals(0, app.prefs().getInt("Part", -1));
	}

	@Test
	public void recreatedScoreboardsKeepTheirScoresAndStayPausedUntilPlay() throws Exception {
		app.startAussieRules("Dees", "Lions");
		// 2 goals and 3 points give 15; team 2's 7 points give 7.
		app.drag(R.id.numberPickerGoal, 2);
		app.drag(R.id.numberPickerPoint, 3);
		app.drag(R.id.numberPickerPoint2, 7);
		assertRecreatedPaused("Dees", "1st QUARTER", R.id.lblTotal1, "15", R.id.lblTotal2, "7");
		assertEquals("2", wheel(R.id.numberPickerGoal));
		assertEquals("7", wheel(R.id.numberPickerPoint2));
		app.endGame();

		app.startRugbyLeague("Storm", "Eels");
		// 2 tries give 8, and one field goal for team 2 gives 1.
		app.drag(R.id.numberPickerTries, 2);
		app.drag(R.id.numberPickerFieldGoals2, 1);
		assertRecreatedPaused("Storm", "1st HALF", R.id.lblTotal1B, "8", R.id.lblTotal2B, "1");
		assertEquals("2", wheel(R.id.numberPickerTries));
	}

	private void assertRecreatedPaused(String team1, String title, int total1, String score1, int total2,
			String score2) throws Exception {
		// Waiting for 00:01 gives the clock a non-zero time to carry across the recreate.
		app.waitUntil(() -> app.text(R.id.lblTime).equals("00:01"));
		app.recreate();
		assertEquals(team1, app.text(R.id.lblTeam1Name));
		assertEquals("SCOREBOARD - " + title, app.text(R.id.lblTitle));
		assertEquals(score1, app.text(total1));
		assertEquals(score2, app.text(total2));
		// A recreated scoreboard comes back paused: the button reads Play and the time holds
		// through 1.3 s until Play is tapped.
		assertEquals("Play", app.text(R.id.btnPause));
		assertEquals("00:01", app.text(R.id.lblTime));
		Thread.sleep(1300);
		app.idle();
		assertEquals("00:01", app.text(R.id.lblTime));
		app.click(R.id.btnPause);
		assertEquals("Pause", app.text(R.id.btnPause));
		app.waitUntil(() -> app.text(R.id.lblTime).equals("00:02"));
	}

	@Test
	public void clocksCountFromZeroInAHalfHourTimeZone() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		// The default zone is JVM-wide, so it is restored in finally for later tests. Under a
		// half-hour offset both scoreboards must still start at 00:00 and reach 00:01.
		TimeZone.setDefault(TimeZone.getTimeZone("Australia/Adelaide"));
		try {
			app.startAussieRules("Crows", "Power");
			assertEquals("00:00", app.text(R.id.lblTime));
			app.waitUntil(() -> app.text(R.id.lblTime).equals("00:01"));
			app.endGame();
			app.startRugbyLeague("Storm", "Eels");
			assertEquals("00:00", app.text(R.id.lblTime));
			app.waitUntil(() -> app.text(R.id.lblTime).equals("00:01"));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void fourQuartersCarryTheScoresThenTheSirenEndsTheGame() throws Exception {
		app.startAussieRules("Hawks", "Swans");
		app.drag(R.id.numberPickerGoal, 3);
		app.drag(R.id.numberPickerPoint, 4);
		app.drag(R.id.numberPickerGoal2, 2);
		app.drag(R.id.numberPickerPoint2, 3);

		// 239 s, so the next tick reaches 240 s, 60 s before the 300 s end of a 5-minute quarter;
		// the wait is for the clock text to turn red.
		app.setClock(5 * 60 - 61);
		app.waitUntil(() -> ((TextView) app.view(R.id.lblTime)).getCurrentTextColor() == Color.RED);

		Class<?>[] breaks = { AflEnd1Quarter.class, AflEnd2ndQuarter.class, AflEnd3rtQuarter.class };
		String[] titles = { "2nd QUARTER", "3rd QUARTER", "4th QUARTER" };
		for (int quarter = 0; quarter < 3; quarter++) {
			app.endPeriod();
			assertEquals(breaks[quarter], app.screen().getClass());
			assertTrue(app.playing(R.raw.afl_australian_rules_football_siren));
			// The break screen is recreated mid-break. It must still reach the scoreboard after 3
			// s, with the next title, a clock at 00:00, and both totals and the wheels carried
			// over.
			app.recreate();
			app.advance(3000);
			assertTrue(app.screen() instanceof ScoreA);
			assertEquals("SCOREBOARD - " + titles[quarter], app.text(R.id.lblTitle));
			assertEquals("00:00", app.text(R.id.lblTime));
			assertEquals("22", app.text(R.id.lblTotal1));
			assertEquals("15", app.text(R.id.lblTotal2));
			assertEquals("3", wheel(R.id.numberPickerGoal));
			assertEquals("4", wheel(R.id.numberPickerPoint));
		}

		app.endPeriod();
		assertTrue(app.playing(R.raw.afl_australian_rules_football_siren));
		// After the siren's SOUND_MS the finish screen shows. Prefs then hold team 1 in slot 1 (22
		// from 3 goals and 4 points) and team 2 in slot 2 (15).
		app.advance(App.SOUND_MS);
		assertTrue(app.screen() instanceof FinishA);
		SharedPreferences prefs = app.prefs();
		assertEquals("Hawks", prefs.getString("1HScoreName", ""));
		assertEquals(22, prefs.getInt("1HScore", 0));
		assertEquals(3, prefs.getInt("1HGoal", 0));
		assertEquals(4, prefs.getInt("1HPoint", 0));
		assertEquals("Swans", prefs.getString("2HScoreName", ""));
		assertEquals(15, prefs.getInt("2HScore", 0));
		assertFalse(prefs.getBoolean("isWraw", true));
		assertEquals("Hawks", prefs.getString("nameWin", ""));
		assertEquals(0, prefs.getInt("Part", -1));
	}

	@Test
	public void aPeriodEndingWhileTheScreenIsBusyEndsOnlyThatPeriod() throws Exception {
		app.startAussieRules("Hawks", "Swans");
		assertBusyEnd(AflEnd1Quarter.class);
		app.advance(3000);
		app.endGame();
		app.startRugbyLeague("Storm", "Eels");
		assertBusyEnd(NrlEnd1stHalf.class);
	}

	/** Ends the period while the main thread runs nothing for 2.5 s, as a busy phone may. */
	private void assertBusyEnd(Class<?> breakScreen) throws Exception {
		// The 2.5 s sleep passes in real time while the main thread runs nothing. When idle
		// finally runs, the scoreboard must move only to the first break and store Part as 1.
		app.setClock(5 * 60 - 1);
		Thread.sleep(2500);
		app.idle();
		assertEquals(breakScreen, app.screen().getClass());
		assertEquals(1, app.prefs().getInt("Part", -1));
	}

	@Test
	public void topFivePutsATieBelowTheStoredScoreAndDropsTheLowest() {
		app.startAussieRules("Hawks", "Swans");
		ScoreA score = (ScoreA) app.screen();
		int[] totals = { 20, 30, 25, 25, 10, 40, 5 };
		for (int i = 0; i < totals.length; i++) {
			// Goals are total/6 and points total%6, so 40 is 6 goals and 4 points. After five adds
			// the order is 30, 25 (team2), 25 (team3), 20, 10: team3 ties team2 and goes below it.
			// Then 40 takes slot 1 and pushes out 10, and 5 is too low to enter.
			score.addHighScore("team" + i, totals[i] / 6, totals[i] % 6, totals[i]);
			if (i == 4) {
				String[] names = { "team1", "team2", "team3", "team0", "team4" };
				for (int slot = 1; slot <= 5; slot++) {
					assertEquals(names[slot - 1], app.prefs().getString(slot + "HScoreName", ""));
				}
			}
		}
		SharedPreferences prefs = app.prefs();
		int[] top = { 40, 30, 25, 25, 20 };
		for (int slot = 1; slot <= 5; slot++) {
			assertEquals(top[slot - 1], prefs.getInt(slot + "HScore", 0));
		}
		assertEquals("team5", prefs.getString("1HScoreName", ""));
		assertEquals(6, prefs.getInt("1HGoal", 0));
		assertEquals(4, prefs.getInt("1HPoint", 0));
		assertEquals("team0", prefs.getString("5HScoreName", ""));
	}
}
