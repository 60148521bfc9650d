/*
 * Collects two team names, a quarter length and the music-stream volume, then starts a match.
 * onCreateView wires the widgets and makes sure a tagged "AppCache" fragment exists. The start
 * button runs startGame, which checks both names, turns the spinner position into minutes, stores
 * names and minutes in that shared AppCache, writes them to SharedPreferences through SaveGame and
 * swaps in the next screen. The volume SeekBar talks straight to the system AudioManager and
 * shares no state with the game setup.
 */
package com.sb.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Spinner;

import com.sb.scoreboard.R;

/**
 * The view fields are set only in onCreateView, so startGame and SaveGame must not run before the
 * view exists.
 */
public class SettingA extends Fragment {
	private EditText txtPlayer1,txtPlayer2;
	private Spinner spinMinute;
	private SeekBar seekbarSound;
	/**
	 * Preferences file named after the app_name string; SaveGame writes the keys name1, name2 and
	 * minute into it.
	 */
	private SharedPreferences mSetting;
	
	private AppCache _fragCache;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.fragment_setting_a,container, false);
		
		mSetting = getActivity().getSharedPreferences(getString(R.string.app_name), Context.MODE_PRIVATE);
		
		// AppCache is added with a tag and no container, so this screen and SettingB look up the
		// same instance in this FragmentManager instead of each making their own.
		_fragCache = (AppCache) getFragmentManager().findFragmentByTag("AppCache");

	    
	    if(_fragCache == null){
	        _fragCache = new AppCache();
	        FragmentTransaction ft = getFragmentManager().beginTransaction();
	        ft.add(_fragCache, "AppCache");
	        ft.commit();
	    }
	    
	    // The order of these labels must match the switch in startGame: positions 0 to 3 become 5,
	    // 10, 15 and 30 minutes.
	    String[] array = {"5 Min Quarters","10 Min Quarters","15 Min Quarters","30 Min Quarters"};
		ArrayAdapter<String> sp_adapter = new ArrayAdapter<String>(getActivity(),R.layout.spinnertext , array);
		sp_adapter.setDropDownViewResource(R.layout.spinner_selector);

		spinMinute = (Spinner) rootView.findViewById(R.id.spinnerTimeSet);
        spinMinute.setAdapter(sp_adapter);
        // Passing false selects without animation; the screen always opens on the first entry, 5
        // minutes.
        spinMinute.setSelection(0, false);
        spinMinute.setOnItemSelectedListener(new OnItemSelectedListener() { 
	        @Override
	        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {   
	        } 
	        @Override
	        public void onNothingSelected(AdapterView<?> parent) {
	        } 
        });
        
        VolumeChange(rootView);
        
        Button btnGoBack = (Button) rootView.findViewById(R.id.btnIconGoBack);
		btnGoBack.setOnClickListener(new OnClickListener(){
		    public void onClick(View v) {		
		    	
		    	// A null name with POP_BACK_STACK_INCLUSIVE pops every back-stack entry, so this
		    	// returns to the screen shown before anything was added to the back stack.
		    	getFragmentManager().popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
		        
		    }});
		
		Button btnStartGame = (Button) rootView.findViewById(R.id.btnStartGame);
		btnStartGame.setOnClickListener(new OnClickListener(){
		    public void onClick(View v) {		
		    	startGame();
		    }});
		
		txtPlayer1 = (EditText) rootView.findViewById(R.id.editTextPlayer1);
		txtPlayer1.addTextChangedListener(new TextWatcher() {   
		        public void onTextChanged(CharSequence s, int start, int before, int count) {  
		        }  
		        public void beforeTextChanged(CharSequence s, int start, int count, int after) { 
		        	// beforeTextChanged fires on every edit, deletions included, so each keystroke
		        	// restarts the typing sound held by the shared AppCache.
		        	_fragCache.getSoundTyping().start();
		        }  
		        public void afterTextChanged(Editable s) {  
		        }   
		    });
		
		txtPlayer2 = (EditText) rootView.findViewById(R.id.editTextPlayer2);
		txtPlayer2.addTextChangedListener(new TextWatcher() {   
		        public void onTextChanged(CharSequence s, int start, int before, int count) {  
		        }  
		        public void beforeTextChanged(CharSequence s, int start, int count, int after) { 
		        	_fragCache.getSoundTyping().start();
		        }  
		        public void afterTextChanged(Editable s) {  
		        }   
		    });
		
		return rootView;
	}
	
	private void startGame() {
		
		// The cache is looked up again here rather than taken from _fragCache.
		AppCache fragCache = (AppCache) getFragmentManager().findFragmentByTag("AppCache");
	    
	    if(fragCache == null){
	        fragCache = new AppCache();
	        FragmentTransaction ft = getFragmentManager().beginTransaction();
	        ft.add(fragCache, "AppCache");
	        ft.commit();
	    }

		String name1 = txtPlayer1.getText().toString();
		
		// Only an empty string is rejected; a name made of spaces passes. On failure the method
		// returns before anything is stored, so the second name is checked only once the first is
		// filled.
		if(name1.equals("")){
			txtPlayer1.setError(getActivity().getString(R.string.required_team1_name));
			txtPlayer1.setFocusable(true);
			return;
		}else{
			txtPlayer1.setError(null);
		}
		if(txtPlayer2.getText().toString().equals("")){
			txtPlayer2.setError(getActivity().getString(R.string.required_team2_name));
			txtPlayer2.setFocusable(true);
			return;
		}else{
			txtPlayer2.setError(null);
		}
		
		// The position is shifted to 1 to 4 for the switch below: the third entry, position 2,
		// becomes 3 and gives 15 minutes.
		int SpinIdx = spinMinute.getSelectedItemPosition();

		SpinIdx++;
		
		fragCache.setNameTeam1(name1);
		fragCache.setNameTeam2(txtPlayer2.getText().toString());
		
		// Default for any position outside 0 to 3; for example -1 when nothing is selected becomes
		// 0, matches no case and keeps 5.
		int minutePlay = 5;
		
		switch(SpinIdx){
			case 1:
				minutePlay = 5;
				break;
			case 2:
				minutePlay = 10;
				break;
			case 3:
				minutePlay = 15;
				break;
			case 4:
				minutePlay = 30;
				break;
		}
		
		fragCache.setMinutePlay(minutePlay);
		// The values go into the in-memory cache first and are then persisted, so both hold the
		// same names and minutes.
		SaveGame(minutePlay);

		FragmentTransaction ft = getFragmentManager().beginTransaction();
        // addToBackStack("SettingA") lets Back from the next screen bring this form back.
        ft.replace(R.id.container, new BetwenSettingAndScoreboardA(),"BetwenSettingAndScoreboardA");
        ft.addToBackStack("SettingA");
        ft.commit();

	}
	
	/**
	 * The SeekBar range is the music stream's own index range, so one bar step equals one volume
	 * step: a stream maximum of 15 at level 7 gives max 15 and progress 7.
	 */
	void VolumeChange(View rootView)
	{
		seekbarSound = (SeekBar) rootView.findViewById(R.id.seekbarSoundA);
        // Get the system audio service  
        AudioManager audioManager = (AudioManager)getActivity().getSystemService(Context.AUDIO_SERVICE);  
        // Get the max volume of music stream  
        int max_volume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);  
        // Get current volume of music stream  
        int current_lvl = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);  
        // Set max progress of the SeekBar  
        seekbarSound.setMax(max_volume);  
        // Change current progress of the SeekBar  
        seekbarSound.setProgress(current_lvl);
        // Add change listener  
        seekbarSound.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {  
		      // Ongoing touch  
		      public void onProgressChanged(SeekBar seekBar,int progress, boolean fromUser) {} 
		      // Begin a touch  
		      public void onStartTrackingTouch(SeekBar seekBar) {}  
		      // End a touch  
		      public void onStopTrackingTouch(SeekBar seekBar) {  
		         // Apply the chosen volume  
		    	setVolume(seekbarSound.getProgress());  
		        // The volume changes only when the finger lifts, not while dragging; the log shows
		        // the value just applied.
		        Log.v("volume",String.valueOf(seekbarSound.getProgress()));  
		      }  
		   });
	}
	/**
	 * Flags are 0, so the system shows no volume panel and plays no sound when the level changes.
	 */
	void setVolume(int volume) {  
       AudioManager audioManager = (AudioManager)getActivity().getSystemService(Context.AUDIO_SERVICE); 
       // Set music stream to the desired volume  
	   audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,volume, 0);
    }
	
	private Handler handler = new Handler();
	private final int interval = 1000;
	private Runnable runnable = new Runnable() {
		   @Override
	       public void run() {	
			     
	           handler.removeCallbacks(runnable);
	             
	       }
	};
	
	/**
	 * Overwrites the previous match's values under the same keys; the names are read again from
	 * the text fields.
	 */
	private void SaveGame(int minute) {
		SharedPreferences.Editor edit = mSetting.edit();
		edit.putString("name1", txtPlayer1.getText().toString());
		edit.putString("name2", txtPlayer2.getText().toString());
		edit.putInt("minute", minute);
		// commit writes to storage before returning, so the values are on disk before the next
		// screen is shown.
		edit.commit();
	}

}
