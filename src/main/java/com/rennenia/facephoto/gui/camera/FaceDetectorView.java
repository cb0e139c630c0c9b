/*
 * Draws red outline boxes, three pixels wide, over the preview. There is one box per face the
 * detector last reported, and each rectangle is mapped from the grey image's pixels to this view's
 * size.
 */
package com.rennenia.facephoto.gui.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.googlecode.javacv.cpp.opencv_core;
import com.rennenia.facephoto.facedetection.FaceDetector;

/**
 * Overlay on the preview: a box around each face that the detector found, scaled from its grey
 * image to this view.
 */
public class FaceDetectorView extends View {

	private final FaceDetector faceDetector;
	private final Paint paint = new Paint();

	public FaceDetectorView(Context context, FaceDetector faceDetector) {
		super(context);
		this.faceDetector = faceDetector;
		paint.setColor(Color.RED);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		opencv_core.IplImage grayImage = faceDetector.getGrayImage();
		// There is no grey image before the first detection, so nothing is drawn.
		if (grayImage == null) {
			return;
		}
		// Example: a 640-wide view over a 160-wide grey image gives scaleX 4, so a face at x 20
		// with width 30 spans 80 to 200.
		float scaleX = (float) getWidth() / grayImage.width();
		float scaleY = (float) getHeight() / grayImage.height();
		for (int i = 0; i < faceDetector.getFacesDetectedNumber(); i++) {
			opencv_core.CvRect r = new opencv_core.CvRect(opencv_core.cvGetSeqElem(faceDetector.getFaces(), i));
			canvas.drawRect(r.x() * scaleX, r.y() * scaleY, (r.x() + r.width()) * scaleX,
					(r.y() + r.height()) * scaleY, paint);
		}
	}
}
