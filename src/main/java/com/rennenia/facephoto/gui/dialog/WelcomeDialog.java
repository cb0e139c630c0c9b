/*
 * A title-less dialog offering one- or two-person mode. Each choice dismisses it, turns frame
 * processing back on for the supplied IFrameProcessable, then tells the hosting
 * SelfPortraitActivity which mode button to select. Back does the same dismissal and resumption
 * without choosing a mode.
 */
package com.rennenia.facephoto.gui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.rennenia.facephoto.R;
import com.rennenia.facephoto.activity.SelfPortraitActivity;
import com.rennenia.facephoto.gui.camera.IFrameProcessable;

/**
 * Welcome dialog letting the user pick one or two person mode; closing it resumes frame processing
 */
public class WelcomeDialog extends Dialog {

	SelfPortraitActivity mainActivity = null;
	
	IFrameProcessable frameProcessable;

	public WelcomeDialog(Context context, IFrameProcessable frameProcessable) {
		super(context);
		this.frameProcessable = frameProcessable;
		// Must run before setContentView, since Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The context must be a SelfPortraitActivity, or this cast throws ClassCastException.
		mainActivity = (SelfPortraitActivity) context;
		setContentView(R.layout.welcome_dialog);
		initializeGui();
	}
	

	protected void closeDialog() {
		dismiss();
		// With a null target the dialog only dismisses and processing stays as it was.
		if (frameProcessable != null) {
			frameProcessable.setShouldProcessFrames(true);
		}
	}

	protected void initializeGui() {
		ImageView image = (ImageView) findViewById(R.id.imageViewWelcome);

		// Tapping the welcome image counts as choosing one-person mode.
		image.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				closeDialog();
				mainActivity.setSelectedOneButton();
			}
		});

		Button onePersonWelcome = (Button) findViewById(R.id.onePersonWelcomeButton);
		Button twoPersonWelcome = (Button) findViewById(R.id.twoPersonWelcomeButton);

		onePersonWelcome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				closeDialog();
				mainActivity.setSelectedOneButton();
			}
		});

		twoPersonWelcome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				closeDialog();
				mainActivity.setSelectedTwoButton();
			}
		});

		Button likeButton = (Button) findViewById(R.id.likeWelcomeButton);
		likeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://fanpage.example/appvendor")));
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Called after super so that leaving with back still resumes frame processing.
		closeDialog();
	}

}
