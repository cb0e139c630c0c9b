/*
 * Third screen of the tutorial chain: it shows the second-screen layout, is not the last step, and
 * on Next builds a TutorialThirdStep that carries the same frame-processing target on to the final
 * step.
 */
package com.rennenia.facephoto.gui.dialog.tutorialsequence;

import android.app.Dialog;
import android.content.Context;

import com.rennenia.facephoto.R;
import com.rennenia.facephoto.gui.camera.IFrameProcessable;

public class TutorialSecondStep extends TutorialStepDialog {

	
	public TutorialSecondStep(Context ctx, IFrameProcessable frameProcessable) {
		super(ctx, frameProcessable);
	}

	@Override
	Dialog getNextStepDialog() {
		return new TutorialThirdStep(getContext(), frameProcessable);
	}

	@Override
	int getStepResourceId() {
		return R.layout.tutorial_second_screen;
	}

	@Override
	boolean isLastStep() {
		return false;
	}
}
