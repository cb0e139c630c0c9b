/*
 * Opening tutorial step: it shows the zero-screen layout, is not the last step, and on Next hands
 * the same frame-processing target to a new TutorialFirstStep, so the chain can resume processing
 * at its end.
 */
package com.rennenia.facephoto.gui.dialog.tutorialsequence;

import android.app.Dialog;
import android.content.Context;

import com.rennenia.facephoto.R;
import com.rennenia.facephoto.gui.camera.IFrameProcessable;

public class TutorialZeroStep extends TutorialStepDialog {

	public TutorialZeroStep(Context ctx, IFrameProcessable frameProcessable) {
		super(ctx, frameProcessable);
	}

	@Override
	Dialog getNextStepDialog() {
		return new TutorialFirstStep(getContext(), frameProcessable);
	}

	@Override
	int getStepResourceId() {
		return R.layout.tutorial_zero_screen;
	}

	@Override
	boolean isLastStep() {
		return false;
	}
}
