/*
 * Shows the end-of-match result for the A scoreboard. onCreateView reads the winner's name, goals
 * and points from the app's shared preferences, derives a total, plays a crowd cheer once, and
 * runs a chained zoom of background, result panel and star. Everything past inflation depends on
 * an AppCache fragment found by tag, which supplies the click sound and the minute counter;
 * without it the bare layout is returned. The boolean stored under "isWraw" picks the winner or
 * the draw panel, and the Restart and Quit buttons leave the screen by popping the fragment back
 * stack.
 */
package com.sb.fragments;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sb.scoreboard.R;

public class FinishA extends Fragment 
{
	/**
	 * Selects which result panel and which text animator StartAnimation uses after the background
	 * zoom; FinishB reuses it.
	 */
	public enum State
	{
		winner,
		draw
	}
	TextView textFinishPlayer;
	TextView textFinishGoal;
	TextView textFinishPoints;
	TextView textFinishTotal;
	ImageView imageBackground;
	ImageView imageStar;
	LinearLayout linearWinnerText;
	LinearLayout linearDrawText;
	Button btnRestart;
	Button btnQuit;
	/**
	 * One-shot cheer player. It stays null when the view is rebuilt from saved state, and it is
	 * set back to null once playback completes, so the null checks in onPause, onDestroy and the
	 * button handlers skip a released player.
	 */
	MediaPlayer _bSound;
	/**
	 * Looked up in onCreateView. The button handlers use it without a null check, which holds
	 * because the buttons are wired only when the lookup succeeded.
	 */
	AppCache _fragCache;
	private SharedPreferences mSetting;
	public FinishA() 
	{
		
	}
	
	@Override
	public void onDestroy() 
	{
		
		// Only a player that has not finished is still held here; the completion listener has
		// already released and cleared a finished one.
		if(_bSound != null)
			_bSound.release();
		super.onDestroy();
	}
	
	
	@Override
	public void onPause() 
	{
		// Stops the cheer when the fragment leaves the foreground. The player is not released
		// here but in onDestroy.
		if(_bSound != null && _bSound.isPlaying())
			_bSound.stop();
		super.onPause();
	}
	
	
	
	@Override
	public void onResume() 
	{
	
		super.onResume();
	}
	
