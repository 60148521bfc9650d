/*
 * Plays a siren once and shows the end-of-second-quarter layout, then hands over to the scoreboard
 * after three seconds. onCreateView inflates the layout and starts the sound, and it looks up the
 * shared AppCache fragment by its tag. onStart schedules a timer that replaces this fragment in
 * the container with a new ScoreA, and onStop cancels that timer.
 */
package com.sb.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sb.scoreboard.R;

public class AflEnd2ndQuarter extends Fragment {
	public enum State {
		winner, draw
	};

	private SharedPreferences mSetting;
	AppCache _fragCache;
	MediaPlayer _bSound;
	CountDownTimer _switchTimer;

	@Override
	public void onDestroy() {

		if (_bSound != null)
			doCleanUp();
		super.onDestroy();

	}

	@Override
	public void onPause() {
		if (_bSound != null) {
			if (_bSound.isPlaying()) {

				// Stopping does not trigger onCompletion, so release is left to onDestroy.
				_bSound.stop();

			}
		}
		super.onPause();
	}

	@Override
	public void onResume() {

		super.onResume();
	}

	@Override
	public void onStart() {

		super.onStart();

		_switchTimer = new CountDownTimer(3000, 1000) {

			public void onTick(long millisUntilFinished) {

			}

			public void onFinish() {
				// CountDownTimer calls back on the thread that started it, here the main thread.
				// onStop cancels the timer first, so this commit only runs while the fragment is
				// started.
				FragmentManager fragmentManager = getFragmentManager();
				FragmentTransaction ft = fragmentManager.beginTransaction();
				Fragment newFragment = new ScoreA();
				ft.replace(R.id.container, newFragment, "ScoreA");
				// The back-stack entry is named "SettingA", which a pop by name can target.
				ft.addToBackStack("SettingA");
				ft.commit();

			}
		}.start();

	}

	/**
	 * Cancels the switch, so it never runs on a stopped screen; the next start schedules it again.
	 */
	@Override
	public void onStop() {
		_switchTimer.cancel();
		super.onStop();
	}

	public AflEnd2ndQuarter() {

	}

	public void playSound() {

		_bSound = MediaPlayer.create(getActivity(),
				R.raw.afl_australian_rules_football_siren);

		_bSound.setLooping(false);
		_bSound.start();
		// Releasing on completion frees the player as soon as the siren ends, even while the
		// screen stays up.
		_bSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {

				doCleanUp();

			}
		});
	}

	private void doCleanUp() {
		// Nulling the field after release means onDestroy's null check skips an already freed
		// player, so release never runs twice.
		_bSound.release();
		_bSound = null;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		playSound();
		View rootView = inflater.inflate(
				R.layout.fragment_end_2nd_quarter_afl, container, false);

		mSetting = getActivity().getSharedPreferences(
				getString(R.string.app_name), Context.MODE_PRIVATE);
		_fragCache = (AppCache) getFragmentManager().findFragmentByTag(
				"AppCache");
		if (_fragCache == null) {

		}

		return rootView;
	}

}
