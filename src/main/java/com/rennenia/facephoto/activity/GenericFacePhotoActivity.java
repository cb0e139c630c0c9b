package com.rennenia.facephoto.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.rennenia.facephoto.R;
import com.rennenia.facephoto.camera.CameraMediator;
import com.rennenia.facephoto.gui.camera.FacesDistanceToMiddleTriggeredCallback;
import com.rennenia.facephoto.gui.dialog.AboutDialog;
import com.rennenia.facephoto.gui.dialog.tutorialsequence.TutorialZeroStep;

/**
 * Base of both screens: the info and tutorial buttons and their dialogs. On the camera screen frame
 * processing pauses while a dialog is open, and the dialog resumes it when it closes; on the save
 * screen previewCallback stays null.
 */
public class GenericFacePhotoActivity extends Activity {

	CameraMediator med;
	FacesDistanceToMiddleTriggeredCallback previewCallback;

	private Dialog aboutDialog;
	private Dialog tutorialDialog;

	protected void initializeCommonButtons() {
		findViewById(R.id.infoButton).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showCommonDialog(aboutDialog);
			}
		});
		findViewById(R.id.tutorialButton).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showCommonDialog(tutorialDialog);
			}
		});
	}

	protected void initializeCommonDialogs() {
		aboutDialog = new AboutDialog(this, previewCallback);
		tutorialDialog = new TutorialZeroStep(this, previewCallback);
	}

	private void showCommonDialog(Dialog dialog) {
		if (previewCallback != null) {
			previewCallback.setShouldProcessFrames(false);
		}
		dialog.show();
	}
}
