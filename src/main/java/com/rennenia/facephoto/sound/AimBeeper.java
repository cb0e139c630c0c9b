package com.rennenia.facephoto.sound;

/**
 * Beeps every interval milliseconds until stopPolite is called; an interval of 0 is silent. interrupt
 * wakes it, so that a new interval takes effect at once: the next beep comes interval milliseconds
 * after the last one.
 */
public class AimBeeper extends Thread {

	private static final int SILENT_WAIT_MILLIS = 100;

	private final SoundPlayer beep = new SoundPlayer(0.05f, 22010, 2000);
	private volatile int interval = 0;
	private volatile boolean running = true;

	public void setInterval(int interval) {
		this.interval = interval;
	}

	public void stopPolite() {
		running = false;
		interrupt();
	}

	@Override
	public void run() {
		long lastBeep = 0;
		while (running) {
			int millis = interval;
			long wait = millis > 0 ? lastBeep + millis - System.currentTimeMillis() : SILENT_WAIT_MILLIS;
			if (wait <= 0) {
				beep.playSound();
				lastBeep = System.currentTimeMillis();
				continue;
			}
			try {
				sleep(wait);
			} catch (InterruptedException e) {
				// woken for a new interval or to stop
			}
		}
	}
}
