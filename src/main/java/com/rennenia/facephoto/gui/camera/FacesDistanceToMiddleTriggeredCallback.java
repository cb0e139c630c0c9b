package com.rennenia.facephoto.gui.camera;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.PreviewCallback;
import android.hardware.Camera.ShutterCallback;
import android.hardware.Camera.Size;
import android.media.AudioManager;
import android.util.Log;

import com.rennenia.facephoto.activity.SavePhotoActivity;
import com.rennenia.facephoto.application.SelfPortraitApplication;
import com.rennenia.facephoto.camera.CameraMediator;
import com.rennenia.facephoto.camera.DelayedTrigger;
import com.rennenia.facephoto.decoder.BitmapEncoder;

/**
 * Class for delayed triggered photo shots. Detects faces, counts and takes photo after delayed trigger launches.
 * 
 */
public class FacesDistanceToMiddleTriggeredCallback implements PreviewCallback, IFrameProcessable {

	private BitmapEncoder bitmapEncoder = new BitmapEncoder();

	private CameraMediator med = null;

	/**
	 * Handles and runs the delayed trigger
	 */
	private DelayedTrigger delayedTrigger = null;

	int frameProcessorCounter = 0;

	boolean shouldProcessFrame = true;

	public FacesDistanceToMiddleTriggeredCallback(CameraMediator med) {
		this.med = med;
		delayedTrigger = createDelayedTrigger();
	}

	/**
	 * Applies only to the current trigger instance.
	 */
	public void setSoundOn(boolean on) {
		delayedTrigger.setSoundOn(on);
	}

	/**
	 * Processes every sixth preview frame (when processing is enabled) and returns the buffer to the camera.
	 */
	public void onPreviewFrame(byte[] data, Camera camera) {
		// Counter cycles through 0..5, so only every sixth frame is processed: starting from 0,
		// frames 6, 12, 18 land on 0.
		frameProcessorCounter = frameProcessorCounter == 5 ? 0 : frameProcessorCounter + 1;
		// The condition guards only the try block, so the buffer below is returned on every frame.
		if (shouldProcessFrame && frameProcessorCounter == 0)
		try {
			processFrame(data, camera);
		} catch (RuntimeException e) {
			// Paranoid exception handler
			Log.e("preview", "Face detection or camera problem", e);
		}
		// Runs even when processing is skipped or throws, so the camera always gets the buffer
		// back for its next frame.
		camera.addCallbackBuffer(data);
	}

	private void processFrame(byte[] data, Camera camera) {
		Size camSize = camera.getParameters().getPreviewSize();
		// here detect!
		med.reinitializeFaceDetector(data, camSize.width, camSize.height);
		med.postInvalidate();
		med.updateAimBeeperFreq();

		// The trigger is started at most once: not while it runs, and not after it has become
		// ready.
		if (med.shouldPrepareToTakePhoto() && !delayedTrigger.isReadyToShot() && !delayedTrigger.isAlive()) {
			// starts the delayed trigger only if it is neither running nor finished
			prepareToTakePhoto();
		}
		// The trigger stays ready until the jpeg callback replaces it.
		if (delayedTrigger.isReadyToShot()) {
			System.gc();
			camera.setOneShotPreviewCallback(null);
			camera.cancelAutoFocus();
			camera.setZoomChangeListener(null);
			camera.autoFocus(null);
			camera.takePicture(shutterCallback, null, jpegCallback);
		}
	}

	private void prepareToTakePhoto() {
		med.stopAimBeeper();
		delayedTrigger.start();
	}

	DelayedTrigger createDelayedTrigger() {
		return new DelayedTrigger(1500, med.getApplicationContext());
	}

	/**
	 * Simple sound upon taking photo.
	 */
	private final ShutterCallback shutterCallback = new ShutterCallback() {
		public void onShutter() {
			AudioManager mgr = (AudioManager) med.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
			mgr.playSoundEffect(AudioManager.FX_KEY_CLICK);
		}
	};


	/**
	 * jpeg callback post taking photo event - stores the photo, resets the delayed trigger and opens the save screen
	 */
	private PictureCallback jpegCallback = new PictureCallback() {
		public void onPictureTaken(byte[] data, Camera camera) {
			((SelfPortraitApplication) med.getApplicationContext()).setPhoto(BitmapFactory.decodeByteArray(data, 0,
					data.length));
			// A new trigger starts not ready and not running, so processFrame can start the next
			// countdown.
			delayedTrigger = createDelayedTrigger();
			startSavePhotoActivity();
		}
	};

	
	private void startSavePhotoActivity() {
		Intent intent = new Intent(med.getApplicationContext(), SavePhotoActivity.class);
		// Required because the activity is started from the application context, not from an
		// Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		med.getApplicationContext().startActivity(intent);
	}

	@Override
	public void setShouldProcessFrames(boolean processFrame) {
		this.shouldProcessFrame = processFrame;
	}
}
