package com.rennenia.facephoto.camera;

import com.rennenia.facephoto.facedetection.FaceDetector;

/**
 * Photo will be made when the exactly given amount of faces are detected, and the middle of these
 * faces is closer to the center of the picture than specified accuracy radius.
 */
public class FacesDistanceToMiddlePhotoTrigger implements IPhotoTrigger
{
    private FaceDetector faceDetector = null;
    /**
     * Defaults to one face until setFacesToDetect is called.
     */
    private int facesToDetect = 1;
    /**
     * Compared strictly against the detector's relative radius, which ranges from 0 to about
     * 0.707. A value above that accepts any position.
     */
    private float accuracyRadius; 
    
    public FacesDistanceToMiddlePhotoTrigger(FaceDetector faceDetector, float accuracyRadius)
    {
        this.faceDetector = faceDetector;
        this.accuracyRadius = accuracyRadius;
    }
    
    @Override
    public void setFacesToDetect(int facesToDetect)
    {
        this.facesToDetect = facesToDetect;
    }
    
    public FaceDetector getFaceDetector(){
    	return this.faceDetector;
    }

    @Override
    public boolean shouldTakePhoto()
    {
        // With zero faces the detector's radius is very large, so a zero-face setting rarely
        // passes the radius check.
        if (facesToDetect != this.faceDetector.getFacesDetectedNumber()){
        	//no photo for unexpected number of faces detected
			return false;
		}
        if (this.faceDetector.getFacesCenteredRadius() < accuracyRadius){
        	//photo only when all faces are in the central part of screen
			return true;
		}
        return false; 
    }
}
