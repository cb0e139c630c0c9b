package com.rennenia.facephoto.sound;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * Plays a sine tone of the given length in seconds, sample rate and pitch in Hz. playSound blocks
 * for the length of the tone, so it is called off the UI thread.
 */
public class SoundPlayer {

	private final int sampleRate;
	/** 16-bit little-endian mono PCM. */
	private final byte[] tone;

	public SoundPlayer(float seconds, int sampleRate, int pitch) {
		this.sampleRate = sampleRate;
		tone = new byte[2 * (int) (seconds * sampleRate)];
		for (int i = 0; i < tone.length / 2; i++) {
			short sample = (short) (Math.sin(2 * Math.PI * i * pitch / sampleRate) * Short.MAX_VALUE);
			tone[2 * i] = (byte) sample;
			tone[2 * i + 1] = (byte) (sample >> 8);
		}
	}

	public void playSound() {
		AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate,
				AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, tone.length,
				AudioTrack.MODE_STATIC);
		track.write(tone, 0, tone.length);
		track.play();
		try {
			Thread.sleep(tone.length / 2 * 1000L / sampleRate);
		} catch (InterruptedException e) {
			// stops the tone early
		}
		track.release();
	}
}
