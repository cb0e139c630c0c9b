/*
 * Final tutorial step: it shows the fourth-screen layout and reports itself as last, so Next
 * dismisses it and resumes frame processing instead of asking for a next dialog, which here is
 * null.
 */
package com.rennenia.facephoto.gui.dialog.tutorialsequence;

import android.app.Dialog;
import android.content.Context;

import com.rennenia.facephoto.R;
import com.rennenia.facephoto.gui.camera.IFrameProcessable;

public class TutorialFourthStep extends TutorialStepDialog {

	public TutorialFourthStep(Context ctx, IFrameProcessable frameProcessable) {
		super(ctx, frameProcessable);
	}

	@Override
	Dialog getNextStepDialog() {
		return null;
	}

	@Override
	int getStepResourceId() {
		return R.layout.tutorial_fourth_screen;
	}

	@Override
	boolean isLastStep() {
		return true;
	}
}
