/*
 * A thread that optionally plays a shot sound, waits delayMillis and then sets a readiness flag
 * that other threads poll through isReadyToShot.
 */
package com.rennenia.facephoto.camera;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.rennenia.facephoto.R;
import com.rennenia.facephoto.sound.SoundPlayer;

public class DelayedTrigger extends Thread{
	private SoundPlayer shotPlayer = new SoundPlayer(0.2f, 22010, 3000); 
	private int delayMillis;
	/**
	 * Read only when run begins, so setSoundOn has an effect only if it is called before start.
	 */
	private boolean soundOn = true; 
	/**
	 * Volatile so that the polling thread sees the value written at the end of run.
	 */
	private volatile boolean readyToShot = false;
	SoundPool soundPool = new SoundPool(1,AudioManager.STREAM_NOTIFICATION,0);
	int shutterSound; 
	
	public DelayedTrigger(int delayMillis, Context appContext)
    {
        this.delayMillis = delayMillis;
        shutterSound = soundPool.load(appContext, R.raw.camera_click, 0);
    }
    
    public synchronized boolean isReadyToShot()
    {
        return readyToShot;
    }
    
    public void setSoundOn(boolean soundOn)
    {
    	this.soundOn = soundOn; 
    }
 
    @Override
    public void run()
    {
        super.run();
        if (soundOn)
        	shotPlayer.playSound();
        try
        {
            sleep(delayMillis);
        }
        catch (InterruptedException e) { }
        soundPool.release();
        readyToShot = true;
    }
}
