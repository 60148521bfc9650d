/*
 * Wraps one Robolectric-built MainActivity so tests can tap, type, drag and wait as a user would,
 * then read back screens, text, stored preferences and playing sounds. Work posted to the main
 * looper runs only when idle() or advance() is called, so each action is followed by one of them.
 * The scoreboard clock is the exception: waitUntil polls it in real time. A shadow listener
 * records every media player created, so playing() can tell which sound is audible. Each test
 * builds one App and calls close() afterwards.
 */
package com.sb.scoreboard;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Drives the app from its start as a person would, for the tests. */
public class App {
	/**
	 * Every placeholder sound lasts this long on Robolectric's clock, longer than the finish
	 * screens' zooms, which move that clock on as they run.
	 */
	public static final int SOUND_MS = 5000;

	/**
	 * Drives the activity's lifecycle. recreate swaps in a new activity, which is why activity is
	 * a field refreshed from controller.get().
	 */
	private final ActivityController<MainActivity> controller;
	public MainActivity activity;
	/**
	 * A copy-on-write list accepts adds while playing() is iterating without throwing
	 * ConcurrentModificationException. Players are never removed; finished ones fail
	 * isReallyPlaying.
	 */
	private final List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<ShadowMediaPlayer>();

	public App() {
		// Robolectric's media player needs to be told the sounds' length.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(SOUND_MS, 0));
		// Registered before setup() so that players the activity creates while it starts are
		// recorded too.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		idle();
	}

	/** Stops whatever clock is still running. */
	public void close() {
		controller.pause().stop();
	}

	/** Recreates the activity, as a rotation does. */
	public void recreate() {
		controller.recreate();
		activity = controller.get();
		idle();
	}

	/** Sends the app to the background, as the Home button does. */
	public void leave() {
		// The activity is kept rather than destroyed, so comeBack resumes this same instance and
		// the Bundle is not read back.
		controller.pause().stop().saveInstanceState(new Bundle());
	}

	/** Brings the app back from the background. */
	public void comeBack() {
		controller.restart().resume();
		idle();
	}

	public void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public void advance(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Waits for the scoreboard's clock, which runs on real time. */
	public void waitUntil(BooleanSupplier condition) throws InterruptedException {
		// The 10 s limit is wall-clock time. Each pass first runs pending main-thread work, then
		// tests the condition, and sleeps 20 ms between passes.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		// One last check after the deadline, so a condition met during the final sleep still
		// passes; otherwise the test fails with "timed out".
		assertTrue("timed out", condition.getAsBoolean());
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T view(int id) {
		// The cast is unchecked, so a wrong T fails as a ClassCastException at the caller's
		// assignment, and an id not on screen gives null.
		return (T) activity.findViewById(id);
	}

	public String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	public void click(int id) {
		view(id).performClick();
		idle();
	}

	public Fragment screen() {
		// The fragment currently in R.id.container. Tests compare its class or identity to follow
		// screen changes.
		return activity.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	public SharedPreferences prefs() {
		return activity.getSharedPreferences(activity.getString(R.string.app_name), Context.MODE_PRIVATE);
	}

	/** True while the given raw sound plays. */
	public boolean playing(int rawId) {
		// Only players whose data source equals this android.resource URI for the raw id match; a
		// player set up from any other form of source does not.
		DataSource sound = DataSource.toDataSource("android.resource://com.sb.scoreboard/" + rawId);
		for (ShadowMediaPlayer player : players) {
			if (sound.equals(player.getDataSource()) && player.isReallyPlaying()) {
				return true;
			}
		}
		return false;
	}

	/** Ends a running game from its scoreboard: End Game, then Yes. */
	public void endGame() {
		click(R.id.btnEndGame);
		// The dialog's Yes is clicked on the dialog itself because click(id) looks only in the
		// activity's views. idle then runs the return home.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
		idle();
	}

	/** Fills a setup screen and taps Start. */
	public void setup(int settingButton, int name1Field, String name1, int name2Field, String name2,
			int spinner, int position, int startButton) {
		// The setting button opens the setup screen first, and only then are its fields filled.
		// Position 0 is the spinner's first choice.
		click(settingButton);
		((TextView) view(name1Field)).setText(name1);
		((TextView) view(name2Field)).setText(name2);
		((Spinner) view(spinner)).setSelection(position);
		click(startButton);
	}

	/** From the home screen through the Aussie rules setup to the scoreboard. */
	public void startAussieRules(String name1, String name2) {
		setup(R.id.imgView1, R.id.editTextPlayer1, name1, R.id.editTextPlayer2, name2, R.id.spinnerTimeSet, 0,
				R.id.btnStartGame);
		// 3 s lets the screen shown after Start move on to the scoreboard.
		advance(3000);
	}

	/** From the home screen through the rugby league setup to the scoreboard. */
	public void startRugbyLeague(String name1, String name2) {
		setup(R.id.imgView2, R.id.editTextPlayer1B, name1, R.id.editTextPlayer2B, name2, R.id.spinnerTimeSetB, 0,
				R.id.btnStartGameB);
		advance(3000);
	}

	/** Drags a wheel up by the given number of item heights. */
	public void drag(int wheelId, int items) {
		View wheel = view(wheelId);
		// Distance is items times the wheel view's own height, sent as negative y. For example, 3
		// items on a 120 px wheel give a 360 px upward drag.
		float distance = items * wheel.getHeight();
		long now = SystemClock.uptimeMillis();
		// All three events share one timestamp, so the gesture takes no time.
		wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 0, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, -distance, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, -distance, 0));
		idle();
	}

	/** Moves a running scoreboard's clock to the given second; the clock's next tick counts on. */
	public void setClock(int second) throws Exception {
		// Reflection on the current screen's class, so the screen must be a scoreboard declaring
		// an int secondCount; any other screen throws NoSuchFieldException.
		Field count = screen().getClass().getDeclaredField("secondCount");
		count.setAccessible(true);
		count.setInt(screen(), second);
	}

	/** Lets the scoreboard's current period run out (5 minutes, the first choice at setup). */
	public void endPeriod() throws Exception {
		Fragment scoreboard = screen();
		// 299 s, so the next tick reaches 300 s, the end of a 5-minute period.
		setClock(5 * 60 - 1);
		// The screen is captured before waiting, so a switch to a break screen ends the wait, as
		// does the siren or whistle starting.
		waitUntil(() -> screen() != scoreboard || playing(R.raw.afl_australian_rules_football_siren)
				|| playing(R.raw.whistle_sound_effect));
	}

	/** Plays the given number of periods, each but the last followed by its 3 s break. */
	public void playPeriods(int periods) throws Exception {
		// Each pass but the last leaves a 3 s break to return to the scoreboard. For example,
		// playPeriods(4) ends 4 periods with 3 breaks between them.
		for (int i = 1; i <= periods; i++) {
			endPeriod();
			if (i < periods) {
				advance(3000);
			}
		}
	}
}
