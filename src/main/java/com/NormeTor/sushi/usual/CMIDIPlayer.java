/*
 * Wraps a single MediaPlayer for looping background audio. PlayMusic releases any current player
 * before creating another, so only one sound plays at a time. The pause, resume, volume and free
 * calls do nothing while no player exists.
 */
package com.NormeTor.sushi.usual;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.NormeTor.sushi.R;

public class CMIDIPlayer 
{
	public Context myContext = null;
	
	public MediaPlayer playerMusic;
	
	public CMIDIPlayer(Context context)
	{
		myContext = context;
	}
	
	//音效ID 1 跑步
	public void PlayMusic(int ID)
	{
		FreeMusic();
		
		// Only ID 1 is handled; any other ID leaves playerMusic null after FreeMusic, which simply
		// stops the sound.
		switch(ID)
		{
		case 1:
			playerMusic = MediaPlayer.create(myContext, R.raw.run1);
			playerMusic.setAudioStreamType(AudioManager.STREAM_MUSIC);
			playerMusic.setLooping(true);
			playerMusic.start();
			break;
		}
	}
	
	public void controlVolum(int x)
	{
		if(playerMusic != null)
		{
			// x is a percentage, so 50 gives 0.5 on both channels.
			playerMusic.setVolume(x/100.0f, x/100.0f);
		}
	}
	
	public void FreeMusic()
	{
		if(playerMusic != null)
		{
			playerMusic.stop();
			playerMusic.release();
			playerMusic = null;
		}
	}
	
	public void pauseMusic()
	{
		if(playerMusic != null)
		{
			playerMusic.pause();
		}	
	}
	
	public void restartMusic()
	{
		if(playerMusic != null)
		{
			playerMusic.start();
		}
	}
}
