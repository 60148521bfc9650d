/*
 * Plays whole games through App to their finish screens and checks what those screens show and
 * where their buttons lead. finish() ends the given number of periods, waits out the last period's
 * sound and then the finish screen's zooms, so the checks see the settled state. Winners come from
 * dragged score wheels and draws from leaving every score at 0. Restart must lead to a fresh
 * scoreboard and Quit to the home screen.
 */
package com.sb.scoreboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.sb.fragments.FinishA;
import com.sb.fragments.FinishB;
import com.sb.fragments.ScoreA;
import com.sb.fragments.ScoreB;

@RunWith(RobolectricTestRunner.class)
public class FinishTest {
	private final App app = new App();

	@After
	public void close() {
		app.close();
	}

	/** Ends the game's last period, lets the final sound and the finish screen's zooms play. */
	private void finish(int periods, Class<?> finishScreen) throws Exception {
		app.playPeriods(periods);
		// SOUND_MS lets the closing siren or whistle finish; the finish screen is expected only
		// after it.
		app.advance(App.SOUND_MS);
		assertEquals(finishScreen, app.screen().getClass());
		assertTrue(app.playing(R.raw.crowd_cheer_sound_effect));
		// 2 s for the zooms, after which assertShown expects the star at full scale.
		app.advance(2000);
	}

	/**
	 * The first id must be visible and the second gone, so the draw tests pass the draw layout
	 * first. The star must be shown with scaleX back at 1.
	 */
	private void assertShown(int winner, int draw, int star) {
		assertEquals(View.VISIBLE, app.view(winner).getVisibility());
		assertEquals(View.GONE, app.view(draw).getVisibility());
		assertEquals(View.VISIBLE, app.view(star).getVisibility());
		assertEquals(1f, app.view(star).getScaleX(), 0f);
	}

	@Test
	public void aussieRulesWinnerIsShownAndRestartPlaysAgainFromZero() throws Exception {
		app.startAussieRules("Hawks", "Swans");
		// Team 1 gets 3 goals and 4 points, 3*6+4 = 22; team 2 gets 2 goals and 3 points, 15; so
		// team 1 wins.
		app.drag(R.id.numberPickerGoal, 3);
		app.drag(R.id.numberPickerPoint, 4);
		app.drag(R.id.numberPickerGoal2, 2);
		app.drag(R.id.numberPickerPoint2, 3);
		finish(4, FinishA.class);
		assertShown(R.id.linearFinishWinnerA, R.id.linearFinishDrawA, R.id.imageStarA);
		assertEquals("Hawks", app.text(R.id.textFinishPlayerA));
		assertEquals("3", app.text(R.id.textFinishGoalA));
		assertEquals("4", app.text(R.id.textFinishPointsA));
		assertEquals("22", app.text(R.id.textFinishTotalA));

		app.click(R.id.btnRestartA);
		assertTrue(app.screen() instanceof ScoreA);
		// A restart begins again at the first quarter with the clock at 00:00, and the clock must
		// then count on.
		assertEquals("SCOREBOARD - 1st QUARTER", app.text(R.id.lblTitle));
		assertEquals("00:00", app.text(R.id.lblTime));
		app.waitUntil(() -> app.text(R.id.lblTime).equals("00:01"));
	}

	@Test
	public void aussieRulesDrawIsShownAndQuitReturnsHome() throws Exception {
		app.startAussieRules("Hawks", "Swans");
		// No wheel is moved, so both totals stay 0 and the draw layout shows.
		finish(4, FinishA.class);
		assertShown(R.id.linearFinishDrawA, R.id.linearFinishWinnerA, R.id.imageStarA);
		app.click(R.id.btnQuitA);
		assertTrue(app.screen() instanceof MainActivity.PlaceholderFragment);
	}

	@Test
	public void rugbyLeagueWinnerIsShownAndRestartPlaysAgainFromZero() throws Exception {
		app.startRugbyLeague("Storm", "Eels");
		// Only team 2 scores: 2 tries, 1 conversion and 1 field goal give 2*4+2+1 = 11 against 0.
		app.drag(R.id.numberPickerTries2, 2);
		app.drag(R.id.numberPickerConversion2, 1);
		app.drag(R.id.numberPickerFieldGoals2, 1);
		finish(2, FinishB.class);
		assertShown(R.id.linearFinishWinnerB, R.id.linearFinishDrawB, R.id.imageStarB);
		assertEquals("Eels", app.text(R.id.textFinishPlayerB));
		assertEquals("2", app.text(R.id.textFinishTriesB));
		assertEquals("1", app.text(R.id.textFinishConverSionsB));
		assertEquals("1", app.text(R.id.textFinishFieldGoalsB));
		assertEquals("11", app.text(R.id.textFinishTotalB));

		app.click(R.id.btnRestartB);
		assertTrue(app.screen() instanceof ScoreB);
		assertEquals("SCOREBOARD - 1st HALF", app.text(R.id.lblTitle));
		assertEquals("00:00", app.text(R.id.lblTime));
	}

	@Test
	public void rugbyLeagueDrawIsShownAndQuitReturnsHome() throws Exception {
		app.startRugbyLeague("Storm", "Eels");
		// Two halves at 0 each end in a draw.
		finish(2, FinishB.class);
		assertShown(R.id.linearFinishDrawB, R.id.linearFinishWinnerB, R.id.imageStarB);
		app.click(R.id.btnQuitB);
		assertTrue(app.screen() instanceof MainActivity.PlaceholderFragment);
	}
}
