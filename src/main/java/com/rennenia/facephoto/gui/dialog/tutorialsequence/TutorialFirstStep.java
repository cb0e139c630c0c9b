/*
 * Second screen of the tutorial chain: it shows the first-screen layout, is not the last step, and
 * on Next builds a TutorialSecondStep that carries the same frame-processing target on to the
 * final step.
 */
package com.rennenia.facephoto.gui.dialog.tutorialsequence;

import android.app.Dialog;
import android.content.Context;

import com.rennenia.facephoto.R;
import com.rennenia.facephoto.gui.camera.IFrameProcessable;

public class TutorialFirstStep extends TutorialStepDialog {

	public TutorialFirstStep(Context ctx, IFrameProcessable frameProcessable) {
		super(ctx, frameProcessable);
	}

	@Override
	Dialog getNextStepDialog() {
		return new TutorialSecondStep(getContext(), frameProcessable);
	}

	@Override
	int getStepResourceId() {
		return R.layout.tutorial_first_screen;
	}

	@Override
	boolean isLastStep() {
		return false;
	}
}
