/*
 * Shows the first back-facing camera's preview and feeds its frames to face processing. The camera
 * lives exactly as long as the surface: surfaceCreated opens it, hands it to the mediator, queues
 * one callback buffer and starts the preview, and surfaceDestroyed undoes those steps in reverse.
 */
package com.rennenia.facephoto.gui.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.rennenia.facephoto.camera.CameraMediator;

import java.io.IOException;

/**
 * Shows the back camera's preview. While its surface exists it holds the camera, hands it to the
 * mediator and feeds the preview frames, in one reused NV21 buffer, to the callback.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

	private final FacesDistanceToMiddleTriggeredCallback previewCallback;
	private final CameraMediator med;
	private Camera camera;

	public CameraPreview(Context context, FacesDistanceToMiddleTriggeredCallback previewCallback,
			CameraMediator med) {
		super(context);
		this.previewCallback = previewCallback;
		this.med = med;
		getHolder().addCallback(this);
		// Push buffers were required for camera preview surfaces on early Android; later versions
		// ignore this setting.
		getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		camera = Camera.open();
		med.setHardwareCamera(camera);
		try {
			camera.setPreviewDisplay(holder);
		} catch (IOException e) {
			Log.e("preview", "Cannot show the camera preview", e);
		}
		Camera.Size size = camera.getParameters().getPreviewSize();
		// NV21 uses 12 bits per pixel, so a 640x480 preview needs 640*480*12/8 = 460800 bytes.
		// Only this one buffer is queued, and frames that arrive while no buffer is queued are
		// dropped.
		camera.addCallbackBuffer(new byte[size.width * size.height
				* ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8]);
		camera.setPreviewCallbackWithBuffer(previewCallback);
		camera.startPreview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The callback is detached before the preview stops and the camera is released, so no
		// frame is delivered for a released camera. The mediator is then handed null.
		camera.setPreviewCallbackWithBuffer(null);
		camera.stopPreview();
		camera.release();
		camera = null;
		med.setHardwareCamera(null);
	}
}
