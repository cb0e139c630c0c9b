/*
 * Drives the camera screen under Robolectric. It builds the activity, feeds synthetic NV21 frames
 * through the shadow camera's preview callback, and checks dialogs, mode buttons, detection, the
 * aim beeper, the delayed photo and the rating prompt. Private state of the activity's
 * collaborators is read by reflection with getField.
 */
package com.rennenia.facephoto.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.rennenia.facephoto.R;
import com.rennenia.facephoto.application.SelfPortraitApplication;
import com.rennenia.facephoto.facedetection.FaceDetector;
import com.rennenia.facephoto.gui.camera.CameraPreview;
import com.rennenia.facephoto.gui.camera.FaceDetectorView;
import com.rennenia.facephoto.gui.dialog.AboutDialog;
import com.rennenia.facephoto.gui.dialog.WelcomeDialog;
import com.rennenia.facephoto.gui.dialog.tutorialsequence.TutorialFourthStep;
import com.rennenia.facephoto.gui.dialog.tutorialsequence.TutorialZeroStep;

import java.awt.image.BufferedImage;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CameraScreenTest {

	private SelfPortraitActivity activity;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(SelfPortraitActivity.class).setup().get();
	}

	/**
	 * True while the preview callback accepts frames; the dialogs below pause it, and closing them
	 * should set it again.
	 */
	private boolean processing() {
		return getField(activity.previewCallback, "shouldProcessFrame");
	}

	/**
	 * Returns whatever dialog is latest after the click, which is a new one when the click opens
	 * the next tutorial step.
	 */
	private Dialog click(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		return ShadowDialog.getLatestDialog();
	}

	/** Opens the camera as the preview's surface comes, and gives it frames of the picture. */
	private void frames(String picture, int count) throws Exception {
		// The fake surface is created only once; later calls keep feeding the camera the mediator
		// already holds.
		if (getField(activity.med, "hardwareCamera") == null) {
			SurfaceHolder holder = shadowOf(activity.preview).getFakeSurfaceHolder();
			for (SurfaceHolder.Callback c : shadowOf(activity.preview).getFakeSurfaceHolder().getCallbacks()) {
				c.surfaceCreated(holder);
			}
		}
		// A 640x480 NV21 frame is 460800 bytes: 307200 luma bytes, then interleaved chroma.
		// Filling it with 128 gives mid grey with neutral chroma, which is the whole frame when no
		// picture is named.
		byte[] frame = new byte[640 * 480 * 3 / 2];
		Arrays.fill(frame, (byte) 128);
		if (picture != null) {
			BufferedImage image = ImageIO.read(getClass().getResource("/com/rennenia/facephoto/" + picture));
			// Only luma is replaced, sampled at quarter resolution, so a 160x120 picture fills the
			// frame with each sample repeated 4x4. For example, i = 645 lies in row 0, column 5,
			// and reads sample (1, 0).
			for (int i = 0; i < 640 * 480; i++) {
				frame[i] = (byte) image.getRaster().getSample(i % 640 / 4, i / 640 / 4, 0);
			}
		}
		Camera camera = getField(activity.med, "hardwareCamera");
		for (int i = 0; i < count; i++) {
			shadowOf(camera).invokePreviewCallback(frame);
		}
	}

	@Test
	public void startShowsCameraScreenAndWelcomeDialogWithProcessingPaused() {
		RelativeLayout frame = activity.findViewById(R.id.frameLayout);
		assertTrue(frame.getChildAt(0) instanceof CameraPreview);
		assertTrue(frame.getChildAt(1) instanceof FaceDetectorView);
		for (int id : new int[] {R.id.onePersonButton, R.id.twoPersonButton, R.id.soundButton,
				R.id.infoButton, R.id.tutorialButton}) {
			assertNotNull(frame.findViewById(id));
		}
		// The welcome dialog opens with the screen, and processing stays paused until it closes.
		assertTrue(ShadowDialog.getLatestDialog() instanceof WelcomeDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(processing());
	}

	@Test
	public void welcomeDialogChoosesModeAndResumesProcessing() {
		ShadowDialog.getLatestDialog().findViewById(R.id.likeWelcomeButton).performClick();
		Intent like = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, like.getAction());
		assertEquals("http://fanpage.example/appvendor", like.getDataString());

		// The two-person choice closes the dialog, resumes processing and makes the trigger wait
		// for two faces.
		assertFalse(click(R.id.twoPersonWelcomeButton).isShowing());
		assertTrue(processing());
		assertEquals(2, (int) getField(activity.med.getTrigger(), "facesToDetect"));

		activity.showWelcomeDialog();
		assertFalse(processing());
		assertFalse(click(R.id.imageViewWelcome).isShowing());
		assertTrue(processing());
		assertEquals(1, (int) getField(activity.med.getTrigger(), "facesToDetect"));

		activity.showWelcomeDialog();
		// Back also closes the dialog and resumes processing.
		ShadowDialog.getLatestDialog().onBackPressed();
		assertTrue(processing());
	}

	@Test
	public void personButtonsChooseFacesToWaitFor() {
		Button one = activity.findViewById(R.id.onePersonButton);
		Button two = activity.findViewById(R.id.twoPersonButton);
		two.performClick();
		assertEquals(2, (int) getField(activity.med.getTrigger(), "facesToDetect"));
		// getDrawable returns a new object on each call, so backgrounds are compared through their
		// shared ConstantState.
		assertSame(activity.getResources().getDrawable(R.drawable.icon_2_clicked).getConstantState(),
				two.getBackground().getConstantState());
		assertSame(activity.getResources().getDrawable(R.drawable.icon_1).getConstantState(),
				one.getBackground().getConstantState());
		one.performClick();
		assertEquals(1, (int) getField(activity.med.getTrigger(), "facesToDetect"));
		assertSame(activity.getResources().getDrawable(R.drawable.icon_1_clicked).getConstantState(),
				one.getBackground().getConstantState());
	}

	@Test
	public void everySixthFrameFindsFacesRedrawsOverlayAndSetsBeeper() throws Exception {
		click(R.id.twoPersonWelcomeButton);
		FaceDetector detector = activity.med.getFaceDetector();
		View overlay = ((RelativeLayout) activity.findViewById(R.id.frameLayout)).getChildAt(1);
		// Five frames are not enough: the detector has no grey image until the sixth.
		frames("face1.png", 5);
		assertNull(detector.getGrayImage());
		frames("face1.png", 1);
		Camera camera = getField(activity.med, "hardwareCamera");
		assertEquals(640 * 480 * 3 / 2, shadowOf(camera).getAddedCallbackBuffers().get(0).length);
		assertEquals(1, detector.getFacesDetectedNumber());
		assertTrue(detector.getFacesCenteredRadius() < 0.2f);
		// Running the main looper lets any posted redraw happen before wasInvalidated is checked.
		ShadowLooper.idleMainLooper();
		assertTrue(shadowOf(overlay).wasInvalidated());
		Canvas canvas = new Canvas(Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888));
		overlay.draw(canvas);
		assertEquals(1, shadowOf(canvas).getRectPaintHistoryCount());
		// The beeper interval is the centred radius times 4000, truncated; a radius of 0.1 gives
		// 400 ms between beeps.
		assertEquals((int) (detector.getFacesCenteredRadius() * 4000),
				(int) getField(getField(activity.med, "beeper"), "interval"));

		frames("face2.png", 6);
		assertEquals(2, detector.getFacesDetectedNumber());
		// A blank grey frame has no faces, which sets the interval to 0 and so silences the
		// beeper.
		frames(null, 6);
		assertEquals(0, detector.getFacesDetectedNumber());
		assertEquals(0, (int) getField(getField(activity.med, "beeper"), "interval"));
	}

	@Test
	public void centredFaceTakesPhotoAfterDelayAndOpensSaveScreen() throws Exception {
		click(R.id.onePersonWelcomeButton);
		frames("face1.png", 6);
		// A centred face starts the delayed trigger thread. Joining waits up to five seconds for
		// its delay to end before the next frames are fed.
		Thread trigger = getField(activity.previewCallback, "delayedTrigger");
		assertTrue(trigger.isAlive());
		trigger.join(5000);
		frames("face1.png", 6);
		// The photo is handed over through the application object, and the save screen is started.
		assertNotNull(((SelfPortraitApplication) activity.getApplication()).getPhoto());
		Intent save = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SavePhotoActivity.class.getName(), save.getComponent().getClassName());

		activity.setSelectedTwoButton();
		// The field is re-read after switching to two faces, and six one-face frames leave this
		// thread not running.
		trigger = getField(activity.previewCallback, "delayedTrigger");
		frames("face1.png", 6);
		assertFalse(trigger.isAlive());
	}

	@Test
	public void soundToggleStopsAndRestartsBeeperAndShotTone() throws Exception {
		View sound = activity.findViewById(R.id.soundButton);
		Thread beeper = getField(activity.med, "beeper");
		assertTrue(beeper.isAlive());
		sound.performClick();
		// Stopping only ends the beeper's loop, so join gives the thread up to a second to exit.
		beeper.join(1000);
		assertFalse(beeper.isAlive());
		assertFalse((boolean) getField(getField(activity.previewCallback, "delayedTrigger"), "soundOn"));
		sound.performClick();
		// The field is read again because a finished thread cannot be started twice, so a live
		// beeper is a new object.
		assertTrue(((Thread) getField(activity.med, "beeper")).isAlive());
		assertTrue((boolean) getField(getField(activity.previewCallback, "delayedTrigger"), "soundOn"));
	}

	@Test
	public void infoButtonOpensAboutDialogAndPictureClosesIt() {
		click(R.id.onePersonWelcomeButton);
		activity.findViewById(R.id.infoButton).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof AboutDialog);
		assertFalse(processing());
		assertFalse(click(R.id.imageViewRenneNia).isShowing());
		assertTrue(processing());
	}

	@Test
	public void tutorialGoesThroughFiveStepsAndResumesProcessing() {
		click(R.id.onePersonWelcomeButton);
		activity.findViewById(R.id.tutorialButton).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof TutorialZeroStep);
		// Four next clicks move from step zero to the fourth step, with processing paused at each;
		// the fifth click closes the tutorial.
		for (int step = 0; step < 4; step++) {
			assertFalse(processing());
			click(R.id.nextButton);
		}
		assertTrue(ShadowDialog.getLatestDialog() instanceof TutorialFourthStep);
		assertFalse(click(R.id.nextButton).isShowing());
		assertTrue(processing());
	}

	@Test
	public void backAsksForRatingUntilNoThanks() throws Exception {
		Thread beeper = getField(activity.med, "beeper");
		activity.onBackPressed();
		AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(rate.isShowing());
		// Leaving stops the beeper at once, but the activity finishes only after an answer.
		beeper.join(1000);
		assertFalse(beeper.isAlive());
		assertFalse(activity.isFinishing());
		rate.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Runs the main looper so the dialog's queued click work completes before finishing is
		// checked.
		ShadowLooper.idleMainLooper();
		assertTrue(activity.isFinishing());

		// The no-thanks answer persists in preferences, so a second activity finishes on back
		// without a new dialog.
		SelfPortraitActivity again = Robolectric.buildActivity(SelfPortraitActivity.class).setup().get();
		again.onBackPressed();
		assertSame(rate, ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(again.isFinishing());
	}
}
