/*
 * Shows a short end-of-half screen. It plays a whistle once when its view is created, then
 * switches to ScoreB three seconds after each start. The completion listener releases the player
 * and clears _bSound, so the null checks in onPause and onDestroy skip a player that has already
 * been freed.
 */
package com.sb.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sb.scoreboard.R;

public class NrlEnd1stHalf extends Fragment {
	/**
	 * Non-null only from playSound until the sound completes or the fragment is destroyed.
	 */
	MediaPlayer _bSound;
	/**
	 * Created anew in every onStart, so onStop only ever cancels the one most recently scheduled.
	 */
	CountDownTimer _switchTimer;
	AppCache _fragCache;
	private SharedPreferences mSetting;

	public enum State {
		winner, draw
	};

	@Override
	public void onDestroy() {
		if (_bSound != null)
			_bSound.release();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		// The null check must come first; isPlaying would be called on a player that the
		// completion listener has already released and cleared.
		if (_bSound != null)
			if (_bSound.isPlaying())
				_bSound.stop();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
		// After three seconds, move on to the ScoreB screen
		_switchTimer = new CountDownTimer(3000, 1000) {
			@Override
			public void onFinish() {
				FragmentTransaction ft = getFragmentManager()
						.beginTransaction();
				// The tag "ScoreB" lets other code find the new fragment, and the back-stack entry
				// means Back restores this screen, whose onStart then schedules the switch again.
				ft.replace(R.id.container, new ScoreB(),
						"ScoreB");
				ft.addToBackStack("SettingB");
				ft.commit();
			}

			@Override
			public void onTick(long millisUntilFinished) {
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
		// MediaPlayer.create returns a player that is already prepared, so start can follow
		// immediately without a prepare call.
		_bSound = MediaPlayer.create(this.getActivity(),
				R.raw.nrl_whistle_sound_effect);
		_bSound.setLooping(false);
		_bSound.start();

		_bSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				_bSound.release();
				_bSound = null;

			}
		});

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Called on every view creation, so the whistle plays again whenever this screen's view is
		// rebuilt, for example after a back-stack pop.
		playSound();
		View rootView = inflater.inflate(
				R.layout.fragment_end_1st_hafl_nrl, container, false);
		mSetting = this.getActivity().getSharedPreferences(
				getString(R.string.app_name), Context.MODE_PRIVATE);
		_fragCache = (AppCache) getFragmentManager().findFragmentByTag(
				"AppCache");
		if (_fragCache == null) {
		}

		return rootView;
	}

}
