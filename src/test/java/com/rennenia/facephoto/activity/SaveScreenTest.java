/*
 * Drives the save screen under Robolectric with a 4x4 photo in the application object. Saving
 * should write a timestamped JPEG into the gallery folder and ask the media scanner to scan it. A
 * blocked folder should report an error. Sharing should write a fixed copy and open the chooser,
 * and both back and save should free the photo.
 */
package com.rennenia.facephoto.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.rennenia.facephoto.R;
import com.rennenia.facephoto.application.SelfPortraitApplication;
import com.rennenia.facephoto.gui.dialog.AboutDialog;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SaveScreenTest {

	/** The system's media scanner, as MediaScannerConnection reaches it: it notes what it is asked to scan. */
	public static class MediaProvider extends ContentProvider {
		/**
		 * Thread-safe because the test polls it while the scan request may arrive from another
		 * thread.
		 */
		static final List<String> scanned = new CopyOnWriteArrayList<>();

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			// Each call is recorded as method and argument, so a scan of a file becomes scan_file
			// followed by its path.
			scanned.add(method + " " + arg);
			return new Bundle();
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String s, String[] a) {
			return 0;
		}
	}

	private final File gallery = new File("/mnt/sdcard/DCIM/SelfPortrait");
	private SelfPortraitApplication application;
	private SavePhotoActivity activity;

	@Before
	public void showPhoto() {
		// Both folders and their files are removed first, so each test starts without leftovers.
		// listFiles is null when a folder is missing, and a folder deletes only once it is empty.
		for (File dir : new File[] {gallery, new File("/mnt/sdcard/SelfPortrait")}) {
			File[] files = dir.listFiles();
			for (int i = 0; files != null && i < files.length; i++) {
				files[i].delete();
			}
			dir.delete();
		}
		application = (SelfPortraitApplication) RuntimeEnvironment.getApplication();
		// The photo is stored before the screen is built.
		application.setPhoto(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		activity = Robolectric.buildActivity(SavePhotoActivity.class).setup().get();
	}

	@Test
	public void saveWritesJpegToGalleryScansItAndCloses() throws Exception {
		// The provider is registered under the authority media so the scanner connection can reach
		// it.
		Robolectric.setupContentProvider(MediaProvider.class, "media");
		activity.findViewById(R.id.saveButton).performClick();
		File[] saved = gallery.listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().matches("Portrait_\\d{4}-\\d\\d-\\d\\d_\\d\\d-\\d\\d-\\d\\d\\.jpg"));
		assertTrue(saved[0].length() > 0);
		assertTrue(ShadowToast.getTextOfLatestToast().contains(saved[0].getAbsolutePath()));
		assertNull(application.getPhoto());
		assertTrue(activity.isFinishing());
		// The scan runs asynchronously, so this polls up to 50 times at 100 ms, five seconds in
		// all.
		for (int i = 0; i < 50 && MediaProvider.scanned.isEmpty(); i++) {
			Thread.sleep(100);
		}
		assertEquals("scan_file " + saved[0].getAbsolutePath(), MediaProvider.scanned.get(0));
	}

	@Test
	public void saveOverAFileShowsError() throws Exception {
		// A plain file where the gallery folder should be makes saving fail, which must show as an
		// error toast; the file is removed afterwards.
		gallery.getParentFile().mkdirs();
		gallery.createNewFile();
		activity.findViewById(R.id.saveButton).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith(activity.getString(R.string.errorSavingFile)));
		gallery.delete();
	}

	@Test
	public void shareWritesCopyAndStartsChooser() {
		activity.findViewById(R.id.shareButton).performClick();
		// Sharing writes to one fixed path rather than a timestamped name.
		File copy = new File("/mnt/sdcard/SelfPortrait/MyFacePhoto.jpg");
		assertTrue(copy.length() > 0);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the send intent, whose stream is the copy's file URI.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(copy), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void infoButtonOpensAboutDialogThatBackCloses() {
		activity.findViewById(R.id.infoButton).performClick();
		Dialog about = ShadowDialog.getLatestDialog();
		assertTrue(about instanceof AboutDialog && about.isShowing());
		about.onBackPressed();
		assertFalse(about.isShowing());
	}

	@Test
	public void backFreesPhotoAndCloses() {
		activity.onBackPressed();
		assertNull(application.getPhoto());
		assertTrue(activity.isFinishing());
	}
}
