/*
 * Shows a title-less about screen that closes when either of its two images is tapped or the back
 * key is pressed; every close path dismisses the dialog and then, if a frame-processing target was
 * given, switches frame processing back on.
 */
package com.rennenia.facephoto.gui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.rennenia.facephoto.R;
import com.rennenia.facephoto.gui.camera.IFrameProcessable;

/**
 * About dialog; closing it resumes frame processing
 */
public class AboutDialog extends Dialog {

	IFrameProcessable frameProcessable;

	public AboutDialog(Context context, IFrameProcessable frameProcessable) {
		super(context);
		this.frameProcessable = frameProcessable;
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about_dialog);
		initializeGui();
	}

	protected void initializeGui() {
		ImageView imageViewFp = (ImageView) findViewById(R.id.imageViewFp);
		ImageView imageViewRenneNia = (ImageView) findViewById(R.id.imageViewRenneNia);

		imageViewFp.setOnClickListener(closeDialogOnClickListener);
		imageViewRenneNia.setOnClickListener(closeDialogOnClickListener);
	}

	protected void closeDialog() {
		dismiss();
		// The target may be null, in which case the dialog just closes.
		if (frameProcessable != null) {
			frameProcessable.setShouldProcessFrames(true);
		}
	}

	View.OnClickListener closeDialogOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			closeDialog();
		}
	};

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		closeDialog();
	}
}
