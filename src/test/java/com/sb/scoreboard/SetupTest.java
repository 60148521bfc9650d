/*
 * Walks both setup screens: the team-name checks, the volume bar, what Start stores, the opening
 * siren or whistle, and the 3 s screen that leads to the scoreboard, including after the app is
 * left or recreated. The last test checks each setup screen's back icon.
 */
package com.sb.scoreboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.widget.EditText;
import android.widget.SeekBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.sb.fragments.BetwenSettingAndScoreboardA;
import com.sb.fragments.BetwenSettingAndScoreboardB;
import com.sb.fragments.ScoreA;
import com.sb.fragments.ScoreB;
import com.sb.fragments.SettingA;

@RunWith(RobolectricTestRunner.class)
public class SetupTest {
	private final App app = new App();

	@After
	public void close() {
		app.close();
	}

	@Test
	public void aussieRulesSetupChecksNamesSavesTheGameAndSoundsTheSiren() {
		app.click(R.id.imgView1);
		EditText name1 = app.view(R.id.editTextPlayer1);
		EditText name2 = app.view(R.id.editTextPlayer2);

		// Start with both names empty reports only team 1's error. Team 2's error comes on the
		// next try, once team 1 has a name, and the screen stays put.
		app.click(R.id.btnStartGame);
		assertEquals(app.activity.getString(R.string.required_team1_name), name1.getError());
		assertNull(name2.getError());
		name1.setText("Hawks");
		// Typing in a name field plays the typing sound.
		assertTrue(app.playing(R.raw.typingmin));
		app.click(R.id.btnStartGame);
		assertNull(name1.getError());
		assertEquals(app.activity.getString(R.string.required_team2_name), name2.getError());
		assertTrue(app.screen() instanceof SettingA);

		SeekBar volume = app.view(R.id.seekbarSoundA);
		volume.setProgress(3);
		// The listener's stop-tracking callback is called by hand, as a finger lift would, and it
		// sets the music stream to the bar's 3.
		shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
		AudioManager audio = (AudioManager) app.activity.getSystemService(Context.AUDIO_SERVICE);
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		name2.setText("Swans");
		((android.widget.Spinner) app.view(R.id.spinnerTimeSet)).setSelection(1);
		app.click(R.id.btnStartGame);
		SharedPreferences prefs = app.prefs();
		assertEquals("Hawks", prefs.getString("name1", null));
		assertEquals("Swans", prefs.getString("name2", null));
		assertEquals(10, prefs.getInt("minute", 0));
		assertTrue(app.screen() instanceof BetwenSettingAndScoreboardA);
		assertTrue(app.playing(R.raw.afl_australian_rules_football_siren));
		// At 2.9 s the screen has not yet moved on.
		app.advance(2900);
		assertTrue(app.screen() instanceof BetwenSettingAndScoreboardA);
		// Left for the home screen and back, the screen waits its 3 s again.
		app.leave();
		// 3 s pass while the app is stopped, yet after comeBack the screen is still there and
		// needs another full 3 s.
		app.advance(3000);
		app.comeBack();
		assertTrue(app.screen() instanceof BetwenSettingAndScoreboardA);
		app.advance(3000);
		assertTrue(app.screen() instanceof ScoreA);
	}

	@Test
	public void rugbyLeagueSetupSavesHalvesAndBlowsTheWhistle() {
		app.setup(R.id.imgView2, R.id.editTextPlayer1B, "Storm", R.id.editTextPlayer2B, "Eels",
				R.id.spinnerTimeSetB, 3, R.id.btnStartGameB);
		assertEquals(30, app.prefs().getInt("minute", 0));
		assertEquals("Eels", app.prefs().getString("name2", null));
		assertTrue(app.screen() instanceof BetwenSettingAndScoreboardB);
		assertTrue(app.playing(R.raw.nrl_whistle_sound_effect));
		// A recreate during the waiting screen must not stop it from reaching the scoreboard after
		// 3 s.
		app.recreate();
		app.advance(3000);
		assertTrue(app.screen() instanceof ScoreB);
	}

	@Test
	public void setupBackIconsReturnHome() {
		int[][] screens = { { R.id.imgView1, R.id.btnIconGoBack }, { R.id.imgView2, R.id.btnIconGoBackB } };
		for (int[] screen : screens) {
			// Each pair opens a setup screen and then taps its back icon.
			app.click(screen[0]);
			app.click(screen[1]);
			assertTrue(app.screen() instanceof MainActivity.PlaceholderFragment);
		}
	}
}
