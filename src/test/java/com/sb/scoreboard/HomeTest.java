/*
 * Checks the home screen: the font on its text, that each of four buttons opens its own screen,
 * and which taps make the click sound. Back on home must send the app away. The second test times
 * a double tap on Robolectric's clock to show that both clicks play, each for its full SOUND_MS.
 */
package com.sb.scoreboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyTypeface;

import com.sb.fragments.HighScoreA;
import com.sb.fragments.HighScoreB;
import com.sb.fragments.SettingA;
import com.sb.fragments.SettingB;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	private final App app = new App();

	@After
	public void close() {
		app.close();
	}

	@Test
	public void homeScreenLeadsToEachScreenAndBackSendsTheAppAway() {
		assertEquals(MainActivity.PlaceholderFragment.class, app.screen().getClass());
		TextView word = app.view(R.id.textviewAussieRulesHighScores);
		ShadowLegacyTypeface font = Shadow.extract(word.getTypeface());
		// Robolectric records the asset path the Typeface was built from, so the family name read
		// back is that path.
		assertEquals("fonts/EtelkaNarrowTextPro.otf", font.getFontDescription().getFamilyName());

		int[] buttons = { R.id.imgView1, R.id.imgView2, R.id.imageviewAussieRulesHighScores,
				R.id.imageviewRugbyLeagueHighScores };
		Class<?>[] screens = { SettingA.class, SettingB.class, HighScoreA.class, HighScoreB.class };
		for (int i = 0; i < buttons.length; i++) {
			View button = app.view(buttons[i]);
			assertEquals(View.VISIBLE, button.getVisibility());
			app.click(buttons[i]);
			assertEquals(screens[i], app.screen().getClass());
			// Only the setup buttons click.
			assertEquals(i < 2, app.playing(R.raw.mouse_click_sound_effect));
			// The click must end before the next pass, or its sound would still be playing and
			// break the false expected for the high-score buttons.
			app.advance(App.SOUND_MS);
			// popBackStack is asynchronous; idle runs it before the next button is looked up.
			app.activity.getSupportFragmentManager().popBackStack();
			app.idle();
		}

		// On the home screen Back must move the task to the background.
		app.activity.onBackPressed();
		assertTrue(shadowOf(app.activity).isTaskMovedToBack());
	}

	@Test
	public void aDoubleTapOnASetupButtonPlaysBothClicksToTheEnd() {
		View button = app.view(R.id.imgView1);
		button.performClick();
		// The second tap comes 100 ms later, before the screen has moved on.
		SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 100);
		button.performClick();
		app.advance(App.SOUND_MS - 100);
		assertEquals(SettingA.class, app.screen().getClass());
		assertTrue(app.playing(R.raw.mouse_click_sound_effect));
		app.advance(100);
		assertFalse(app.playing(R.raw.mouse_click_sound_effect));
	}
}
