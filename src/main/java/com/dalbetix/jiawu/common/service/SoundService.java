/*
 * Plays a preloaded sound at the device's current media volume. The constructor loads
 * R.raw.cupdice into a SoundPool of up to four streams and maps key 1 to its pool id; key 1 is the
 * only one mapped.
 */
package com.dalbetix.jiawu.common.service;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.dalbetix.jiawu.R;

import java.util.HashMap;

public class SoundService {

	private Context context;
	private SoundPool soundPool;
	private HashMap<Integer,Integer> soundMap;
	
	public SoundService(Context ctx){
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
		soundMap = new HashMap<Integer,Integer>();
		
		this.context = ctx;
		
		soundMap.put(1, soundPool.load(ctx, R.raw.cupdice, 1));
	}
	
	public int playSound(int sound,int loop){
		
		AudioManager amg = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		float currentVolume = amg.getStreamVolume(AudioManager.STREAM_MUSIC);
		float maxVolume = amg.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		
		// Scales the stream volume to the 0 to 1 range, e.g. 6 of 15 gives 0.4 for both channels.
		float volume = currentVolume/maxVolume;
		
		this.soundPool.play(soundMap.get(sound), volume, volume,1, loop, 1f);
		
		// Returns a constant 1 rather than the stream id that play produced.
		return 1;
	}
	
	public void stopSound(int soundID){
		if(soundID != 0){
			soundPool.stop(soundID);
		}
	}
}
