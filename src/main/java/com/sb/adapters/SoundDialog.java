/*
 * Lets the user pick the media-stream volume in a title-less dialog. The constructor reads the
 * stream's maximum and current levels from AudioManager to set the seek bar's range and starting
 * position. Dragging the bar changes nothing by itself: only the OK button writes the bar's value
 * back as the new volume and then dismisses the dialog, so closing it any other way keeps the old
 * level.
 */
package com.sb.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.SeekBar;

import com.sb.scoreboard.R;

public class SoundDialog extends Dialog {

	private Context myContext;
	private Button btnSoundOk;
	private SeekBar seekbarSound;
	private int secondAutohide = 3; // in seconds

	public SoundDialog(Context context) {
		super(context);
		myContext = context;
		final SoundDialog soundDialog = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_sound_control);
		seekbarSound = (SeekBar) findViewById(R.id.seekbarSoundControl);
		btnSoundOk = (Button) findViewById(R.id.btnSoundOk);

		AudioManager audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		int maxVolume = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int currentVolume = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);

		// The bar runs from 0 to max, one step per volume level; with max 15 and current 7 the
		// thumb starts at 7, and pressing OK after dragging it to 10 sets the volume to 10.
		seekbarSound.setMax(maxVolume);
		seekbarSound.setProgress(currentVolume);
		seekbarSound
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						// Only logs the value on release under the tag "volume"; the volume itself
						// is applied in the OK handler.
						Log.v("volume",
								String.valueOf(seekbarSound.getProgress()));

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
					}
				});
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {

			}
		});
		btnSoundOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				setVolume(seekbarSound.getProgress());
				if (soundDialog.isShowing()) {
					soundDialog.dismiss();
				}
			}
		});
	}

	void setVolume(int progress) {
		AudioManager audioManager = (AudioManager) this.getContext()
				.getSystemService(Context.AUDIO_SERVICE);

		// Flags 0 sets the level without showing the system volume panel or playing a feedback
		// sound.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
	}

}
