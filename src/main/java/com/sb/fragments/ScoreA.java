/*
 * Shows a running quarter clock and four wheels holding each team's goals and points. Each team
 * total is goals times six plus points. A java.util.Timer ticks once a second on its own thread,
 * advances the shared secondCount and posts the clock text to the UI thread. When the count
 * reaches the configured length, the Timer either records the next quarter in the "Part"
 * preference and swaps in a quarter-break fragment, or, after the fourth quarter, plays a siren,
 * stores high scores and the result, and shows FinishA. Scores move between quarters through
 * SharedPreferences written by SetPart and read back by reAssignValues, while recreation uses the
 * saved-instance Bundle.
 */
package com.sb.fragments;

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

public class ScoreA extends Fragment {
	private WheelView numGoal;
	private WheelView numPoint; 
	private WheelView numGoal2;
	private WheelView numPoint2; 
	/**
	 * Quarter length in seconds; onCreateView replaces this start value with the stored minute
	 * setting times 60, so 20 minutes gives 1200.
	 */
	private int secondOfGame=15000;
	/**
	 * Seconds elapsed in the current quarter; the Timer thread increments it and the UI-thread
	 * runnable it posts reads it.
	 */
	private int secondCount =0;
	private Button btnSetting; 
	private Button btnPause;
	private Button btnEndGame;
	private TextView tvTimer;
	private TextView tvTotal1;
	private TextView tvTotal2;
	private SoundDialog soundDlg;
	private TimerTask myTimerTask;
	private AppCache _fragCache;
	private TextView tvTitle;
	private Timer gameTime;
	private EndGameDialog _endGameDlg;
	private SharedPreferences mSetting;
	private String team1Name;
	private String team2Name;
	private TextView tvTeam1Name;
	private TextView tvTeam2Name;
	/**
	 * Wheel positions applied in onCreateView, taken from preferences after the first quarter and
	 * from the Bundle after recreation.
	 */
	int curGoal1=0;
	int curPoint1=0;
	int curGoal2=0;
	int curPoint2=0;
	private View rootView;
	private String title;
	/**
	 * True while the clock is stopped; PauseButtonClick flips it and onPause forces it.
	 */
	private boolean _isPause = false;
	private int total1=0;
	private int total2=0;
	MediaPlayer _bSound;
	
