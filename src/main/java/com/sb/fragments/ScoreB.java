/*
 * Runs one half of a timed two-team game. Six wheel pickers hold each team's tries, conversions
 * and field goals, and each total is tries × 4 + conversions × 2 + field goals. A java.util.Timer
 * counts elapsed seconds on its own thread and posts the mm:ss display to the UI thread; when the
 * count reaches the configured minutes × 60, the half ends. The preference key "Part" (0 before
 * the first half ends, 1 after) and a score snapshot written by SetPart and read by reAssignValues
 * carry state between halves. After the first half NrlEnd1stHalf replaces this screen; after the
 * second, finishGame plays a whistle, updates a five-entry high-score table, stores the winner and
 * shows FinishB.
 */
package com.sb.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.sb.adapters.EndGameDialog;
import com.sb.adapters.NumberAdapter;
import com.sb.adapters.SoundDialog;
import com.sb.scoreboard.R;
import com.sb.utils.Utils;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

public class ScoreB extends Fragment {
	
	/**
	 * Fragment found by the "AppCache" tag. It supplies the click sound played on each wheel
	 * change and receives the elapsed second count in onSaveInstanceState. When it is null,
	 * onCreateView builds no widgets and unwinds the back stack to "Home".
	 */
	private AppCache _fragCache;

	private EndGameDialog _endGameDlg;	
	private SoundDialog soundDlg;
	
	MediaPlayer _bSound;
	
	private Button btnEndGame;
	private Button btnPause;
	private Button btnSetting;
	
	private TextView tvTeam1Name;
	private TextView tvTeam2Name;
	private TextView tvTitle;
	private TextView tvTimer;
	
	
	private WheelView numTries;
	private WheelView numConversions;
	private WheelView numFieldGoals;
	
	private WheelView numTries2;
	private WheelView numConversions2;
	private WheelView numFieldGoals2;
	
	
	private TextView tvTotal1;
	private TextView tvTotal2;
	
	/**
	 * Length of a half in seconds. Whenever the view is built with the cache present, this is
	 * replaced by the "minute" setting × 60, so 40 minutes gives 2400.
	 */
	private int secondOfGame = 15000;
	
	private SharedPreferences mSetting;
	
	/**
	 * Elapsed seconds in the current half. The Timer thread increments it, and the UI thread reads
	 * it for display.
	 */
	private int secondCount = 0;
	private boolean _isPause = false;
	
	
	/**
	 * Replaced on each StartTimer call, because a cancelled java.util.Timer cannot schedule again.
	 */
	private TimerTask myTimerTask;
	private Timer gameTime;
	
	private String team1Name;
	private String team2Name;
	private String title;
	
	
	/**
	 * Staged counts and totals. onCreateView fills them, and initDataFromCache copies them into
	 * the wheels and total labels.
	 */
	private int tries1 = 0;
	private int conversions1 = 0;
	private int field_goal1 = 0;
	private int tries2 = 0;
	private int conversions2 = 0;
	private int field_goal2 = 0;
	private int total1 = 0;
	private int total2= 0;
	
	/**
	 * Kept so PauseButtonClick can switch keep-screen-on off and on.
	 */
	private View rootView;
	

	@Override
	@SuppressLint("NewApi")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	    
		
		rootView = inflater.inflate(
				R.layout.fragment_score_b, container,
				false);
		
		_fragCache = (AppCache)
				getFragmentManager().findFragmentByTag("AppCache");
		
		// The same preference file holds the settings ("name1", "name2",
		// "minute"), the current part and the high-score table.
		mSetting = getActivity().getSharedPreferences(
				getString(R.string.app_name), Context.MODE_PRIVATE);
		
		
		
