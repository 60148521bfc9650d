/*
 * Plays a siren once and shows the end-of-first-quarter layout, then moves on to the scoreboard
 * after three seconds. Creating the view starts the sound. Each start schedules a timer whose
 * finish replaces this fragment in the container with a new ScoreA and records that swap on the
 * back stack. Pausing stops the siren, and the player is released when playback completes or when
 * the fragment is destroyed.
 */
package com.sb.fragments;

import android.content.Context;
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

public class AflEnd1Quarter extends Fragment {
	MediaPlayer _bSound;
	CountDownTimer _switchTimer;

	public enum State {
		winner, draw
	};

	AppCache _fragCache;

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

				// A stop does not fire the completion listener, so the stopped player stays held
				// until onDestroy releases it.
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

		// Runs 3000 ms with a 1000 ms interval; only onFinish acts, once, three seconds after the
		// start.
		_switchTimer = new CountDownTimer(3000, 1000) {

			public void onTick(long millisUntilFinished) {

			}

			public void onFinish() {
				FragmentManager fragmentManager = getFragmentManager();
				FragmentTransaction ft = fragmentManager.beginTransaction();
				Fragment newFragment = new ScoreA();
				ft.replace(R.id.container, newFragment, "ScoreA");
				// Pressing back on ScoreA pops this transaction and brings this screen back, so it
				// starts again.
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

	public void playSound() {

		_bSound = MediaPlayer.create(getActivity(),
				R.raw.afl_australian_rules_football_siren);

		_bSound.setLooping(false);
		_bSound.start();
		_bSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {

				doCleanUp();

			}
		});
	}

	/**
	 * Nulling the field after release lets the null check in onDestroy skip a player that was
	 * already freed on completion.
	 */
	private void doCleanUp() {
		_bSound.release();
		_bSound = null;

	}

	public AflEnd1Quarter() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		playSound();
		View rootView = inflater.inflate(
				R.layout.fragment_end_1st_quarter_afl, container, false);
		getActivity().getSharedPreferences(
				getString(R.string.app_name), Context.MODE_PRIVATE);
		_fragCache = (AppCache) getFragmentManager().findFragmentByTag(
				"AppCache");
		if (_fragCache == null) {
		}

		return rootView;
	}

}
