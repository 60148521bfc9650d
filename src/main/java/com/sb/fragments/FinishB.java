/*
 * Shows the end-of-match result for the B scoreboard. onCreateView reads the winner's name, tries,
 * conversions and field goals from shared preferences, totals them, plays a crowd cheer once, and
 * starts a chained zoom of background, result panel and star. Setup past inflation runs only when
 * an AppCache fragment is found by tag; that fragment provides the click sound and minute counter
 * B. The "isWraw" flag chooses the winner or the draw panel, and Restart and Quit both reset the
 * minute counter before popping the back stack.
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

public class FinishB extends Fragment 
{
	TextView textFinishPlayer;
	TextView textFinishTries;
	TextView textFinishConversions;
	TextView textFinishFieldGoals;
	TextView textFinishTotal;
	ImageView imageBackground;
	ImageView imageStar;
	LinearLayout linearWinnerText;
	LinearLayout linearDrawText;
	Button btnRestart;
	Button btnQuit;
	/**
	 * Cheer player for this screen. It is null when the fragment was rebuilt from saved state, or
	 * after playback finished.
	 */
	MediaPlayer _bSound;
	AppCache _fragCache;
	/**
	 * Preferences file named by the app_name string; this class only reads from it.
	 */
	SharedPreferences mSetting;
	public FinishB() 
	{
		
		
	}
	@Override
	public void onDestroy() 
	{
		// A player that completed on its own was already released and cleared by its completion
		// listener, so this releases only one that is still held.
		if(_bSound != null)
			_bSound.release();
		super.onDestroy();
	}
	
	
	@Override
	public void onPause() {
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		 View rootView = inflater.inflate(R.layout.fragment_finish_b, container, false);
		 mSetting = getActivity().getSharedPreferences(getString(R.string.app_name),
		    		Context.MODE_PRIVATE);
		 _fragCache = (AppCache) getFragmentManager().findFragmentByTag("AppCache");
		 if(_fragCache != null)
		 {
			 GetID(rootView);
			 
			 // Skipping creation on restore keeps the cheer from replaying after a configuration
			 // change such as rotation.
			 if (savedInstanceState == null)
			 {
				 _bSound = MediaPlayer.create(getActivity(),R.raw.crowd_cheer_sound_effect);
				 _bSound.setLooping(false);
				 _bSound.start();
				 _bSound.setOnCompletionListener(new OnCompletionListener() {
				        public void onCompletion(MediaPlayer mp) {
				            // Clearing the field after release stops onPause, onDestroy and the
				            // buttons from calling into a released player.
				            _bSound.release();
				            _bSound=null;
				        }
				     });
			 }
			 String playername = mSetting.getString("nameWin", "");
			 int tries = mSetting.getInt("triesWin", 0);
			 int conversion = mSetting.getInt("conversionsWin", 0);
			 int fieldgoals = mSetting.getInt("fieldGoalsWin", 0);
			 
			 String triesStr = String.valueOf(tries);
			 String conversionStr = String.valueOf(conversion);
			 String fieldgoalsStr = String.valueOf(fieldgoals);
			 // A try counts four, a conversion two and a field goal one; for example, 3 tries, 2
			 // conversions and 1 field goal give 12+4+1 = 17.
			 String totalStr = String.valueOf((tries * 4) + (conversion * 2) + fieldgoals);
			 
			 // When the key is absent, the default of true selects the draw screen.
			 boolean isDraw = mSetting.getBoolean("isWraw", true);
			 if(!isDraw)
			 {
				 AnimationFinishWinner(rootView,playername,triesStr,conversionStr,fieldgoalsStr,totalStr); 
			 }
			 else AnimationFinishDraw(rootView);
		 }
		 
		return rootView;
	}
	/**
	 * Binds the B-suffixed views and wires both buttons. It must run before the Animation methods,
	 * which write to the views bound here.
	 */
	void GetID(View rootView)
	{
		linearDrawText = (LinearLayout) rootView.findViewById(R.id.linearFinishDrawB);
		linearWinnerText = (LinearLayout) rootView.findViewById(R.id.linearFinishWinnerB);
		imageBackground = (ImageView) rootView.findViewById(R.id.imageBackgroundFinishB);
		imageStar = (ImageView) rootView.findViewById(R.id.imageStarB);
		textFinishPlayer = (TextView) rootView.findViewById(R.id.textFinishPlayerB);
		textFinishTries = (TextView) rootView.findViewById(R.id.textFinishTriesB);
		textFinishConversions = (TextView) rootView.findViewById(R.id.textFinishConverSionsB);
		textFinishFieldGoals = (TextView) rootView.findViewById(R.id.textFinishFieldGoalsB);
		textFinishTotal = (TextView) rootView.findViewById(R.id.textFinishTotalB);
		
		
		btnRestart = (Button) rootView.findViewById(R.id.btnRestartB);
		btnRestart.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Restart resets minute counter B and pops the top back stack entry. Unlike
				// FinishA, it touches no score fragment's second counter.
				_fragCache.getSoundClick().start();
				_fragCache.set_countMinuteB(0);
				if(_bSound != null &&_bSound.isPlaying())
					_bSound.stop();
				getFragmentManager().popBackStack();
			}
		});
		btnQuit = (Button) rootView.findViewById(R.id.btnQuitB);
		btnQuit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				_fragCache.getSoundClick().start();
				_fragCache.set_countMinuteB(0);
				if(_bSound != null &&_bSound.isPlaying())
					_bSound.stop();
				// Pops every entry down to and including the one named "Home".
				getFragmentManager().popBackStack("Home", FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}
		});
		
	}
	void AnimationFinishWinner(View rootView,String playername,String tries, 
			String conversions, String fieldgoals, String total)
	{
		// The background animator's start listener later hides both panels again. Only the chosen
		// panel is shown once more when that zoom ends.
		linearDrawText.setVisibility(View.GONE);
		linearWinnerText.setVisibility(View.VISIBLE);
		textFinishPlayer.setText(playername);
		textFinishTries.setText(tries);
		textFinishConversions.setText(conversions);
		textFinishFieldGoals.setText(fieldgoals);
		textFinishTotal.setText(total);
		// Exceptions from loading or starting the animators are dropped, leaving the text in place
		// without animation.
		try
		{
			StartAnimation(FinishA.State.winner);
		}
		catch (Exception e) {
			
		}
	}
	void AnimationFinishDraw(View rootView)
	{
		linearWinnerText.setVisibility(View.GONE);
		linearDrawText.setVisibility(View.VISIBLE);
		try
		{
			StartAnimation(FinishA.State.draw);
		}
		catch (Exception e) {
			
		}
	}
	/**
	 * Chains three animators through listeners: the background zoom, then on its end the zoom of
	 * the panel picked by state, then on that end the star zoom. Loading each animator in its
	 * predecessor's end callback keeps the steps strictly ordered.
	 */
	void StartAnimation(final FinishA.State state)
	{
		Animator zoomAnimationBackground = AnimatorInflater.
			loadAnimator(getActivity(), R.drawable.zoom_image_background_finish);
		zoomAnimationBackground.setTarget(imageBackground);
		zoomAnimationBackground.addListener(new AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {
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
				// Only winner gets the winner panel; any other state, here draw, takes the else
				// branch.
				if(state == FinishA.State.winner)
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
						// The star appears only after the panel zoom ends.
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
	 * Loops the cheer until the task is cancelled, unlike the one-shot player in onCreateView;
	 * onCancelled releases it.
	 */
	public class NRLWInSound extends AsyncTask<Void, Void, Void>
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
