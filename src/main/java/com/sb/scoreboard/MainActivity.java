/*
 * Runs the app full screen, makes sure one "AppCache" fragment is attached under that tag, and on
 * first creation places a home fragment in the container. The home fragment wires four image
 * views: two replace the container with HighScoreA or HighScoreB, and two play a click sound and
 * then replace it with SettingA or SettingB. Each such transaction is pushed on the back stack
 * under the name "Home". The Back key sends the whole task to the background instead of finishing
 * the activity.
 */
package com.sb.scoreboard;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.sb.fragments.AppCache;
import com.sb.fragments.HighScoreA;
import com.sb.fragments.HighScoreB;
import com.sb.fragments.SettingA;
import com.sb.fragments.SettingB;
import com.sb.utils.Utils;

public class MainActivity extends FragmentActivity {

	private static final float GESTURE_THRESHOLD_DP = 16.0F;
	/**
	 * Looked up by tag, so a recreated activity reuses an instance already held by the fragment
	 * manager instead of adding a second one.
	 */
	private AppCache _fragCache = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before the content view is inflated, so the layout is measured for a window without
		// the status bar.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
				WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		super.onCreate(savedInstanceState);
        
        FragmentManager fm = getSupportFragmentManager();
        // A new cache fragment is added only when none is found under the tag, keeping at most one
        // per manager.
        _fragCache = (AppCache)fm.findFragmentByTag("AppCache");
        if (_fragCache == null) {
        	_fragCache = new AppCache();
        	FragmentTransaction ft = fm.beginTransaction();
        	ft.add(_fragCache, "AppCache");
        	ft.commit();
        }

		setContentView(R.layout.activity_main);
		// A non-null bundle means the fragment manager restores the earlier fragments itself, and
		// replacing here would discard the restored home screen.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.container, new PlaceholderFragment()).commit();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// Because super is not called, Back neither finishes the activity nor pops the fragment
		// back stack.
		moveTaskToBack(true);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)  {
	    return super.onKeyDown(keyCode, event);
	}

	/**
	 * A placeholder fragment containing a simple view.
	 */
	public static class PlaceholderFragment extends Fragment {
		private ImageView highScore1, highScore2,imgView1,imgView2;
		MediaPlayer _bSound;
		private AppCache _fragCache = null;

	    public PlaceholderFragment() {
	    }

		/**
		 * Each call creates a new player. The listener releases mp, the player that finished, so a
		 * player whose field reference was overwritten by a later call is still released.
		 */
		public void playSound() {
			_bSound = MediaPlayer.create(getActivity(),
					R.raw.mouse_click_sound_effect);
			_bSound.setLooping(false);
			_bSound.start();
			_bSound.setOnCompletionListener(new OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
					_bSound = null;
				}
			});
		}
	    
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			final View rootView = inflater.inflate(R.layout.fragment_main,container, false);
			mSetting = getActivity().getSharedPreferences(getString(R.string.app_name),Activity.MODE_PRIVATE);
	        
	        _fragCache = (AppCache)getFragmentManager().findFragmentByTag("AppCache");
	        if (_fragCache == null) {
	        	_fragCache = new AppCache();
	        	FragmentTransaction ft = getFragmentManager().beginTransaction();
	        	ft.add(_fragCache, "AppCache");
	        	ft.commit();
	        }
			
			// Kept in a field so the click listeners below run their transactions against the
			// manager this view was created with.
			mFragmentManager = getFragmentManager();
			highScore1 = (ImageView) rootView.findViewById(R.id.imageviewAussieRulesHighScores);
			highScore1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					FragmentTransaction ft = mFragmentManager
							.beginTransaction();
					ft.replace(R.id.container, new HighScoreA());
					// Pushing the transaction lets the replaced home fragment come back when the
					// back stack entry is popped.
					ft.addToBackStack("Home");
					ft.commit();

				}
			});

			highScore2 = (ImageView) rootView.findViewById(R.id.imageviewRugbyLeagueHighScores);

			highScore2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					FragmentTransaction ft = mFragmentManager
							.beginTransaction();
					ft.replace(R.id.container, new HighScoreB());
					ft.addToBackStack("Home");
					ft.commit();
				}
			});

			imgView1 = (ImageView) rootView.findViewById(R.id.imgView1);
			imgView1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					playSound();
					FragmentTransaction ft = mFragmentManager.beginTransaction();
					ft.replace(R.id.container, new SettingA());
					ft.addToBackStack("Home");
					ft.commit();
				}
			});

			imgView2 = (ImageView) rootView.findViewById(R.id.imgView2);
			imgView2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					playSound();
					FragmentTransaction ft = mFragmentManager.beginTransaction();
					// Of the four screens, only this one gets a tag, so other code can find it
					// through findFragmentByTag("SettingB").
					ft.replace(R.id.container,new SettingB(),"SettingB");
					ft.addToBackStack("Home");
					ft.commit();
				}
			});

			// Runs on the inflated root so the font covers this layout before it is handed to the
			// container.
			Utils.setFont (getActivity(),rootView, "EtelkaNarrowTextPro.otf");
			return rootView;
		}

		FragmentManager mFragmentManager;
		SharedPreferences mSetting;

	}

}
