/*
 * Checks that the volume picked on SoundActivity's seek bar reaches the game's music: dayAtVolume
 * moves the bar, confirms the label and the SOUND and CON entries written to the Sushi shared
 * preferences, then opens a day from MainActivity. The test reads the resulting MediaPlayer
 * through its Robolectric shadow: 30 should loop at 0.3 on both channels, while 0 leaves
 * cmidiPlayer null.
 */
package com.NormeTor.sushi.definite;

import static com.NormeTor.sushi.Play.shown;
import static com.NormeTor.sushi.Play.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.widget.SeekBar;
import android.widget.TextView;

import com.NormeTor.sushi.MainActivity;
import com.NormeTor.sushi.Play;
import com.NormeTor.sushi.R;
import com.NormeTor.sushi.SoundActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The volume set in SoundActivity is the one the next day's music plays at. */
@RunWith(RobolectricTestRunner.class)
public class SoundTest {

	/** Sets the volume on the sound screen, then starts a new day from the menu. */
	MainActivity dayAtVolume(int volume) {
		SoundActivity sound = Robolectric.buildActivity(SoundActivity.class).setup().get();
		((SeekBar) sound.findViewById(R.id.seek)).setProgress(volume);
		assertEquals("Volume: " + volume + "%", ((TextView) sound.findViewById(R.id.volum)).getText().toString());
		SharedPreferences settings = sound.getSharedPreferences("Sushi", 0);
		assertEquals(volume, settings.getInt("SOUND", -1));
		// CON is 1 for any volume above zero and 0 at zero.
		assertEquals(volume > 0 ? 1 : 0, settings.getInt("CON", -1));
		MainActivity main = Play.start();
		tap(shown(main), 240, 30);
		return main;
	}

	@Test
	public void musicPlaysAtTheSetVolumeAndNotAtZero() {
		MainActivity main = dayAtVolume(30);
		MediaPlayer music = ((GameRunning) shown(main)).cmidiPlayer.playerMusic;
		// 30 percent becomes 0.3f, compared within 0.001.
		assertEquals(0.3f, shadowOf(music).getLeftVolume(), 0.001f);
		assertEquals(0.3f, shadowOf(music).getRightVolume(), 0.001f);
		assertTrue(music.isPlaying() && music.isLooping());
		// Each day is stopped before the next one is opened.
		Play.stop(main);
		main = dayAtVolume(0);
		assertNull(((GameRunning) shown(main)).cmidiPlayer);
		Play.stop(main);
	}
}
