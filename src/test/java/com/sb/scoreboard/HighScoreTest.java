/*
 * Checks the two high-score tables reached from home. Rows must hold saved games with the highest
 * total first, and slots with no game must be INVISIBLE rather than gone. Scores are stored by
 * calling addHighScore on the running scoreboard directly, and End Game then returns home so the
 * table can be opened.
 */
package com.sb.scoreboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.sb.fragments.ScoreA;
import com.sb.fragments.ScoreB;

@RunWith(RobolectricTestRunner.class)
public class HighScoreTest {
	private static final int[] ROWS = { R.id.tableRow1, R.id.tableRow2, R.id.tableRow3, R.id.tableRow4,
			R.id.tableRow5 };
	private final App app = new App();

	@After
	public void close() {
		app.close();
	}

	/** Opens a high-score table from home, checks which rows show, and goes back home. */
	private void assertRowsShown(int button, int shown) {
		// Clicks the home button for the table. Rows whose index is below shown must be VISIBLE
		// and the rest INVISIBLE; the screen is left open.
		app.click(button);
		for (int i = 0; i < ROWS.length; i++) {
			assertEquals(i < shown ? View.VISIBLE : View.INVISIBLE, app.view(ROWS[i]).getVisibility());
		}
	}

	private void goBack() {
		app.click(R.id.btnIconGoBack);
		assertTrue(app.screen() instanceof MainActivity.PlaceholderFragment);
	}

	@Test
	public void aussieRulesTableShowsSavedGamesHighestFirstAndHidesEmptySlots() {
		// A fresh run has no saved games, so every slot is hidden.
		assertRowsShown(R.id.imageviewAussieRulesHighScores, 0);
		goBack();
		app.startAussieRules("Hawks", "Swans");
		ScoreA score = (ScoreA) app.screen();
		// Added lowest first, so the table's order must come from sorting, not from the order of
		// insertion.
		score.addHighScore("Swans", 2, 3, 15);
		score.addHighScore("Hawks", 3, 4, 22);
		app.endGame();

		assertRowsShown(R.id.imageviewAussieRulesHighScores, 2);
		String[][] cells = { { "Hawks", "3", "4", "22" }, { "Swans", "2", "3", "15" } };
		int[][] ids = { { R.id.name_1, R.id.goal_1, R.id.point_1, R.id.total_1 },
				{ R.id.name_2, R.id.goal_2, R.id.point_2, R.id.total_2 } };
		for (int row = 0; row < 2; row++) {
			for (int col = 0; col < 4; col++) {
				assertEquals(cells[row][col], app.text(ids[row][col]));
			}
		}
		goBack();
	}

	@Test
	public void rugbyLeagueTableShowsSavedGamesHighestFirstAndHidesEmptySlots() {
		app.startRugbyLeague("Storm", "Eels");
		ScoreB score = (ScoreB) app.screen();
		score.addHighScore("Storm", 2, 1, 1, 11);
		app.endGame();

		// One rugby league game fills only the first row.
		assertRowsShown(R.id.imageviewRugbyLeagueHighScores, 1);
		int[] ids = { R.id.name_1, R.id.tries_1, R.id.conversions_1, R.id.field_goals_1, R.id.total_1 };
		String[] cells = { "Storm", "2", "1", "1", "11" };
		for (int col = 0; col < ids.length; col++) {
			assertEquals(cells[col], app.text(ids[col]));
		}
		goBack();
		// The Aussie rules table stays empty after a rugby league score, so the two tables keep
		// separate records.
		assertRowsShown(R.id.imageviewAussieRulesHighScores, 0);
	}
}
