/*
 * Holds match settings and results in a Fragment that other screens look up by the tag "AppCache",
 * so several screens share one set of values. Most members are plain getter and setter pairs with
 * no checks. The two sound getters instead create their MediaPlayer on first call and return the
 * same instance afterwards. Their completion listeners stop and re-prepare the player so that one
 * instance can be started again after each playback.
 */
package com.sb.fragments;

import android.media.MediaPlayer;
import android.support.v4.app.Fragment;

import com.sb.scoreboard.R;

public class AppCache extends Fragment {
	/**
	 * Starts at 15 until a setter changes it; the other numbers start at 0, and the strings and
	 * players start at null.
	 */
	private int minutePlay = 15;
	private boolean isDraw;
	private boolean isDrawB;
	private int _countMinuteA;
	private int _countMinuteB;
	private String nameTeam1;
	private String nameTeam2;
	private MediaPlayer soundClick;
	private MediaPlayer soundTyping;
	private String nameTeamWin;
	private String nameTeamWinB;
	private int goalWin;
	private int pointWin;
	private int tries;
	private int conversions;
	private int fieldGoals;

	public String getNameTeam1() {
		return nameTeam1;
	}

	public void setNameTeam1(String nameTeam1) {
		this.nameTeam1 = nameTeam1;
	}

	public String getNameTeam2() {
		return nameTeam2;
	}

	public void setNameTeam2(String nameTeam2) {
		this.nameTeam2 = nameTeam2;
	}

	public int getMinutePlay() {
		return minutePlay;
	}

	public void setMinutePlay(int minutePlay) {
		this.minutePlay = minutePlay;
	}

	public boolean isDraw() {
		return isDraw;
	}

	public void setDraw(boolean isDraw) {
		this.isDraw = isDraw;
	}

	public String getNameTeamWin() {
		return nameTeamWin;
	}

	public void setNameTeamWin(String nameTeamWin) {
		this.nameTeamWin = nameTeamWin;
	}

	public int getGoalWin() {
		return goalWin;
	}

	public void setGoalWin(int goalWin) {
		this.goalWin = goalWin;
	}

	public int getPointWin() {
		return pointWin;
	}

	public void setPointWin(int pointWin) {
		this.pointWin = pointWin;
	}

	public MediaPlayer getSoundClick() {

		if (soundClick == null) {
			// MediaPlayer.create takes its context from getActivity(), so the first call must come
			// while this fragment is attached.
			soundClick = MediaPlayer.create(getActivity(), R.raw.click2);

			soundClick.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					// A completed player must be stopped and prepared again before start works a
					// second time; if prepare throws, the exception is ignored and the player
					// stays stopped.
					soundClick.stop();
					try {
						soundClick.prepare();
					} catch (Exception ex) {
					}

				}
			});
		}
		return soundClick;
	}

	/**
	 * Passing null makes the next getSoundClick create a fresh player with its own listener.
	 */
	public void setSoundClick(MediaPlayer soundClick) {
		this.soundClick = soundClick;
	}

	public MediaPlayer getSoundTyping() {

		if (soundTyping == null) {
			soundTyping = MediaPlayer.create(getActivity(), R.raw.typingmin);
			// Plays once per start, and completion resets it the same way as the click sound.
			soundTyping.setLooping(false);
			soundTyping.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					soundTyping.stop();
					try {
						soundTyping.prepare();
					} catch (Exception ex) {
					}

				}
			});
		}

		// Callers get the shared instance, so a start from one screen and a start from another act
		// on the same player.
		return soundTyping;
	}

	public void setSoundTyping(MediaPlayer soundTyping) {
		this.soundTyping = soundTyping;
	}

	public String getNameTeamWinB() {
		return nameTeamWinB;
	}

	public void setNameTeamWinB(String nameTeamWinB) {
		this.nameTeamWinB = nameTeamWinB;
	}

	public int getTries() {
		return tries;
	}

	public void setTries(int tries) {
		this.tries = tries;
	}

	public int getConversions() {
		return conversions;
	}

	public void setConversions(int conversions) {
		this.conversions = conversions;
	}

	public int getFieldGoals() {
		return fieldGoals;
	}

	public void setFieldGoals(int fieldGoals) {
		this.fieldGoals = fieldGoals;
	}

	public boolean isDrawB() {
		return isDrawB;
	}

	public void setDrawB(boolean isDrawB) {
		this.isDrawB = isDrawB;
	}

	public int get_countMinuteA() {
		return _countMinuteA;
	}

	public void set_countMinuteA(int _countMinuteA) {
		this._countMinuteA = _countMinuteA;
	}

	public int get_countMinuteB() {
		return _countMinuteB;
	}

	public void set_countMinuteB(int _countMinuteB) {
		this._countMinuteB = _countMinuteB;
	}

}
