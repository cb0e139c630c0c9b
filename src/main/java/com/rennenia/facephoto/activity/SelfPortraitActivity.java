/*
 * Runs the main camera screen: builds a face detector, a photo trigger and the CameraMediator,
 * then wires the mediator to a face overlay view, a camera preview and a frame callback. onCreate
 * order matters: initializeLogic must create med before initializeGui reads it, and
 * showWelcomeDialog uses the previewCallback that initializeGui assigns. The one- and two-person
 * buttons swap their icons and tell the mediator how many faces to detect, with one as the
 * default. A checked sound toggle means sound off; the aim beeper is started in onStart and
 * stopped in onStop, and onStart reapplies the toggle state.
 */
package com.rennenia.facephoto.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.rennenia.facephoto.R;
import com.rennenia.facephoto.camera.CameraMediator;
import com.rennenia.facephoto.camera.FacesDistanceToMiddlePhotoTrigger;
import com.rennenia.facephoto.facedetection.ClassifierFactory;
import com.rennenia.facephoto.facedetection.FaceDetector;
import com.rennenia.facephoto.gui.camera.CameraPreview;
import com.rennenia.facephoto.gui.camera.FaceDetectorView;
import com.rennenia.facephoto.gui.camera.FacesDistanceToMiddleTriggeredCallback;
import com.rennenia.facephoto.gui.dialog.WelcomeDialog;
import com.rennenia.facephoto.rate.AppRater;

public class SelfPortraitActivity extends GenericFacePhotoActivity {

	Button twoPersonButton;
	Button onePersonButton;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		// make full screen
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);

		initializeLogic();
		initializeGui();
		showWelcomeDialog();
	}

	/**
	 * Camera preview view added to the layout in initializeGui.
	 */
	CameraPreview preview = null;

	private void initializeGui() {
		twoPersonButton = (Button) findViewById(R.id.twoPersonButton);
		onePersonButton = (Button) findViewById(R.id.onePersonButton);

		RelativeLayout rl = (RelativeLayout) findViewById(R.id.frameLayout);
		// The overlay draws from the same detector the mediator holds.
		FaceDetectorView faceView = new FaceDetectorView(this,
				med.getFaceDetector());
		initializePersonCountSelectButtons();
		med.setFaceDetectorView(faceView);
		med.setApplicationContext(getApplicationContext());
		// The callback is given the mediator only after the overlay view and application context
		// have been set on it.
		previewCallback = new FacesDistanceToMiddleTriggeredCallback(med);
		initializeSoundOffButton();
		preview = createCameraPreview(previewCallback);
		// Both are inserted at index 0, so the preview ends up first and is drawn beneath the
		// overlay, and both sit beneath the views declared in the layout.
		rl.addView(faceView, 0);
		rl.addView(preview, 0);
		// One person is selected at start.
		setSelectedOneButton();

		initializeCommonButtons();
		initializeCommonDialogs();
	}

	private CameraPreview createCameraPreview(FacesDistanceToMiddleTriggeredCallback previewCallback) {

		CameraPreview camPreview = new CameraPreview(this, previewCallback, med);
		RelativeLayout.LayoutParams previewLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		camPreview.setLayoutParams(previewLayoutParams);
		// The rule is added to the params object already set on the view, so it still takes effect
		// at layout time.
		previewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		return camPreview;
	}

	private void initializeSoundOffButton() {
		ToggleButton soundButton = (ToggleButton) findViewById(R.id.soundButton);

		soundButton.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// isChecked true means the sound is turned off.
				setSoundOff(isChecked);
			}

		});
	}

	/**
	 * Keeps the beeper and the callback's sound flag in step: true stops both, false starts both.
	 */
	private void setSoundOff(boolean soundStatus) {
		if (soundStatus) {
			med.stopAimBeeper();
			previewCallback.setSoundOn(false);
		} else {
			med.startAimBeeper();
			previewCallback.setSoundOn(true);
		}
	}

	private void initializePersonCountSelectButtons() {
		onePersonButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setSelectedOneButton();
			}

		});
		twoPersonButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setSelectedTwoButton();
			}

		});

	}

	public void setSelectedTwoButton() {
		onePersonButton.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.icon_1));
		twoPersonButton.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.icon_2_clicked));
		// The mediator is set to detect two faces.
		med.setFacesToDetect(2);
	}

	public void setSelectedOneButton() {
		onePersonButton.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.icon_1_clicked));
		twoPersonButton.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.icon_2));
		med.setFacesToDetect(1);
	}

	@Override
	protected void onStart() {
		super.onStart();
		med.startAimBeeper();
		ToggleButton soundButton = (ToggleButton) findViewById(R.id.soundButton);
		// The beeper is started first, then stopped at once if the toggle is checked, so the
		// toggle state restored by the system decides.
		setSoundOff(soundButton.isChecked());
	}

	@Override
	protected void onStop() {
		med.stopAimBeeper();
		super.onStop();
	}

	private void initializeLogic() {
		FaceDetector faceDetector = new FaceDetector(
				new ClassifierFactory().createClassifier(getCacheDir()));
		FacesDistanceToMiddlePhotoTrigger photoTrigger = new FacesDistanceToMiddlePhotoTrigger(
				faceDetector, 0.2f);
		// The same FaceDetector instance is shared by the trigger, the mediator and later the
		// overlay view.
		med = new CameraMediator(faceDetector, photoTrigger);

	}

	@Override
	public void onBackPressed() {
		// super is not called; leaving the screen is handed to AppRater.appExits with the
		// mediator.
		AppRater.appExits(this, med);
	}

	public void showWelcomeDialog() {
		// Frame processing is paused before the dialog opens, and the dialog receives the
		// callback.
		previewCallback.setShouldProcessFrames(false);
		new WelcomeDialog(this, previewCallback).show();
	}

}
