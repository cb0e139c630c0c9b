package com.rennenia.facephoto.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.rennenia.facephoto.R;

import java.io.File;

/**
 * Offers a JPEG file to the apps that can send it, through the share chooser.
 */
public class ImageSharer {

	private final Activity activity;

	public ImageSharer(Activity activity) {
		this.activity = activity;
	}

	public void share(String path) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/jpeg");
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
		intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.shareContent));
		activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.shareTitle)));
	}
}
