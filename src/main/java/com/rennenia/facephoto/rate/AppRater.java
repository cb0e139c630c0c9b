/*
 * Decides on each exit whether to ask for a rating, keyed on one boolean in a private preferences
 * file that the rate and no-thanks buttons set. Once it is set, later exits finish at once without
 * a dialog.
 */
package com.rennenia.facephoto.rate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.rennenia.facephoto.R;
import com.rennenia.facephoto.camera.CameraMediator;

/**
 * Asks the user to rate the app when leaving the camera screen, until the user has rated it or said
 * no thanks. Every answer leaves the screen.
 */
public class AppRater {

	private static final String PREFERENCES = "apprater";
	private static final String DONT_SHOW_AGAIN = "dontshowagain";

	public static void appExits(final Activity activity, CameraMediator med) {
		final SharedPreferences prefs = activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		// A missing key reads as false, so a first exit always shows the dialog.
		if (prefs.getBoolean(DONT_SHOW_AGAIN, false)) {
			activity.finish();
			return;
		}
		// The camera preview and aim beeper are stopped only on the dialog path, because the
		// activity stays open until a button is pressed.
		med.stopCameraPreview();
		med.stopAimBeeper();
		new AlertDialog.Builder(activity)
				.setMessage(R.string.ifYouEnjoyUsing)
				.setCancelable(false)
				.setPositiveButton(R.string.rate, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// commit writes the flag synchronously, before the store page opens and
						// the activity finishes.
						prefs.edit().putBoolean(DONT_SHOW_AGAIN, true).commit();
						activity.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + activity.getPackageName())));
						activity.finish();
					}
				})
				.setNeutralButton(R.string.remindMeLater, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The flag stays unset, so the next exit asks again.
						activity.finish();
					}
				})
				.setNegativeButton(R.string.noThanks, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						prefs.edit().putBoolean(DONT_SHOW_AGAIN, true).commit();
						activity.finish();
					}
				})
				.show();
	}
}
