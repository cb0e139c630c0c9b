/*
 * Base for the chained tutorial screens: each step inflates the layout its subclass names, and on
 * Next dismisses itself and shows the next step, until the last step resumes frame processing.
 * Pressing back on any step also resumes processing.
 */
package com.rennenia.facephoto.gui.dialog.tutorialsequence;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.rennenia.facephoto.R;
import com.rennenia.facephoto.gui.camera.IFrameProcessable;

public abstract class TutorialStepDialog extends Dialog {
	
	IFrameProcessable frameProcessable;
	
	// base class for the tutorial dialog sequence
	public TutorialStepDialog(Context ctx, IFrameProcessable frameProcessable) {
		super(ctx);
		this.frameProcessable = frameProcessable;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// getStepResourceId is called here, before any subclass constructor body runs, so
		// overrides must not rely on subclass fields.
		setContentView(getStepResourceId());
		initializeGui();
	}
	
	abstract int getStepResourceId();
	
	abstract boolean isLastStep();
	
	abstract Dialog getNextStepDialog();
	
	private void initializeGui() {
		final Button nextButton = (Button) findViewById(R.id.nextButton);
		nextButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				nextButton.setEnabled(false);
				dismiss();
				// getNextStepDialog is called only on non-last steps, since the last step returns
				// null.
				if (!isLastStep()) {
					getNextStepDialog().show();
				} else {
					if (frameProcessable != null) {
						frameProcessable.setShouldProcessFrames(true);
					}
				}
				nextButton.setEnabled(true);
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (frameProcessable != null) {
			frameProcessable.setShouldProcessFrames(true);
		}
	}
}
