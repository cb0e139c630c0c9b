/*
 * Shows the photo held by the application object full screen and either saves it as a timestamped
 * JPEG in a DCIM folder or writes it to one fixed file in a temporary folder for sharing. Both
 * paths build the target with createFileForSave and write it with savePhoto, which reads the
 * application's bitmap each time and returns null when there is none or the write fails. The two
 * directory paths are static fields assigned in onCreate, so they are only set once an instance
 * has been created. Saving and pressing back both end with cleanBitmapMemory, which recycles the
 * bitmap and clears it from the application.
 */
package com.rennenia.facephoto.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.rennenia.facephoto.R;
import com.rennenia.facephoto.application.SelfPortraitApplication;
import com.rennenia.facephoto.gallery.SingleMediaScanner;
import com.rennenia.facephoto.share.ImageSharer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

public class SavePhotoActivity extends GenericFacePhotoActivity {

	public static String facePhotoDir;
	public static String facePhotoTmpDir;
	public static final String EXTENSION_JPEG = ".jpg";

	ImageView imageView;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// Both directories sit directly under /mnt/sdcard and take their last segment from the
		// app_name string resource.
		facePhotoDir = "/mnt/sdcard/DCIM/"
				+ getResources().getString(R.string.app_name);
		facePhotoTmpDir = "/mnt/sdcard/"
				+ getResources().getString(R.string.app_name);
		// make full screen
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Android only accepts requestWindowFeature before content is added, so this must stay
		// ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.photo);
		initializeGui();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initializeGui() {

		imageView = (ImageView) findViewById(R.id.imageView1);

		SelfPortraitApplication application = (SelfPortraitApplication) getApplication();

		imageView.setImageBitmap(application.getPhoto());

		Button saveButton = (Button) findViewById(R.id.saveButton);
		saveButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Order matters: storePhoto reads the application's bitmap, which
				// cleanBitmapMemory recycles and clears, so storing must come first.
				storePhoto();
				cleanBitmapMemory();
				finish();
			}

		});
		Button shareButton = (Button) findViewById(R.id.shareButton);
		shareButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				sharePhoto();

			}

		});

		initializeCommonButtons();
		initializeCommonDialogs();
	}

	private void sharePhoto() {
		// Sharing always reuses this one file name, so a copy left by an earlier share is deleted
		// before writing.
		File fileToSaveAs = createFileForSave(facePhotoTmpDir,
				"MyFacePhoto.jpg");
		if (fileToSaveAs.exists()) {
			fileToSaveAs.delete();
		}
		File fileSaved = savePhoto(fileToSaveAs);

		if (fileSaved != null) {
			new ImageSharer(this).share(fileSaved.getAbsolutePath());
			// The file is only marked for deletion at VM shutdown, so it still exists while the
			// share target reads it.
			fileSaved.deleteOnExit();
		}

	}

	private void storePhoto() {
		File fileToSaveAs = createFileForSave(facePhotoDir,
				createFilenameForSave());

		File fileSaved = savePhoto(fileToSaveAs);
		if (fileSaved != null) {
			// The media scanner is given the new file so it can show up in the gallery.
			new SingleMediaScanner(getApplicationContext(), fileSaved);
			Toast.makeText(
					this,
					getResources().getString(R.string.savedToFile) + " "
							+ fileSaved.getAbsolutePath()
							+ getResources().getString(R.string.onSdCard),
					Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Returns the written file on success; returns null without a toast when there is no bitmap,
	 * and null after a toast with the exception message when opening, compressing or closing
	 * fails.
	 */
	private File savePhoto(File fileToSaveAs) {
		SelfPortraitApplication application = (SelfPortraitApplication) getApplication();
		Bitmap b = application.getPhoto();

		if (b == null) {
			return null;
		} else {

			try {

				FileOutputStream fos = new FileOutputStream(fileToSaveAs);
				// JPEG quality 30 on the 0–100 scale.
				b.compress(Bitmap.CompressFormat.JPEG, 30, fos);
				fos.close();
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(
						this,
						getResources().getString(R.string.errorSavingFile)
								+ e.getMessage(), Toast.LENGTH_LONG).show();
				return null;
			}
		}
		return fileToSaveAs;
	}

	private File createFileForSave(String path, String filename) {
		File pathFile = new File(path);
		// The mkdirs result is not checked; if the folder cannot be made, opening the
		// FileOutputStream in savePhoto throws and is reported there.
		pathFile.mkdirs();
		File outputFile = new File(pathFile, filename);
		return outputFile;
	}

	private String createFilenameForSave() {
		final Calendar calendar = Calendar.getInstance();
		// The pattern uses hh, the 12-hour hour, so a name looks like prefix + yyyy-MM-dd_02-05-09
		// + .jpg.
		String filename = getResources().getString(R.string.namePrefixPhoto)
				+ DateFormat.format("yyyy-MM-dd_hh-mm-ss", calendar.getTime())
				+ EXTENSION_JPEG;
		return filename;
	}

	@Override
	public void onBackPressed() {
		// The bitmap is released before leaving.
		cleanBitmapMemory();
		super.onBackPressed();
	}

	private void cleanBitmapMemory() {
		Bitmap b = ((SelfPortraitApplication) getApplicationContext()).getPhoto();
		// The view is detached from the bitmap first so it does not keep drawing a bitmap that is
		// about to be recycled.
		imageView.setImageBitmap(null);
		if (b != null) {
			// Recycling twice is avoided by checking isRecycled first.
			if (!b.isRecycled()) {
				b.recycle();
			}
			((SelfPortraitApplication) getApplicationContext()).setPhoto(null);
			// Only a hint to the collector after dropping the large bitmap.
			System.gc();
		}
	}
}
