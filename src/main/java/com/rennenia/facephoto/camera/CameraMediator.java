/*
 * Couples the camera preview, the face detector, the photo trigger and the aim beeper, mostly by
 * delegating to them. updateAimBeeperFreq reads the detector's last results, so it reflects the
 * frame that reinitializeFaceDetector processed most recently. Preview calls do nothing while no
 * camera has been set.
 */
package com.rennenia.facephoto.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.View;

import com.rennenia.facephoto.facedetection.FaceDetector;
import com.rennenia.facephoto.sound.AimBeeper;

/**
 * Class for mediating between the camera, FaceDetector (obtaining the number of faces), and
 * FacesDistanceToMiddlePhotoTrigger 
 */
public class CameraMediator
{
    /**
     * Both arguments must be non-null, because the trigger and detector methods below use them
     * without a check.
     */
    public CameraMediator(FaceDetector detector, FacesDistanceToMiddlePhotoTrigger trigger)
    {
        this.faceDetector = detector;
        this.trigger = trigger;
    }
    
    Context applicationContext;
    View faceDetectorView;
    Camera hardwareCamera;
    FacesDistanceToMiddlePhotoTrigger trigger;
    FaceDetector faceDetector;
    /**
     * Created here so that stopAimBeeper and updateAimBeeperFreq work before the first
     * startAimBeeper call.
     */
    AimBeeper beeper = new AimBeeper();
    
    public void setHardwareCamera(Camera hardwareCamera)
    {
        this.hardwareCamera = hardwareCamera;
    }
    
    public void stopCameraPreview()
    {
        if (hardwareCamera != null) {
            hardwareCamera.stopPreview();
        }
    }
    
    public void startCameraPreview()
    {
        if (hardwareCamera != null) {
            hardwareCamera.startPreview();
        }
    }
    
    public Context getApplicationContext()
    {
        return applicationContext;
    }

    public void setApplicationContext(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public void setFaceDetectorView(View faceDetectorView)
    {
        this.faceDetectorView = faceDetectorView;
    }

    public void setFacesToDetect(int facesToDetect) 
    {
        this.trigger.setFacesToDetect(facesToDetect);
    }

    public boolean shouldPrepareToTakePhoto() 
    {
        return this.trigger.shouldTakePhoto(); 
    }

    public void reinitializeFaceDetector(byte[] data, int imageWidth, int imageHeight) 
    {
        this.faceDetector.reinitialize(data, imageWidth, imageHeight); 
    }
    public FaceDetector getFaceDetector() 
    {
        return this.faceDetector; 
    }
    
    public FacesDistanceToMiddlePhotoTrigger getTrigger()
    {
        return trigger;
    }

    public void startAimBeeper()
    {
        // Stops the current beeper and starts a fresh instance instead of starting the stopped one
        // again.
        beeper.stopPolite();
        beeper = new AimBeeper();
        beeper.start();
    }
    
    public void stopAimBeeper()
    {
        beeper.stopPolite();
    }
    
    public void updateAimBeeperFreq()
    {
        // With no faces the interval drops to 0. Otherwise it grows with the faces' distance from
        // the image centre: a radius of 0.25 gives 1000, and the largest possible radius, about
        // 0.707, gives about 2828.
        if (this.faceDetector.getFacesDetectedNumber() == 0)
        {
            beeper.setInterval(0);
        } else {
            beeper.interrupt();
            beeper.setInterval((int)(faceDetector.getFacesCenteredRadius() * 4000));
        }
    }

    /**
     * setFaceDetectorView must be called first, or this throws a NullPointerException.
     */
    public void postInvalidate() 
    {
        this.faceDetectorView.postInvalidate();
    }
}