	/**
	 * Replaces the elapsed count; the next tick increments from this value.
	 */
	public void setSecondCount(int secondCount) {
		this.secondCount = secondCount;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_score_a, container, false);
		mSetting = getActivity().getSharedPreferences(getString(R.string.app_name), Context.MODE_PRIVATE);
		_fragCache  = (AppCache) getFragmentManager().findFragmentByTag("AppCache");
		// Without the AppCache fragment the layout is returned unwired: no timer, listeners or
		// labels are set up, and the view fields stay null.
		if(_fragCache ==null){
			return rootView;
		}
		else
		{
			// The clock starts before the views are looked up; the first tick comes one second
			// later, by which time tvTimer has been assigned.
			StartTimer();
			btnPause = (Button)rootView.findViewById(R.id.btnPause);

			tvTitle = (TextView)rootView.findViewById(R.id.lblTitle);
			team1Name = mSetting.getString("name1","");
			team2Name = mSetting.getString("name2","");
			
			title = "SCOREBOARD - ";
			// Part counts completed quarters, 0 to 3, so Part 1 means the second quarter is being
			// played.
			if(getPart()==1)
				title+="2nd QUARTER";
			else if(getPart()==2)
				title+="3rd QUARTER";
			else if(getPart()==3)
				title+="4th QUARTER";
			else
				title+="1st QUARTER";
			// A stored minute of 0 gives a zero-length quarter, which the first tick already
			// reaches, since 1 >= 0.
			secondOfGame=mSetting.getInt("minute", 0)*60;
			total1 = 0;
			total2 = 0;
			_isPause= false;
			// From the second quarter on, scores carry over from the values SetPart saved when the
			// previous quarter ended.
			if(getPart()>0)
				reAssignValues();
			// A restored Bundle overrides the preference values, and the fragment comes back
			// paused with the Timer started above cancelled; btnPause must already be looked up
			// for this branch.
			if (savedInstanceState != null) {
				secondCount=savedInstanceState.getInt("curSecondCount", 0); 				 
				curGoal1= savedInstanceState.getInt("curGoal1", 0);
				curGoal2= savedInstanceState.getInt("curGoal2", 0);
				curPoint1=savedInstanceState.getInt("curPoint1", 0);
				curPoint2= savedInstanceState.getInt("curPoint2", 0);
				total1 = savedInstanceState.getInt("curTotal1", 0);
				total2 = savedInstanceState.getInt("curTotal2", 0);
				_isPause = true;
				gameTime.cancel();
				btnPause.setText(getActivity().getString(R.string.play));
			} 
			tvTimer = (TextView)rootView.findViewById(R.id.lblTime);
			// Formatting elapsed milliseconds in UTC as mm:ss turns a count into a clock reading:
			// 75 seconds becomes 75000 ms and shows 01:15, and counts of an hour or more wrap the
			// minutes back to 00.
			SimpleDateFormat df = new SimpleDateFormat("mm:ss", Locale.US);
			df.setTimeZone(TimeZone.getTimeZone("UTC"));
			String time = df.format(new Date(secondCount * 1000));
			tvTimer.setText(time);
		
			tvTeam1Name = (TextView)rootView.findViewById(R.id.lblTeam1Name);	
			tvTeam2Name = (TextView)rootView.findViewById(R.id.lblTeam2Name);		
			
			// Entries 0 to 100 make each wheel's item index equal the number it shows, so
			// getCurrentItem() is used directly as a goal or point count.
			String[] arrValues = new String[101];
			for (int i = 0; i <= 100; i++) {
				arrValues[i] = i + "";		
			}
			NumberAdapter adapter = new NumberAdapter(getActivity(), arrValues, R.layout.item_num_picker);
			numGoal =(WheelView)rootView.findViewById(R.id.numberPickerGoal);
			numGoal.setViewAdapter(adapter);
			numGoal.setVisibleItems(1);
			numGoal.setBackgroundResource(R.drawable.dropdown_score);
			numGoal.setShadowColor(0, 0, 0);
			// The total is recomputed only when a scroll settles, and then the click sound held by
			// AppCache is played.
			numGoal.addScrollingListener(new OnWheelScrollListener() {
				@Override
				public void onScrollingStarted(WheelView wheel) {
	
				}
	
				@Override
				public void onScrollingFinished(WheelView wheel) {
					Goal1Changed();
					_fragCache.getSoundClick().start();
				}
			});
			numGoal.setCurrentItem(curGoal1);
					
			numPoint =(WheelView)rootView.findViewById(R.id.numberPickerPoint);
			numPoint.setViewAdapter(adapter);
			numPoint.setVisibleItems(1);
			numPoint.setBackgroundResource(R.drawable.dropdown_score);
			numPoint.setShadowColor(0, 0, 0);
			numPoint.addScrollingListener(new OnWheelScrollListener() {
				@Override
				public void onScrollingStarted(WheelView wheel) {
	
				}
	
				@Override
				public void onScrollingFinished(WheelView wheel) {
					Point1Changed();
					_fragCache.getSoundClick().start();
				}
			});
			numPoint.setCurrentItem(curPoint1);
			numGoal2 = (WheelView) rootView.findViewById(R.id.numberPickerGoal2);
			numGoal2.setViewAdapter(adapter);
			numGoal2.setVisibleItems(1);
			numGoal2.setBackgroundResource(R.drawable.dropdown_score);
			numGoal2.setShadowColor(0, 0, 0);
			numGoal2.addScrollingListener(new OnWheelScrollListener() {
				@Override
				public void onScrollingStarted(WheelView wheel) {
	
				}
	
				@Override
				public void onScrollingFinished(WheelView wheel) {
					Goal2Changed();
					_fragCache.getSoundClick().start();
				}
			});
			numGoal2.setCurrentItem(curGoal2);
	
			numPoint2 =(WheelView)rootView.findViewById(R.id.numberPickerPoint2);
			numPoint2.setViewAdapter(adapter);
			numPoint2.setVisibleItems(1);
			numPoint2.setBackgroundResource(R.drawable.dropdown_score);
			numPoint2.setShadowColor(0, 0, 0);
			numPoint2.addScrollingListener(new OnWheelScrollListener() {
				@Override
				public void onScrollingStarted(WheelView wheel) {
	
				}
	
				@Override
				public void onScrollingFinished(WheelView wheel) {
					Point2Changed();
					_fragCache.getSoundClick().start();
				}
			});	 
			numPoint2.setCurrentItem(curPoint2);
			
			
			tvTotal1 = (TextView)rootView.findViewById(R.id.lblTotal1);
			tvTotal2 = (TextView)rootView.findViewById(R.id.lblTotal2);
			
			btnSetting = (Button)rootView.findViewById(R.id.btnSetting);
			btnSetting.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {	
					soundDlg = new SoundDialog(getActivity());
					soundDlg.show();
				}
			});
	
			btnPause.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					PauseButtonClick();								
				}
			});
			
	
			btnEndGame = (Button)rootView.findViewById(R.id.btnEndGame);	
			btnEndGame.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View arg0) {
					_endGameDlg = new EndGameDialog(getActivity());	
					// Confirming ends the game early: the Timer is stopped, SetPart(0) stores the
					// current scores and resets the quarter count, and the back stack is popped up
					// to and including the entry named Home.
					_endGameDlg.setOkButtonHandle(new EndGameDialog.DialogButtonHandle() {				
						@Override
						public void onOKButtonClick() {
							if(gameTime!=null){
								gameTime.cancel();
								gameTime =null;	
							}
							SetPart(0);
							getFragmentManager().popBackStack("Home", FragmentManager.POP_BACK_STACK_INCLUSIVE);
						}
					});
					_endGameDlg.show();							
				}
			});
	
			// Runs after the lookups above because it writes to the labels and buttons they
			// assign.
			initDataFromCache();
			
			Utils.setFont(getActivity(), rootView,"EtelkaNarrowTextPro.otf");
			btnSetting.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/EtelkaNarrowTextPro.otf"));
			btnPause.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/EtelkaNarrowTextPro.otf"));
			btnEndGame.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/EtelkaNarrowTextPro.otf"));
			
			// The screen stays on while the clock runs; PauseButtonClick switches this off while
			// paused.
			rootView.setKeepScreenOn(true);
			return rootView;
		}
	}
	
	/**
	 * Pushes the names, the title and the carried or restored totals into the labels and enables
	 * the controls, whose change setEnableUi posts to the UI thread; any failure here is ignored.
	 */
	private void initDataFromCache(){
		try {
			setEnableUi(true);
			tvTeam1Name.setText(team1Name);
			tvTeam2Name.setText(team2Name);
			tvTitle.setText(title);
			tvTotal1.setText(total1+"");
			tvTotal2.setText(total2+"");
		} catch (Exception e) {
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Wheel positions are read straight from the widgets, so the Bundle holds what is on
		// screen. Totals use the same goals×6+points rule, so 3 goals and 4 points give 22. If the
		// wheels were never created, writing stops at the first wheel read and the later keys are
		// left out.
		try {
			outState.putInt("curSecondCount", secondCount);
			outState.putString("curName1", team1Name);
			outState.putString("curName2", team2Name); 				
			outState.putInt("curSecondOfGame", secondOfGame); 				
			outState.putString("curTitle", title); 				
			outState.putInt("curGoal1", numGoal.getCurrentItem()); 				
			outState.putInt("curGoal2", numGoal2.getCurrentItem()); 				
			outState.putInt("curPoint1", numPoint.getCurrentItem());
			outState.putInt("curPoint2", numPoint2.getCurrentItem());
			int iTotal1 = numGoal.getCurrentItem()*6+numPoint.getCurrentItem();
			int iTotal2 = numGoal2.getCurrentItem()*6+numPoint2.getCurrentItem();
			outState.putInt("curTotal1",iTotal1);
			outState.putInt("curTotal2",iTotal2);
		} catch (Exception e) {
		}
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * Goal and point changes share one rule, so each handler recomputes the whole team total from
	 * both of that team's wheels rather than adding a delta.
	 */
	private void Goal1Changed() {
		try {
			int total = numGoal.getCurrentItem()*6+numPoint.getCurrentItem();
			tvTotal1.setText(String.valueOf(total));
		} catch (Exception e) {
		}
		
	}

	/**
	 * Same computation for the second team's wheels; 10 goals and 12 points show 72.
	 */
	private void Goal2Changed() {
		try {
			int total = numGoal2.getCurrentItem()*6+numPoint2.getCurrentItem();
			tvTotal2.setText(String.valueOf(total));
		} catch (Exception e) {
		}
	}

	private void Point1Changed() {
		try {
			int total = numGoal.getCurrentItem()*6+numPoint.getCurrentItem();
			tvTotal1.setText(String.valueOf(total));
		} catch (Exception e) {
		}
		
	}

	private void Point2Changed() {
		try {
			int total = numGoal2.getCurrentItem()*6+numPoint2.getCurrentItem();
			tvTotal2.setText(String.valueOf(total));
		} catch (Exception e) {
		}
	}			
	/**
	 * Either way the running Timer is cancelled. On resume StartTimer builds a fresh Timer,
	 * because a cancelled java.util.Timer cannot schedule again. secondCount is untouched, so the
	 * clock continues from where it stopped.
	 */
	private void PauseButtonClick() {
			_isPause = !_isPause;
			if(gameTime!=null)
				gameTime.cancel();	
			btnPause.setEnabled(false);
			if(_isPause){
				btnPause.setText(getActivity().getString(R.string.play));
				if(rootView!=null)
					rootView.setKeepScreenOn(false);
			}
			else 
			{
				btnPause.setText(getActivity().getString(R.string.pause));
				if(rootView!=null)
					rootView.setKeepScreenOn(true);
				StartTimer();
			}
			btnPause.setEnabled(true);
	}

	/**
	 * For each child view this reads NumberPicker's private fields by reflection. A missing field
	 * or refused access is logged as a warning and the loop moves on to the next child; any other
	 * exception is dropped silently.
	 */
	@SuppressWarnings("deprecation")
	private void set_numberpicker_text_colour(NumberPicker number_picker)
	{ 
	    final int count = number_picker.getChildCount(); 
	    final int color = getResources().getColor(R.color.white);
	    for (int i = 0; i < count; i++) { 
	    View child = number_picker.getChildAt(i); 
	     try{
	         Field wheelpaint_field = number_picker.getClass().getDeclaredField("mSelectorWheelPaint");
	         wheelpaint_field.setAccessible(true);
	         ((Paint) wheelpaint_field.get(number_picker)).setColor(color);
	
	         ((EditText) child).setTextColor(color); 
	         
	         Field selectionDivider_field = number_picker.getClass().getDeclaredField("mSelectionDivider"); 
	         selectionDivider_field.setAccessible(true);
	         
	         Field incrementNumber_field = number_picker.getClass().getDeclaredField("mIncrementButton");
	         incrementNumber_field.setAccessible(true);
	         incrementNumber_field.set(number_picker, View.GONE);
	         
	         Field descreaseNumber_field = number_picker.getClass().getDeclaredField("mDecrementButton");
	         descreaseNumber_field.setAccessible(true);
	         descreaseNumber_field.set(number_picker, null);
	         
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
	         catch (Exception e){}
	    } 
	}
	
	/**
	 * Scans NumberPicker's declared fields and handles whichever of mSelectionDivider or
	 * mIncrementButton it meets first, then breaks, so one call touches at most one of them.
	 * Exceptions are printed and not rethrown.
	 */
	private void setDividerColor(NumberPicker picker) 
	{ 
	    Field[] pickerFields = NumberPicker.class.getDeclaredFields(); 
	    for (Field pf : pickerFields) 
	    { 
	        if(pf.getName().equals("mSelectionDivider")) 
	        { 
	            pf.setAccessible(true); 
	            try 
	            { 
	                pf.set(picker, getResources().getColor(R.color.white)); 
	            } 
	            catch (IllegalArgumentException e) { 
	                e.printStackTrace(); 
	            } 
	            catch (Resources.NotFoundException e) { 
	                e.printStackTrace(); 
	            } 
	            catch (Exception e) { 
	                e.printStackTrace(); 
	            } 
	            break; 
	        } 
	        
	         if(pf.getName().equals("mIncrementButton")) 
		    { 
		        pf.setAccessible(true); 
		        try 
		        { 
		            ((View)pf.get(picker)).setVisibility(View.GONE); 
		        } 
		        catch (IllegalArgumentException e) { 
		            e.printStackTrace(); 
		        } 
		        catch (Resources.NotFoundException e) { 
		            e.printStackTrace(); 
		        } 
		        catch (Exception e) { 
		            e.printStackTrace(); 
		        } 
		        break; 
		    } 
	        
	    } 
	 } 
	
	/**
	 * Ends the last quarter: open dialogs are closed, inputs are disabled and the siren plays, and
	 * only when the siren finishes are results recorded and FinishA shown. It runs on the Timer
	 * thread, and setEnableUi hands the control changes to the UI thread.
	 */
	private void finishGame(){	
		try {
			if(soundDlg!=null && soundDlg.isShowing())
				soundDlg.dismiss();
			if(_endGameDlg!=null && _endGameDlg.isShowing())
				_endGameDlg.dismiss();
			setEnableUi(false);
			_bSound = MediaPlayer.create(getActivity(), R.raw.afl_australian_rules_football_siren);
			_bSound.start();
			
			_bSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener()	{			
				@Override
				public void onCompletion(MediaPlayer mp) {
					_bSound.release();
					// Totals are parsed from the labels, which were last updated when a scroll
					// settled.
					int total1 = Integer.parseInt(tvTotal1.getText().toString());
					int total2 = Integer.parseInt(tvTotal2.getText().toString());
					// Only positive totals enter the high-score table, so a team with no score is
					// not recorded.
					if(total1 >0)
						addHighScore(tvTeam1Name.getText().toString(), numGoal.getCurrentItem(), numPoint.getCurrentItem(), total1);
					if(total2 >0)
						addHighScore(tvTeam2Name.getText().toString(), numGoal2.getCurrentItem(), numPoint2.getCurrentItem(), total2);
					boolean isDraw = false;
					String nameWin ="";
					int goalWin=0;
					int pointWin=0;
					// Equal totals count as a draw and leave the name empty and goals and points
					// at zero for SaveWin.
					if(total1 == total2){
						isDraw = true;
					}
					else if(total1 > total2){
						nameWin =tvTeam1Name.getText().toString();
						goalWin = numGoal.getCurrentItem();
						pointWin = numPoint.getCurrentItem();
					}
					else{
						nameWin = tvTeam2Name.getText().toString();
						goalWin= numGoal2.getCurrentItem();
						pointWin =numPoint2.getCurrentItem();
					}
					SaveWin(isDraw,nameWin,goalWin,pointWin);
					FragmentTransaction ft = getFragmentManager().beginTransaction();
				    ft.replace(R.id.container, new FinishA(),"FinishA");
				    ft.addToBackStack("ScoreA");
				    // commitAllowingStateLoss lets the transaction go through even if the activity
				    // state was saved while the siren played.
				    ft.commitAllowingStateLoss();
				}
			
			});
		} catch (Exception e) {
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Once the quarter's time has run out, the counters and carried scores are cleared before
		// leaving.
		if(secondCount >= secondOfGame){
			secondCount =0;
			curGoal1 = 0;
			curGoal2 = 0;
			curPoint1 = 0;
			curPoint2 = 0;
			total1 = 0;
			total2 = 0;
			_isPause = false;
		}
		// Forcing _isPause to false before calling PauseButtonClick means the toggle always lands
		// on paused: the Timer stops, the label reads play and the screen may turn off. onResume
		// does not restart the clock.
		_isPause = false;
		if(btnPause!=null)
			PauseButtonClick();			
	}
	
	@Override
	public void onResume() {		
		super.onResume();
	}
	/**
	 * Stores the quarter counter with the current names, length, title, wheel positions and
	 * totals, and commit writes synchronously. When the wheels are missing, the catch skips the
	 * keys from the first wheel read onward, but Part is still committed.
	 */
	public void SetPart(int value)
	{
		SharedPreferences.Editor edit = mSetting.edit();
		edit.putInt("Part", value);
		try {
			edit.putString("curName1", team1Name);
			edit.putString("curName2", team2Name); 				
			edit.putInt("curSecondOfGame", secondOfGame); 				
			edit.putString("curTitle", title); 				
			edit.putInt("curGoal1", numGoal.getCurrentItem()); 				
			edit.putInt("curGoal2", numGoal2.getCurrentItem()); 				
			edit.putInt("curPoint1", numPoint.getCurrentItem());
			edit.putInt("curPoint2", numPoint2.getCurrentItem());
			int iTotal1 = numGoal.getCurrentItem()*6+numPoint.getCurrentItem();
			int iTotal2 = numGoal2.getCurrentItem()*6+numPoint2.getCurrentItem();
			edit.putInt("curTotal1",iTotal1);
			edit.putInt("curTotal2",iTotal2);
		} catch (Exception e) {
		}
		edit.commit();
	}
	public int getPart()
	{
		// Returns 0 when Part was never stored, which onCreateView treats as the first quarter.
		return mSetting.getInt("Part", 0);
	}
	public String getTitle()
	{
		return mSetting.getString("curTitle", "");
	}
	/**
	 * Loads the scores SetPart last saved; onCreateView calls this only when Part is above 0.
	 */
	public void reAssignValues() {
		curGoal1 = mSetting.getInt("curGoal1", 0);
		curGoal2 = mSetting.getInt("curGoal2", 0);
		curPoint1 = mSetting.getInt("curPoint1", 0);
		curPoint2 = mSetting.getInt("curPoint2", 0);
		total1 = mSetting.getInt("curTotal1", 0);
		total2 = mSetting.getInt("curTotal2", 0);
	}	
	
	/**
	 * Keeps five slots ordered from the highest score down. Walking the slots, a higher new entry
	 * takes a slot and the displaced entry moves on downward. The first slot not yet stored takes
	 * whatever is carried, and each later unstored slot gets a zero score and empty name. Stored
	 * 30 and 20 plus a new 25 gives 30, 25, 20, 0, 0. An entry equal to a stored score lands below
	 * it, and one below all five is dropped.
	 */
	public void addHighScore(String name,int goal,int point,int total)
	{
		SharedPreferences.Editor edit = mSetting.edit();
		int newScore = total;
		String newName = name;
		int newGoal = goal;
		int newPoint = point;
		for(int i=1;i<=5;i++){
			// contains() sees only committed values, so slots written earlier in this same edit
			// still count as absent.
			if(mSetting.contains(i+"HScore"))
			{
				if(mSetting.getInt(i+"HScore", 0)<newScore){
					int oldScore = mSetting.getInt(i+"HScore", 0);
					int oldGoal = mSetting.getInt(i+"HGoal", 0);
					int oldPoint = mSetting.getInt(i+"HPoint", 0);
					String oldName = mSetting.getString(i+"HScoreName", "");
					edit.putInt(i+"HScore", newScore);
					edit.putInt(i+"HGoal", newGoal);
					edit.putInt(i+"HPoint", newPoint);
					edit.putString(i+"HScoreName", newName);
					newScore = oldScore;
					newGoal = oldGoal;
					newPoint = oldPoint;
					newName = oldName;
				}
			}
			else
			{
				edit.putInt(i+"HScore", newScore);
				edit.putInt(i+"HGoal", newGoal);
				edit.putInt(i+"HPoint", newPoint);
				edit.putString(i+"HScoreName", newName);
				newScore = 0;
				newGoal=0;	
				newPoint=0;	
				newName ="";
			}
		}
		edit.commit();
	}
	
	/**
	 * Posts to the UI thread because finishGame calls it from the Timer thread; failures such as
	 * missing views are ignored.
	 */
	private void setEnableUi(final boolean my_enabled){
		getActivity().runOnUiThread(new Runnable() {
		    @SuppressWarnings("deprecation")
			@Override
		    public void run() {
		 	  try {
				btnEndGame.setEnabled(my_enabled);
				btnPause.setEnabled(my_enabled);
				numGoal.setEnabled(my_enabled);
				numGoal2.setEnabled(my_enabled);
				numPoint.setEnabled(my_enabled);
				numPoint2.setEnabled(my_enabled);
			  } catch (Exception e) {
			  }
		    }
		});
	}
	
	/**
	 * Stores the result under fixed keys, with the draw flag under isWraw; for a draw the name is
	 * empty and goals and points are zero.
	 */
	private void SaveWin(boolean isDraw, String nameWin, int goalWin,
			int pointWin) {
		SharedPreferences.Editor edit = mSetting.edit();
		edit.putString("nameWin", nameWin);
		edit.putBoolean("isWraw", isDraw);
		edit.putInt("goalWin", goalWin);
		edit.putInt("pointWin", pointWin);
		edit.commit();
	}
	
	/**
	 * Schedules a tick every second after a one-second delay. Each tick increments secondCount on
	 * the Timer thread and posts the clock update. The label turns red once 60 or fewer seconds
	 * remain, from second 1140 of a 1200-second quarter.
	 */
	private void StartTimer() {
		gameTime = new Timer();
		myTimerTask = new TimerTask() {
			public void run() {				
			   secondCount++;
			   try {
				   getActivity().runOnUiThread(new Runnable() {
					   public void run() {
						   final SimpleDateFormat df = new SimpleDateFormat("mm:ss", Locale.US);
						   df.setTimeZone(TimeZone.getTimeZone("UTC"));
						   String time = df.format(new Date(secondCount * 1000));
						   tvTimer.setText(time);
						   if((secondOfGame-secondCount)<=60)		
							   tvTimer.setTextColor(Color.RED);	
					   }
				   });						   
			   } catch (Exception e) {
			   }
			   // quarter finished
			   if(secondCount>=secondOfGame){
				 // After the fourth quarter (Part 3) the counter resets to 0 and the game ends;
				 // otherwise the incremented value is committed before the break screen is chosen.
				 int partCount = getPart();
				 partCount++;
				 if(getPart()>=3){
					 SetPart(0);  
					 gameTime.cancel();
					 finishGame();
				 }
				 else
				 {
					 gameTime.cancel();
					 SetPart(partCount);  
					 FragmentTransaction ft = getFragmentManager().beginTransaction();
					 // The switch reads the value just committed, so finishing the first quarter
					 // (new Part 1) shows AflEnd1Quarter, and so on.
					 switch (getPart()) {
					case 1:
						 ft.replace(R.id.container, new AflEnd1Quarter(), "AflEnd1Quarter");
						break;
					case 2:
						ft.replace(R.id.container, new AflEnd2ndQuarter(), "AflEnd2ndQuarter");
						break;
					case 3:
						ft.replace(R.id.container, new AflEnd3rtQuarter(), "AflEnd3rtQuarter");
						break;
					default:
						break;
					 }
					 // The transaction is built and committed from the Timer thread, under the
					 // back stack name SettingA.
					 ft.addToBackStack("SettingA");
					 ft.commit();				 
				 }
			   }		   
			}
	   };

	   gameTime.schedule(myTimerTask , 1000, 1000);
	}
	
	/**
	 * Plays the siren on a loop: the player is created in onPreExecute on the UI thread, started
	 * in the background step, and stopped and released only in onCancelled.
	 */
	public class AFLBackGroundSound extends AsyncTask<Void, Void, Void> {

	    MediaPlayer player;
	    @Override
	    protected void onPreExecute() {
	        player = MediaPlayer.create(getActivity(), R.raw.afl_australian_rules_football_siren);
	        player.setLooping(true); // Set looping 
	        super.onPreExecute();
	    }

	    @Override
	    protected Void doInBackground(Void... params) {
	       player.start();
	       return null;	
	   }

	    @Override
	    protected void onCancelled(Void result) {
	        player.stop();
	        player.release();
	        super.onCancelled(result);
	    }
	}
}