	@Override
	public void onStart() 
	{
		
		super.onStart();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		 View rootView = inflater.inflate(R.layout.fragment_finish_a, container, false);
		 
		 mSetting = getActivity().getSharedPreferences(getString(R.string.app_name),
			    		Context.MODE_PRIVATE);
		 _fragCache = (AppCache) getFragmentManager().findFragmentByTag("AppCache");
		 if(_fragCache != null)
		 {
			 GetID(rootView);
			 // The cheer plays only on a fresh creation, not when the fragment is rebuilt from
			 // saved state.
			 if (savedInstanceState == null)
			 {
				 _bSound = MediaPlayer.create(getActivity(),R.raw.crowd_cheer_sound_effect);
				 _bSound.setLooping(false);
				 _bSound.start();
				 _bSound.setOnCompletionListener(new OnCompletionListener() {
				        public void onCompletion(MediaPlayer mp) {
				            // Releasing here and nulling the field keeps onDestroy from releasing
				            // the same player a second time.
				            _bSound.release();
				            _bSound=null;
				        }
				     });
			 }
			 // Missing keys fall back to an empty name and zero scores.
			 String playername = mSetting.getString("nameWin", "");
			 int goal = mSetting.getInt("goalWin", 0);
			 int point = mSetting.getInt("pointWin", 0);
			 
			 String goals = String.valueOf(goal);
			 String points = String.valueOf(point);
			 // A goal counts six and a point one; for example, 2 goals and 3 points give 2*6+3 =
			 // 15.
			 String total = String.valueOf((goal * 6) + point);
			 
			 // Defaults to true, so with no stored flag the draw panel is shown.
			 boolean isDraw = mSetting.getBoolean("isWraw", true);
			 if(!isDraw)
			 {
				 AnimationFinishWinner(rootView,playername,goals,points,total); 
			 }
			 else AnimationFinishDraw(rootView);
		 }	
		return rootView;
	}
	/**
	 * Binds the A-suffixed views and wires both buttons. It must run before the Animation methods,
	 * which write to these fields.
	 */
	void GetID(View rootView)
	{
		linearDrawText = (LinearLayout) rootView.findViewById(R.id.linearFinishDrawA);
		linearWinnerText = (LinearLayout) rootView.findViewById(R.id.linearFinishWinnerA);
		imageBackground = (ImageView) rootView.findViewById(R.id.imageBackgroundFinishA);
		imageStar = (ImageView) rootView.findViewById(R.id.imageStarA);
		textFinishPlayer = (TextView) rootView.findViewById(R.id.textFinishPlayerA);
		textFinishGoal = (TextView) rootView.findViewById(R.id.textFinishGoalA);
		textFinishPoints = (TextView) rootView.findViewById(R.id.textFinishPointsA);
		textFinishTotal = (TextView) rootView.findViewById(R.id.textFinishTotalA);
		
		btnRestart = (Button) rootView.findViewById(R.id.btnRestartA);
		btnRestart.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Restart resets this side's minute counter and the ScoreA fragment's second
				// counter, then pops the top back stack entry.
				_fragCache.getSoundClick().start();
				_fragCache.set_countMinuteA(0);
				if(_bSound != null &&_bSound.isPlaying())
					_bSound.stop();
				ScoreA scoreA =(ScoreA) getFragmentManager().findFragmentByTag("ScoreA");
				scoreA.setSecondCount(0);
				getFragmentManager().popBackStack();
			}
		});
		btnQuit = (Button) rootView.findViewById(R.id.btnQuitA);
		btnQuit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				_fragCache.getSoundClick().start();
				if(_bSound != null && _bSound.isPlaying())
					_bSound.stop();
				// The inclusive pop removes the entry named "Home" and every entry above it.
				getFragmentManager().popBackStack("Home", FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}
		});
		
	}
	void AnimationFinishWinner(View rootView,String playername,String goal,String points, String total)
	{
		textFinishPlayer.setText(playername);
		textFinishGoal.setText(goal);
		textFinishPoints.setText(points);
		textFinishTotal.setText(total);
		// Any exception from loading or starting the animators is swallowed, so the screen still
		// shows with the text already set.
		try
		{
			StartAnimation(State.winner);
		}
		catch (Exception e) {
			
		}
	}
	void AnimationFinishDraw(View rootView)
	{
		try
		{
			StartAnimation(State.draw);
		}
		catch (Exception e) {
			
		}
	}
	/**
	 * Runs three animators in sequence through listeners: the background zoom, then on its end the
	 * chosen panel's zoom, then on that end the star's zoom. Each animator is loaded only when its
	 * predecessor ends, so the panel and star stay hidden until their turn.
	 */
	void StartAnimation(final State state)
	{
		Animator zoomAnimationBackground = AnimatorInflater.
			loadAnimator(getActivity(), R.drawable.zoom_image_background_finish);
		zoomAnimationBackground.setTarget(imageBackground);
		zoomAnimationBackground.addListener(new AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {
				// Hides both panels and the star as the background zoom begins, so no part of the
				// result shows before that zoom finishes.
				linearWinnerText.setVisibility(View.GONE);
				linearDrawText.setVisibility(View.GONE);
				imageStar.setVisibility(View.GONE);
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animator animation) 
			{
				Animator zoomAnimationText = null ;
				if(state == State.winner)
				{
					linearWinnerText.setVisibility(View.VISIBLE);
					zoomAnimationText =AnimatorInflater.
						loadAnimator(getActivity(), R.drawable.zoom_text_finish_winner);
					zoomAnimationText.setTarget(linearWinnerText);
				}
				else
				{
					linearDrawText.setVisibility(View.VISIBLE);
					zoomAnimationText =AnimatorInflater.
						loadAnimator(getActivity(), R.drawable.zoom_text_finish_draw);
					zoomAnimationText.setTarget(linearDrawText);
				}
				zoomAnimationText.addListener(new AnimatorListener() {
					
					@Override
					public void onAnimationStart(Animator animation) {
						
					}
					
					@Override
					public void onAnimationRepeat(Animator animation) {
						
					}
					
					@Override
					public void onAnimationEnd(Animator animation) 
					{
						// The star is made visible just before its own zoom starts, as the last
						// step of the chain.
						imageStar.setVisibility(View.VISIBLE);
						Animator zoomAnimationStar= AnimatorInflater.
					    		loadAnimator(getActivity(), R.drawable.zoom_star_finish);
						zoomAnimationStar.setTarget(imageStar);
						zoomAnimationStar.start();
					}
					
					@Override
					public void onAnimationCancel(Animator animation) {
						
					}
				});
				zoomAnimationText.start();
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
				
			}
		});
		zoomAnimationBackground.start();
	}
	/**
	 * Alternative cheer player that loops until the task is cancelled; onCancelled is the only
	 * place it is released.
	 */
	public class AFLWInSound extends AsyncTask<Void, Void, Void>
	{
		MediaPlayer player;
		@Override
		protected Void doInBackground(Void... params) 
		{
			player = MediaPlayer.create(getActivity(), R.raw.crowd_cheer_sound_effect);
			player.setLooping(true); // Set looping 
			player.start(); 
			return null;
		}
		@Override
		protected void onCancelled() 
		{
			player.release();
			super.onCancelled();
		}
		
	}
}
