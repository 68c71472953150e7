/*
 * Lets the player set the volume with a seek bar. Each change is kept in the static sound and
 * written to the "Sushi" preferences together with an on or off flag.
 */
package com.NormeTor.sushi;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * 声音设置 音量0-100，存到"Sushi"的SOUND和CON
 */
public class SoundActivity extends Activity {

	public static int sound = 50;

	private SharedPreferences spPreferences;
	private TextView volum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sound);
		spPreferences = getSharedPreferences("Sushi", 0);
		volum = (TextView) findViewById(R.id.volum);
		SeekBar seek = (SeekBar) findViewById(R.id.seek);
		// The saved volume, 50 when none has been stored yet.
		sound = spPreferences.getInt("SOUND", 50);
		// The listener is attached only afterwards, so showing the saved value writes nothing
		// back.
		seek.setProgress(sound);
		showVolum();
		seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				sound = progress;
				showVolum();
				// music plays only while the volume is above 0
				spPreferences.edit().putInt("SOUND", sound).putInt("CON", sound > 0 ? 1 : 0).commit();
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
	}

	private void showVolum() {
		volum.setText(getString(R.string.volume) + sound + getString(R.string.volume1));
	}
}