		// Every widget below is set up only in this branch, so later methods that touch widgets
		// rely on the cache having been found.
		if(_fragCache != null){
		
			btnPause = (Button) rootView.findViewById(R.id.btnPause);
			
			
			tvTitle = (TextView) rootView.findViewById(R.id.lblTitle);
			
			team1Name = mSetting.getString("name1", "");
			team2Name = mSetting.getString("name2", "");
			
			title = "SCOREBOARD - ";
			
			// Part 1 means the first half has already ended, so this view is the second half.
			if(getPart() == 1)
				title += "2nd HALF";
			else
				title += "1st HALF";
			
				
			
			// A missing "minute" setting gives 0 seconds, which ends the half on the first tick.
			secondOfGame = mSetting.getInt("minute",0) * 60;
			
			// Each later source overrides the one before: first zeros, then the preferences
			// snapshot when Part > 0, then the saved bundle.
			tries1 = 0;
			conversions1 = 0;
			field_goal1 = 0;
			tries2 = 0;
			conversions2 = 0;
			field_goal2 = 0;
			total1 = 0;
			total2 = 0;
			
			
			_isPause = false;
			
			// The clock starts before tvTimer is found. This works because the first tick is one
			// second away and its display update is posted to the UI thread, which cannot run it
			// until this method returns.
			StartTimer();
			
			
			// Restores the counts and totals that SetPart stored when the first half ended. The
			// elapsed second count is not read from there.
			if(getPart() > 0){
				reAssignValues();
			}
			
			// A saved bundle means the view is being rebuilt. Its values win over the preferences
			// snapshot, and the clock is left stopped with the button reading play, so the user
			// resumes by hand.
			if(savedInstanceState != null){
				
				
				secondCount = savedInstanceState.getInt("curSecondCount", 0);
				
				tries1 = savedInstanceState.getInt("curTries1", 0);
				tries2 = savedInstanceState.getInt("curTries2", 0);
				conversions1 = savedInstanceState.getInt("curConversions1", 0);
				conversions2 = savedInstanceState.getInt("curConversions2", 0);
				field_goal1 = savedInstanceState.getInt("curFieldGoals1", 0);
				field_goal2 = savedInstanceState.getInt("curFieldGoals2", 0);
				total1 = savedInstanceState.getInt("curTotal1", 0);
				total2 = savedInstanceState.getInt("curTotal2", 0);

				_isPause = true;
				// Stops the Timer that StartTimer created a few lines above.
				gameTime.cancel();
				
				btnPause.setText(getActivity().getString(R.string.play));
			}
			
			
			tvTeam1Name = (TextView) rootView.findViewById(R.id.lblTeam1Name);
			tvTeam2Name = (TextView) rootView.findViewById(R.id.lblTeam2Name);
			tvTitle = (TextView) rootView.findViewById(R.id.lblTitle);
			
			
			// Holds labels "0" to "100". Each label's index equals its value, so getCurrentItem()
			// on any wheel is the count itself. One adapter serves all six wheels.
			String[] arrValues = new String[101];
			
			for	(int i = 0; i <= 100; i++){	
				arrValues[i] = String.valueOf(i);				
			}
			
			NumberAdapter adapter =
	                new NumberAdapter(getActivity(), arrValues, R.layout.item_num_picker_nrl);
			
			
			numTries = (WheelView) rootView.findViewById(R.id.numberPickerTries);
			numTries.setViewAdapter(adapter);
			// Showing one row makes each wheel a single-value spinner.
			numTries.setVisibleItems(1);
			numTries.setBackgroundResource(R.drawable.dropdown_score);
			numTries.setShadowColor(0, 0, 0);
			
			// The total is recomputed only when a scroll finishes, not on each row passed during
			// the scroll.
			numTries.addScrollingListener(new OnWheelScrollListener(){
				@Override
				public void onScrollingFinished(WheelView wheel) {
					
					
					aChanged();
				}

				@Override
				public void onScrollingStarted(WheelView wheel) {
					
				}
				
			});
			
			
			
			numConversions = (WheelView) rootView.findViewById(R.id.numberPickerConversions);
			numConversions.setViewAdapter(adapter);
			numConversions.setVisibleItems(1);
			numConversions.setBackgroundResource(R.drawable.dropdown_score);
			numConversions.setShadowColor(0, 0, 0);
			
			numConversions.addScrollingListener(new OnWheelScrollListener(){
				@Override
				public void onScrollingFinished(WheelView wheel) {
					
					
					aChanged();
				}

				@Override
				public void onScrollingStarted(WheelView wheel) {
					
				}
				
			});
			
			
			numFieldGoals = (WheelView) rootView.findViewById(R.id.numberPickerFieldGoals);
			
			numFieldGoals.setViewAdapter(adapter);
			numFieldGoals.setVisibleItems(1);
			numFieldGoals.setBackgroundResource(R.drawable.dropdown_score);
			numFieldGoals.setShadowColor(0, 0, 0);
			
			numFieldGoals.addScrollingListener(new OnWheelScrollListener(){
				@Override
				public void onScrollingFinished(WheelView wheel) {
					
					
					aChanged();
				}

				@Override
				public void onScrollingStarted(WheelView wheel) {
					
				}
				
			});
			
			
			
			
			// The second team's wheels call bChanged instead, which updates tvTotal2.
			numTries2 = (WheelView) rootView.findViewById(R.id.numberPickerTries2);
			numTries2.setViewAdapter(adapter);
			numTries2.setVisibleItems(1);
			numTries2.setBackgroundResource(R.drawable.dropdown_score);
			numTries2.setShadowColor(0, 0, 0);
			
			numTries2.addScrollingListener(new OnWheelScrollListener(){
				@Override
				public void onScrollingFinished(WheelView wheel) {
					
					bChanged();
				}

				@Override
				public void onScrollingStarted(WheelView wheel) {
					
				}
				
			});
			
			
			
			
			numConversions2 = (WheelView) rootView.findViewById(R.id.numberPickerConversion2);
			numConversions2.setViewAdapter(adapter);
			numConversions2.setVisibleItems(1);
			numConversions2.setBackgroundResource(R.drawable.dropdown_score);
			numConversions2.setShadowColor(0, 0, 0);
			
			numConversions2.addScrollingListener(new OnWheelScrollListener(){
				@Override
				public void onScrollingFinished(WheelView wheel) {
					
					
					bChanged();
				}

				@Override
				public void onScrollingStarted(WheelView wheel) {
					
				}
				
			});
			
			
			
			numFieldGoals2 = (WheelView) rootView.findViewById(R.id.numberPickerFieldGoals2);
			numFieldGoals2.setViewAdapter(adapter);
			numFieldGoals2.setVisibleItems(1);
			numFieldGoals2.setBackgroundResource(R.drawable.dropdown_score);
			numFieldGoals2.setShadowColor(0, 0, 0);
			
			numFieldGoals2.addScrollingListener(new OnWheelScrollListener(){
				@Override
				public void onScrollingFinished(WheelView wheel) {
					
					
					bChanged();
				}

				@Override
				public void onScrollingStarted(WheelView wheel) {
					
				}
				
			});
			
			
			
			
			
			tvTotal1 = (TextView) rootView.findViewById(R.id.lblTotal1B);
			tvTotal2 = (TextView) rootView.findViewById(R.id.lblTotal2B);
			
			
			tvTimer = (TextView) rootView.findViewById(R.id.lblTime);
			
			

			// UTC keeps the device's time-zone offset out of the text, and only minutes and
			// seconds are shown, so 125 seconds reads 02:05.
			SimpleDateFormat df = new SimpleDateFormat("mm:ss", Locale.US);
			df.setTimeZone(TimeZone.getTimeZone("UTC"));
			  
			String time = df.format(new Date(secondCount * 1000));
			  
			tvTimer.setText(time);
			
			

			
			
			 btnSetting = (Button) rootView.findViewById(R.id.btnSetting);
		        btnSetting.setOnClickListener(new View.OnClickListener() {

		            @Override
		            public void onClick(View view) {
		            	
		            	
		            	// A new dialog is built on each click.
		            	soundDlg = new SoundDialog(getActivity());
		            	

		            	soundDlg.show();
		            
		            }
		        });
		        
		        
		        
		        btnPause.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						
						PauseButtonClick();
					}
		        	
		        });
		        
		        
		        
		        
		        btnEndGame = (Button) rootView.findViewById(R.id.btnEndGame);
		        btnEndGame.setOnClickListener(new View.OnClickListener() {

		            @Override
		            public void onClick(View view) {
		            	
		            	
		            	_endGameDlg = new EndGameDialog(getActivity());
		            	
		            	// OK stops the clock first so no tick fires during the pop. Then
		            	// SetPart(0) writes the snapshot and resets Part, so the next game starts
		            	// at the first half.
		            	_endGameDlg.setOkButtonHandle(new EndGameDialog.DialogButtonHandle(){

							@Override
							public void onOKButtonClick() {
								

								if(gameTime != null){
				      				gameTime.cancel();
				      				gameTime = null;
								}
								
								
								SetPart(0);
								 
					              
								 // Removes every back-stack entry down to and including the one
								 // named "Home".
								 getFragmentManager().popBackStack("Home",
							                FragmentManager.POP_BACK_STACK_INCLUSIVE);
							}
		            		
		            	});
		            	
		            	_endGameDlg.show();            
		            }
		        });
		        
		        
		        Utils.setFont(getActivity(), rootView, "EtelkaNarrowTextPro.otf");
		            
		        btnSetting.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
		        		"fonts/EtelkaNarrowTextPro.otf"));
		        
		        btnPause.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
		        		"fonts/EtelkaNarrowTextPro.otf"));
		        
		        btnEndGame.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
		        		"fonts/EtelkaNarrowTextPro.otf"));
			
			
			initDataFromCache();
			
			
			// Screen stays on while the clock runs; PauseButtonClick clears this while paused.
			rootView.setKeepScreenOn(true);
			
		}
		else {
			getFragmentManager().popBackStack(
				      "Home", FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
		
		
		
		return rootView;
	}
	
	
	/**
	 * Pushes the staged fields into the widgets and re-enables the controls that finishGame
	 * disables. The totals come from total1 and total2, not from the wheels. Any exception is
	 * swallowed, so widgets after the failing call keep their previous state.
	 */
	private void initDataFromCache(){
		
		try{
			
			setEnableUi(true);
	    	
			tvTeam1Name.setText(team1Name);
			tvTeam2Name.setText(team2Name);
			tvTitle.setText(title);
	    	
			
			numTries.setCurrentItem(tries1);
	    	numTries2.setCurrentItem(tries2);
	    	numConversions.setCurrentItem(conversions1);
	    	numConversions2.setCurrentItem(conversions2);
	    	numFieldGoals.setCurrentItem(field_goal1);
	    	numFieldGoals2.setCurrentItem(field_goal2);
	    	tvTotal1.setText(String.valueOf(total1));
	    	tvTotal2.setText(String.valueOf(total2));
	    	
		}
		catch (Exception e)
		{
			
		}
		
	}
	
	
	/**
	 * Totals are recomputed from the wheels, not taken from the labels or fields, so they always
	 * match the saved counts. Any failure inside the try is swallowed, and super still saves its
	 * own state.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
	    
		try{
		
			
			// The cache also keeps the elapsed count across the rebuild.
			if(_fragCache != null)
				_fragCache.set_countMinuteB(secondCount);	
	    
			outState.putInt("curSecondCount", secondCount);
			outState.putString("curName1", team1Name);
	        outState.putString("curName2", team2Name);
	        
	    	
	        outState.putInt("curSecondOfGame", secondOfGame);    	
	    	outState.putString("curTitle", title);
	    	
	    	outState.putInt("curTries1", numTries.getCurrentItem());
	        outState.putInt("curTries2", numTries2.getCurrentItem());
	        
			
	        outState.putInt("curConversions1", numConversions.getCurrentItem());
	        outState.putInt("curConversions2", numConversions2.getCurrentItem());
	        
			
	        outState.putInt("curFieldGoals1", numFieldGoals.getCurrentItem());
	        outState.putInt("curFieldGoals2", numFieldGoals2.getCurrentItem());
	        
	        
	        // Example: 3 tries, 2 conversions and 1 field goal give 12 + 4 + 1 = 17.
	        int iTotal1 = numTries.getCurrentItem() * 4 +
					numConversions.getCurrentItem() * 2 + numFieldGoals.getCurrentItem();
		        
		    int iTotal2 = numTries2.getCurrentItem() * 4 + 
					numConversions2.getCurrentItem() * 2 + numFieldGoals2.getCurrentItem();
	        
		    outState.putInt("curTotal1", iTotal1);
	        outState.putInt("curTotal2", iTotal2);
		}catch (Exception e){}
		super.onSaveInstanceState(outState);
	}
	

	
	/**
	 * Plays the click and recomputes team 1's total from its three wheels. Both steps share one
	 * try block, so if the sound call throws, the label is not updated.
	 */
	private void aChanged(){
		 try{

			 _fragCache.getSoundClick().start();
			 
			 
			 int total = numTries.getCurrentItem() * 4 +
						numConversions.getCurrentItem() * 2 + numFieldGoals.getCurrentItem();
			
			 
			 
			 
			tvTotal1.setText(String.valueOf(total));
			
		}catch(Exception e){}
	}
	
	/**
	 * Same as aChanged, but for team 2's wheels and tvTotal2.
	 */
	private void bChanged(){
		try{

			 _fragCache.getSoundClick().start();
			 
			 int total = numTries2.getCurrentItem() * 4 +
						numConversions2.getCurrentItem() * 2 + numFieldGoals2.getCurrentItem();
			 
			 
			 
			 tvTotal2.setText(String.valueOf(total));
			
		}catch(Exception e){}
	}
	
	
	/**
	 * Each toggle cancels any running Timer. Resuming builds a fresh one through StartTimer, and
	 * secondCount carries on from where it stopped, so the next tick comes one second after
	 * resuming.
	 */
	private void PauseButtonClick(){
		_isPause = !_isPause;
		
		if(gameTime != null){
			gameTime.cancel();
		}
		  
    	// While paused the button offers play, and the screen may sleep.
    	if(_isPause){
    		btnPause.setText(getActivity().getString(R.string.play));
    		
    		if(rootView != null)
    			rootView.setKeepScreenOn(false);
    	}
    	else
    	{ 
    		btnPause.setText(getActivity().getString(R.string.pause));
    		
    		if(rootView != null)
    			rootView.setKeepScreenOn(true);
    		
    		
    		StartTimer();
    	}	
	}
	
	
	
	/**
	 * Sets the text color for all the <code>EditText</code> fields in <code>NumberPicker</code>.
	 */
	private void set_numberpicker_text_colour(NumberPicker number_picker) {
	    final int count = number_picker.getChildCount();
	    final int color = getResources().getColor(R.color.white);
	    
	    // The loop runs once per child, so the reflective lookups repeat for each child. A child
	    // that is not an EditText fails the cast after its paint colour is set, and the final
	    // catch swallows that without logging.
	    for (int i = 0; i < count; i++) {
	        final View child = number_picker.getChildAt(i);
	        try
	        {
	            // getDeclaredField searches only the exact runtime class, so a NumberPicker
	            // subclass would not expose this private field here. NoSuchFieldException is
	            // logged and the child is skipped.
	            final Field wheelpaint_field = number_picker.getClass().getDeclaredField("mSelectorWheelPaint");
	            wheelpaint_field.setAccessible(true);
	           
	            ((Paint)wheelpaint_field.get(number_picker)).setColor(color);
	            ((EditText)child).setTextColor(color);
	            
	            
	             Field selectionDividerField =
	            		 number_picker.getClass().getDeclaredField("mSelectionDivider");

	             selectionDividerField.setAccessible(true);
	             
	             selectionDividerField =
	            		 number_picker.getClass().getDeclaredField("mIncrementButton");

	             selectionDividerField.setAccessible(true);
	             selectionDividerField.set(number_picker,  View.GONE);
	             
	             
	             
	             
	             selectionDividerField =
	            		 number_picker.getClass().getDeclaredField("mDecrementButton");

	             selectionDividerField.setAccessible(true);
	             selectionDividerField.set(number_picker,  null);
	             
	             
	             
	             // Redraws the picker so a paint change shows.
	             number_picker.invalidate();
	             
	        }
	        catch(NoSuchFieldException e){
	            Log.w("setNumberPickerTextColor", e);
	        }
	        catch(IllegalAccessException e){
	            Log.w("setNumberPickerTextColor", e);
	        }
	        catch(IllegalArgumentException e){
	            Log.w("setNumberPickerTextColor", e);
	        }
	        catch (Exception e) {
			}
	    }
	}
	
	
	
	/**
	 * Scans NumberPicker's own declared fields by name. Both branches end with break, so one call
	 * handles only the first of the two names it meets. getDeclaredFields returns fields in no
	 * particular order.
	 */
	private void setDividerColor(NumberPicker picker) {
		
		
			
	    Field[] pickerFields = NumberPicker.class.getDeclaredFields();
	    
	    for (Field pf : pickerFields) {
	    	
	        if (pf.getName().equals("mSelectionDivider")) {
	            pf.setAccessible(true);
	            try {
	                pf.set(picker, getResources().getColor(R.color.white));
	            } catch (IllegalArgumentException e) {
	                e.printStackTrace();
	            } catch (Resources.NotFoundException e) {
	                e.printStackTrace();
	            } catch (Exception e) {
	                e.printStackTrace();
				}
	            break;
	    
	        }
	        else if (pf.getName().equals("mIncrementButton")) {
	        	
	            pf.setAccessible(true);
	            try {
	                ((View)pf.get(picker)).setVisibility(View.GONE);
	            } catch (IllegalArgumentException e) {
	                e.printStackTrace();
	            } catch (Resources.NotFoundException e) {
	                e.printStackTrace();
	            } catch (Exception e) {
	                e.printStackTrace();
				}
	            break;
	        }
	    }
	}
	
	
	
	
	/**
	 * Called from the Timer thread when the second half ends. Dialogs are closed and the controls
	 * disabled so scores cannot change while the whistle plays. Everything after that runs in the
	 * whistle's completion callback.
	 */
	private void finishGame(){
		try
		{
			if(soundDlg != null && soundDlg.isShowing())
			{
				soundDlg.dismiss();
			}
				
			
			if(_endGameDlg != null && _endGameDlg.isShowing())
			{
				_endGameDlg.dismiss();
			}
			
			setEnableUi(false);
	    	
			
			final MediaPlayer player;
			
			// The player is released in its own completion callback.
			player = MediaPlayer.create(getActivity(), R.raw.whistle_sound_effect);
			player.start();
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
	             
	         @Override
	         public void onCompletion(MediaPlayer mp) {
	             player.release();
	             
	             
	             // Totals are parsed from the labels that aChanged, bChanged or initDataFromCache
	             // last wrote.
	             int total1 = Integer.parseInt(tvTotal1.getText().toString());
	             int total2 = Integer.parseInt(tvTotal2.getText().toString());
	             
	             
	             // Only a positive total enters the high-score table. The two separate checks let
	             // both teams enter.
	             if(total1 > 0){
	            	 
	            	 addHighScore(tvTeam1Name.getText().toString(), numTries.getCurrentItem(),
	            			 numConversions.getCurrentItem(), numFieldGoals.getCurrentItem(), total1);
		             
	             }
	             
	             if(total2 > 0){
	            	 addHighScore(tvTeam2Name.getText().toString(), numTries2.getCurrentItem(),
	            			 numConversions2.getCurrentItem(), numFieldGoals2.getCurrentItem(), total2);
	             }
	             
	             
	             boolean isDraw = false;
	             
	             String nameWin = "";
	             int triesWin = 0;
	             int conversionsWin = 0;
	             int fieldGoalsWin = 0;
	             
	             // On equal totals SaveWin receives an empty name and zeros.
	             if(total1 == total2)
	            	 isDraw = true;
	             else{
	            	 
	            	 if(total1 > total2)
	            	 {
	            		 nameWin = tvTeam1Name.getText().toString();
	            		 triesWin = numTries.getCurrentItem();
	            		 conversionsWin = numConversions.getCurrentItem();
	            		 fieldGoalsWin = numFieldGoals.getCurrentItem();
	            	 }
	            	 else
	            	 {
	            		 nameWin = tvTeam2Name.getText().toString();
	            		 triesWin = numTries2.getCurrentItem();
	            		 conversionsWin = numConversions2.getCurrentItem();
	            		 fieldGoalsWin = numFieldGoals2.getCurrentItem();
	            	 }
	             }
       
	             SaveWin(isDraw, nameWin, triesWin, conversionsWin, fieldGoalsWin);
	                
	                   
	                
				   // commitAllowingStateLoss lets the transaction go through even if the activity
				   // state was already saved, for example when the whistle ends after the app went
				   // to the background.
				   final FragmentTransaction ft = getFragmentManager().beginTransaction();
				   
	
				   ft.replace(R.id.container, new FinishB(),"FinishB");
		             ft.addToBackStack("ScoreB");
		               
		          ft.commitAllowingStateLoss();
		                
	         	}
			});
		}
		catch(Exception ex){}
		     
	}
	
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	
	/**
	 * Leaving the screen always leaves the clock stopped: _isPause is forced to false, and
	 * PauseButtonClick then flips it to true, cancels the Timer and sets the play label. If the
	 * half had run out, the staged counts and elapsed seconds are zeroed first. btnPause is null
	 * only when the cache was missing.
	 */
	@Override
	public void onPause() {
		
		if(secondCount >= secondOfGame){
  			   
			secondCount = 0;
			tries1 = 0;
			tries2 = 0;
			conversions1 = 0;
			conversions2 = 0;
			field_goal1 = 0;
			field_goal2 = 0;
			total1 = 0;
			total2 = 0;
			
		}			    			    			
		_isPause = false;
		if(btnPause != null)
			PauseButtonClick();
 
		super.onPause();
	}
	
	@Override
	public void onResume() {
		
		super.onResume();
	}
	
	/**
	 * Writes the part number along with a snapshot of the clock, names, title and wheel counts,
	 * with totals recomputed. If reading the wheels throws, the snapshot keys written so far still
	 * go out together with Part. commit() writes synchronously, before the caller goes on to its
	 * fragment transaction.
	 */
	public void SetPart(int value){
		
		SharedPreferences.Editor edit = mSetting.edit();
		
		edit.putInt("Part", value);
		try{
			edit.putInt("curSecondCount", secondCount);
			edit.putString("curName1", team1Name);
	        edit.putString("curName2", team2Name);
	        
	    	
	        edit.putInt("curSecondOfGame", secondOfGame);    	
	        edit.putString("curTitle", title);
	    	
	    	edit.putInt("curTries1", numTries.getCurrentItem());
	        edit.putInt("curTries2", numTries2.getCurrentItem());
	        
			
	        edit.putInt("curConversions1", numConversions.getCurrentItem());
	        edit.putInt("curConversions2", numConversions2.getCurrentItem());
	        
			
	        edit.putInt("curFieldGoals1", numFieldGoals.getCurrentItem());
	        edit.putInt("curFieldGoals2", numFieldGoals2.getCurrentItem());
	        
	        
	        int iTotal1 = numTries.getCurrentItem() * 4 +
					numConversions.getCurrentItem() * 2 + numFieldGoals.getCurrentItem();
		        
		    int iTotal2 = numTries2.getCurrentItem() * 4 + 
					numConversions2.getCurrentItem() * 2 + numFieldGoals2.getCurrentItem();

		    edit.putInt("curTotal1", iTotal1);
		    edit.putInt("curTotal2", iTotal2);
		        
		}catch(Exception ex){}
		
		edit.commit();
	}
	
	/**
	 * Returns 0 until the first half ends (and again after a game ends), and 1 after the first
	 * half.
	 */
	public int getPart(){
		
		return mSetting.getInt("Part", 0);
	}
	
	/**
	 * Reads back the counts and totals SetPart stored. A missing key gives 0.
	 */
	public void reAssignValues(){
		
		tries1 = mSetting.getInt("curTries1", 0);
		tries2 = mSetting.getInt("curTries2", 0);
		conversions1 = mSetting.getInt("curConversions1", 0);
		conversions2 = mSetting.getInt("curConversions2", 0);
		field_goal1 = mSetting.getInt("curFieldGoals1", 0);
		field_goal2 = mSetting.getInt("curFieldGoals2", 0);
		total1 = mSetting.getInt("curTotal1", 0);
        total2 = mSetting.getInt("curTotal2", 0);
		
	}
	

	/**
	 * Inserts a result into a five-slot table sorted high to low, keyed "1HScoreB" to "5HScoreB"
	 * with matching tries, conversions, field-goal and name keys. The new entry is carried down
	 * the slots: where it strictly beats a stored score, it takes that slot and the old entry is
	 * carried on. An empty slot takes whatever is carried, and the carry becomes zero with an
	 * empty name.
	 */
	public void addHighScore(String name, int tries, int conversions, int fieldGoals, int total){
		
		SharedPreferences.Editor edit = mSetting.edit();
		
		
 		int iTmpScore = total, iTmpTries = tries, iTmpConversions = conversions, iTmpFieldGoals = fieldGoals;
 		String sTmpName = name;
 		// Example: with 30, 20 and 10 stored, adding 25 gives this. Slot 1 keeps 30. Slot 2
 		// becomes 25, carrying 20. Slot 3 becomes 20, carrying 10. Slot 4 (empty) takes 10, and
 		// slot 5 gets a 0 entry. A tie keeps the older entry above, and whatever is carried past
 		// slot 5 is dropped.
 		for(int i = 1; i <=5; i++){
 			// Reads come from mSetting, which does not see pending edits. That works because each
 			// slot is read before this loop writes it.
 			if(mSetting.contains(i + "HScoreB")){
 				
 	 			if(mSetting.getInt(i + "HScoreB", 0) < iTmpScore)
 	 			{
 	 				int curScore = mSetting.getInt(i + "HScoreB", 0);
 	 				int curTries = mSetting.getInt(i + "HTries", 0);
 	 				int curConversions = mSetting.getInt(i + "HConversions", 0);
 	 				int curFieldGoals = mSetting.getInt(i + "HFieldGoals", 0);
 	 				String sCurTName = mSetting.getString(i + "HScoreNameB", "");
 	 				
 	 				
 	 				edit.putInt(i + "HScoreB", iTmpScore);
 	 				edit.putInt(i + "HTries", iTmpTries);
 	 				edit.putInt(i + "HConversions", iTmpConversions);
 	 				edit.putInt(i + "HFieldGoals", iTmpFieldGoals);
 	 				edit.putString(i + "HScoreNameB", sTmpName);
 	 				
 	 				iTmpScore = curScore;
 	 				iTmpTries = curTries;
 	 				iTmpConversions = curConversions;
 	 				iTmpFieldGoals = curFieldGoals;
 	 				sTmpName = sCurTName;
 	 				
 	 			}
 			}
 			else {
 				
 				edit.putInt(i + "HScoreB", iTmpScore);
 				edit.putInt(i + "HTries", iTmpTries);
 				edit.putInt(i + "HConversions", iTmpConversions);
 				edit.putInt(i + "HFieldGoals", iTmpFieldGoals);
 				edit.putString(i + "HScoreNameB", sTmpName);
 				
 				// A zero carry cannot displace a stored score of 0 or more, so slots after this
 				// one keep their entries or receive 0 entries.
 				iTmpScore = 0;
 				iTmpTries = 0;
 				iTmpConversions = 0;
 				iTmpFieldGoals = 0;
 				sTmpName = "";
 			}
 		}
 		
 		edit.commit();
	}
	
	
