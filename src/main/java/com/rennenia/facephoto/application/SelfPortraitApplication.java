package com.rennenia.facephoto.application;

import android.app.Application;
import android.graphics.Bitmap;

/**
 * Holds the photo taken on the camera screen until the save screen has saved, shared or freed it.
 */
public class SelfPortraitApplication extends Application {

	private Bitmap photo;

	public Bitmap getPhoto() {
		return photo;
	}

	public void setPhoto(Bitmap photo) {
		this.photo = photo;
	}
}
