/*
 * Fourth screen of the tutorial chain: it shows the third-screen layout, is not the last step, and
 * on Next builds a TutorialFourthStep that carries the same frame-processing target to the closing
 * step.
 */
package com.rennenia.facephoto.gui.dialog.tutorialsequence;

import android.app.Dialog;
import android.content.Context;

import com.rennenia.facephoto.R;
import com.rennenia.facephoto.gui.camera.IFrameProcessable;

public class TutorialThirdStep extends TutorialStepDialog {

	public TutorialThirdStep(Context ctx, IFrameProcessable frameProcessable) {
		super(ctx, frameProcessable);
	}
	
	@Override
	Dialog getNextStepDialog() {
		return new TutorialFourthStep(getContext(), frameProcessable);
	}

	@Override
	int getStepResourceId() {
		return R.layout.tutorial_third_screen;
	}

	@Override
	boolean isLastStep() {
		return false;
	}
}
