/*
 * Sets up a match in halves: two team names, a half length and the music-stream volume.
 * onCreateView builds the form and ensures a tagged "AppCache" fragment exists; startGame
 * validates both names, converts the spinner choice to minutes, puts the data into that AppCache,
 * saves it to SharedPreferences via SaveGame and replaces the screen with the B pre-game screen.
 * VolumeChange and setVolume link a SeekBar to the system music volume with no state shared with
 * the rest.
 */
package com.sb.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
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
 * Fields are filled by onCreateView; startGame and SaveGame read them, so they depend on the view
 * already being created.
 */
public class SettingB extends Fragment {
	private EditText txtPlayer1,txtPlayer2;
	private Spinner spinMinute;
	private SeekBar seekbarSound;
	/**
	 * Same preferences file, named after app_name, that SettingA writes to, under the same keys.
	 */
	private SharedPreferences mSetting;
	
	private AppCache _fragCache;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_setting_b,container, false);
		
		// Tag "AppCache" is shared with SettingA, so both setup screens reach one headless cache
		// fragment.
		_fragCache = (AppCache) getFragmentManager().findFragmentByTag("AppCache");
		
		mSetting = getActivity().getSharedPreferences(getString(R.string.app_name), Context.MODE_PRIVATE);
		
		if(_fragCache == null){
	        _fragCache = new AppCache();
	        FragmentTransaction ft = getFragmentManager().beginTransaction();
	        ft.add(_fragCache, "AppCache");
	        ft.commit();
	    }

		// Label order must follow the switch in startGame: positions 0 to 3 give 5, 10, 15 and 30
		// minutes per half.
		String[] array = {"5 Mins Half","10 Mins Half","15 Mins Half","30 Mins Half"};
		ArrayAdapter<String> sp_adapter = new ArrayAdapter<String>(getActivity(),R.layout.spinnertext_b , array);
		sp_adapter.setDropDownViewResource(R.layout.spinner_selector_b);

		spinMinute = (Spinner) rootView.findViewById(R.id.spinnerTimeSetB);
        spinMinute.setAdapter(sp_adapter);
        // The form always starts on the first entry, 5 minutes, with no selection animation.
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

        Button btnGoBack = (Button) rootView.findViewById(R.id.btnIconGoBackB);
		btnGoBack.setOnClickListener(new OnClickListener(){
		    public void onClick(View v) {		
		    	
		    	// Pops the whole back stack, not just this screen.
		    	getFragmentManager().popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
		        
		    }});
		
		Button btnStartGame = (Button) rootView.findViewById(R.id.btnStartGameB);
		btnStartGame.setOnClickListener(new OnClickListener(){
		    public void onClick(View v) {		
		    	startGame();
		    }});
		
		
		txtPlayer1 = (EditText) rootView.findViewById(R.id.editTextPlayer1B);
		txtPlayer1.addTextChangedListener(new TextWatcher() {   
		        public void onTextChanged(CharSequence s, int start, int before, int count) {  
		        }  
		        public void beforeTextChanged(CharSequence s, int start, int count, int after) { 
		        	// Fires on every change to the text, including deletions, and restarts the
		        	// cached typing sound each time.
		        	_fragCache.getSoundTyping().start();
		        }  
		        public void afterTextChanged(Editable s) {  
		        }   
		    });
		
		txtPlayer2 = (EditText) rootView.findViewById(R.id.editTextPlayer2B);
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
	
	void VolumeChange(View rootView)
	{
		// The bar's maximum and start position come from the music stream, so its progress is a
		// valid volume index.
		seekbarSound = (SeekBar) rootView.findViewById(R.id.seekbarSoundB);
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
        @Override  
        public void onProgressChanged(SeekBar seekBar, int progress,  
          boolean fromUser) {  
        }  
        // Begin a touch  
        @Override  
        public void onStartTrackingTouch(SeekBar seekBar) {  
        }  
        // End a touch  
        @Override  
        public void onStopTrackingTouch(SeekBar seekBar) {  
           // Apply the chosen volume  
           setVolume(seekbarSound.getProgress());  
           // Volume is applied once, when the touch ends, rather than on each progress change.
           Log.v("volume",String.valueOf(seekbarSound.getProgress()));  
        }  
    });
	}
	/**
	 * A flags value of 0 sets the level without showing the system volume UI.
	 */
	void setVolume(int volume) {  
       AudioManager audioManager = (AudioManager)getActivity().getSystemService(Context.AUDIO_SERVICE); 
       // Set music stream to the desired volume  
	   audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,volume, 0);
    }
	/**
	 * Repeats the AppCache lookup and creation before using it.
	 */
	private void startGame() {
		
		AppCache fragCache = (AppCache) getFragmentManager().findFragmentByTag("AppCache");
	    
	    if(fragCache == null){
	        fragCache = new AppCache();
	        FragmentTransaction ft = getFragmentManager().beginTransaction();
	        ft.add(fragCache, "AppCache");
	        ft.commit();
	    }

		String name1 = txtPlayer1.getText().toString();
		
		// Empty names stop the method with an inline error, before any value is stored or saved;
		// whitespace-only names are accepted.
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
		// Turns the 0-based position into 1 to 4: position 1 becomes 2 and selects 10 minutes.
		int SpinIdx = spinMinute.getSelectedItemPosition();
		SpinIdx++;
		
		fragCache.setNameTeam1(name1);
		fragCache.setNameTeam2(txtPlayer2.getText().toString());
		
		// Any index with no matching case keeps this default; a position of -1 becomes 0 and
		// yields 5 minutes.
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
		// Cache first, then preferences, so both hold the same names and minutes.
		SaveGame(minutePlay);
		
		FragmentTransaction ft = getFragmentManager().beginTransaction();
        // Back from the B pre-game screen returns to this form through the "SettingB" entry.
        ft.replace(R.id.container, new BetwenSettingAndScoreboardB(),"BetwenSettingAndScoreboardB");
        ft.addToBackStack("SettingB");
        ft.commit();

	}
	/**
	 * Rewrites name1, name2 and minute each time a game starts, reading the names from the text
	 * fields again.
	 */
	private void SaveGame(int minute) {
		SharedPreferences.Editor edit = mSetting.edit();
		edit.putString("name1",txtPlayer1.getText().toString());
		edit.putString("name2",txtPlayer2.getText().toString());
		edit.putInt("minute",minute);
		edit.commit();
	}

}