/**
 * The work is posted to the UI thread because finishGame calls this from the Timer thread, and
 * view changes must run on the main thread.
 */
private void setEnableUi(final boolean enabled) {
		
    	getActivity().runOnUiThread(new Runnable(){

			@Override
			public void run() {
				
				try
				{
					btnEndGame.setEnabled(enabled);
					btnPause.setEnabled(enabled);
					numTries.setEnabled(enabled);
			    	numTries2.setEnabled(enabled);
			    	numConversions.setEnabled(enabled);
			    	numConversions2.setEnabled(enabled);
			    	numFieldGoals.setEnabled(enabled);
			    	numFieldGoals2.setEnabled(enabled);
				}
				catch(Exception ex)
				{
					
				}
				
			}
    		
    	});
    	
    	
	}
	
	
	/**
	 * Stores the result for the finish screen. On a draw, isDraw is true and the other values are
	 * empty or 0.
	 */
	private void SaveWin(boolean isDraw, String nameWin, int triesWin, int conversionsWin, int fieldGoalsWin)
	{
		SharedPreferences.Editor edit = mSetting.edit();
		
		edit.putString("nameWin", nameWin);
		edit.putBoolean("isWraw", isDraw);
		edit.putInt("triesWin", triesWin);
		edit.putInt("conversionsWin", conversionsWin);
		edit.putInt("fieldGoalsWin", fieldGoalsWin);		
		
		// Commits synchronously, before finishGame starts its FinishB transaction.
		edit.commit();
	}
		

	
	
	/**
	 * Builds a new Timer whose task ticks every second and ends the half when the count reaches
	 * secondOfGame.
	 */
	private void StartTimer(){
		
		gameTime = new Timer();
		
		myTimerTask = new TimerTask() {
			
			@Override
			public void run() {
				// The count is incremented before the display is posted, so the posted update
				// reads the new value.
				secondCount++;
				
				
				try{

					// After the fragment is detached getActivity() returns null. The resulting
					// exception is caught, and counting and the end check still run.
					getActivity().runOnUiThread(new Runnable(){
	
						@Override
						public void run() {
							 
							SimpleDateFormat df = new SimpleDateFormat("mm:ss", Locale.US);
							df.setTimeZone(TimeZone.getTimeZone("UTC"));
							  
							String time = df.format(new Date(secondCount * 1000));
							  
							tvTimer.setText(time);
							
							
							// The clock turns red once 60 seconds or fewer remain, so a
							// 2400-second half turns red at 2340. Nothing here turns it back.
							if((secondOfGame - secondCount) <= 60){
								
								tvTimer.setTextColor(Color.RED);
						}
										
				}
					});
				}
				catch(Exception ex){
					
				}
				if(secondCount >= secondOfGame){
	   			
	   			int partCount = getPart();
	   			partCount++;
	   			
	   			// Part is already 1, so the second half is over. Part is reset to 0 with a
	   			// snapshot, the clock stops, and the game finishes.
	   			if(getPart() >= 1){
	   				  
	   				SetPart(0);
	  				gameTime.cancel();
	      				finishGame();
	   			
	   			
	   			}
	   			
	   			else
	   			{
	   				// The first half is over: Part becomes 1 and NrlEnd1stHalf replaces this
	   				// screen. When ScoreB is built again, onCreateView sees Part 1, titles it 2nd
	   				// HALF and reloads the snapshot.
	   				gameTime.cancel();
	   				SetPart(partCount);
	   				
	   				final FragmentTransaction ft = getFragmentManager().beginTransaction();
		   			switch(getPart()){
		   			case 1: // end of the first half
		   				
		   				
		   				ft.replace(R.id.container, new NrlEnd1stHalf(), "NrlEnd1stHalf");
		 				title = "SCOREBOARD - " + mSetting.getInt("minute", 0) + "MINS - " + "2nd";
		 				
		 				
		 				break;
		   			}
		   				  		
		         
			        ft.addToBackStack("SettingB");
			        ft.commit();
	   			}
	   		}
	   		
			}
		};
		
		
		// First tick after 1000 ms, then every 1000 ms.
		gameTime.schedule(myTimerTask, 1000, 1000);
		
		
	}
	
	/**
	 * Plays the whistle in a loop on the task's background thread. onCancelled releases the
	 * player.
	 */
	public class NRLBackGroundSound extends AsyncTask<Void, Void, Void>
	{
		MediaPlayer player;
		 @Override
		    protected Void doInBackground(Void... params) 
		    {
			 player = MediaPlayer.create(getActivity(), R.raw.whistle_sound_effect);
			 player.setLooping(true);	  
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
