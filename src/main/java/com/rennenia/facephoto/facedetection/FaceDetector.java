package com.rennenia.facephoto.facedetection;

import com.googlecode.javacv.cpp.opencv_core;
import com.googlecode.javacv.cpp.opencv_objdetect;

import java.nio.ByteBuffer;

public class FaceDetector
{
    /**
     * Frames are reduced by 4 in each direction: 640x480 becomes 160x120, one sixteenth of the
     * pixels.
     */
    public static final int SUBSAMPLING_FACTOR = 4; 
    private opencv_objdetect.CvHaarClassifierCascade classifier;
    private opencv_core.CvMemStorage storage;
    private opencv_core.IplImage grayImage;
    private opencv_core.CvSeq faces;
    private float facesCenteredRadius;
    
    public float getFacesCenteredRadius(){
    	return facesCenteredRadius;
    }
    
    /**
     * Metric for checking how far from the center of the picture is the center of detected
     * faces.
     * Relative distance of detected faces to the center of the picture is calculated so that
     * the maximum distance is the square root of 1/2.
     * @return relative distance of the faces' center to the picture's center
     */
    public float calculateFacesCenteredRadius(int xMin, int yMin, int xMax, int yMax, int width, int height)
    {
        // Integer division happens before the float conversion. Example: x 60..100 and y 20..60 in
        // a 160x120 image give xDiff 0, yDiff 20/120 and a radius of about 0.167.
        float facesXCenter = (xMin + xMax)/2;
        float facesYCenter = (yMin + yMax)/2;
        float xDiff = Math.abs(facesXCenter - width/2) / width;
        float yDiff = Math.abs(facesYCenter - height/2) / height;
        float radiusSquare = (xDiff*xDiff) + (yDiff*yDiff);
        return (float) Math.sqrt(radiusSquare);
    }

    public opencv_core.IplImage getGrayImage(){
    	return this.grayImage; 
    }
    public opencv_core.CvSeq getFaces(){
    	return this.faces; 
    }

    /**
     * One storage per detector, reused for every frame and cleared after each detection.
     */
    public FaceDetector(opencv_objdetect.CvHaarClassifierCascade classifier)
    {
        this.classifier = classifier;
        this.storage = opencv_core.CvMemStorage.create();
    }
    
    public int  getFacesDetectedNumber(){
		// Zero until the first reinitialize.
		return this.faces == null ? 0 : faces.total();
	}
	
    
    public void reinitialize(byte[] rawImage, int actualImageWidth, int actualImageHeight){
    	int scaleFactor = FaceDetector.SUBSAMPLING_FACTOR; //scaling we do for image
    	
    	// Reallocated only when the frame size changes.
    	if(grayImage == null || 
    	   (grayImage.width() != actualImageWidth / scaleFactor || 
    	    grayImage.height() != actualImageHeight / scaleFactor) )
    	{
    		grayImage = opencv_core.IplImage.create(actualImageWidth/scaleFactor, actualImageHeight/scaleFactor, opencv_core.IPL_DEPTH_8U, 1);
    	}
    	//reinitialize this.grayImage from rawImage
		//TODO: check if there is a way for grayImage.getByteBuffer().put(byte[]) for speed up 
		int displayWidth = grayImage.width(); 
    	int displayHeight = grayImage.height();
    	// The source stride is four full rows, because each gray row samples every fourth luma
    	// row. Only the first width*height luma bytes are read.
    	int sourceRowStride = scaleFactor * actualImageWidth;
    	// Rows can be padded, so destination offsets use widthStep, not width.
    	int widthStep = grayImage.widthStep();
    	ByteBuffer grayImageBuffer = grayImage.getByteBuffer(); 
		for (int y = 0; y < displayHeight; y++) {
		    int pos = y * widthStep;
		    int sourcePos = y * sourceRowStride; 
		    for (int x = 0; x < displayWidth; x++) {
		    	// Absolute put: the buffer position is never moved.
		    	grayImageBuffer.put(pos + x, rawImage[sourcePos + scaleFactor* x]);
		    }
		} 
        // The scale step is 1.1 and at least 3 neighbouring hits are needed. Canny pruning skips
        // regions with few edges.
        this.faces = opencv_objdetect.cvHaarDetectObjects(grayImage, classifier, storage, 1.1, 3, opencv_objdetect.CV_HAAR_DO_CANNY_PRUNING);
        // faces lives in storage, so the rectangles are read before the storage is cleared.
        reinitializeBounds();
	    opencv_core.cvClearMemStorage(storage);        	
    }

     /**
      * Finds the bounding box around all faces in subsampled coordinates. With no faces the bounds
      * stay at MAX_VALUE and 0, and the radius comes out very large.
      */
     private void reinitializeBounds() 
     {
		int xMin 	= Integer.MAX_VALUE;
  		int yMin 	= Integer.MAX_VALUE;
		int xMax 	= 0;
		int yMax 	= 0;
		
		for(int i=0; i < getFacesDetectedNumber(); i++)
		{
			opencv_core.CvRect r = new opencv_core.CvRect(opencv_core.cvGetSeqElem(faces, i));
			int x = r.x();
			xMin = x < xMin ? x : xMin;
			int y = r.y();
			yMin = y < yMin ? y : yMin;
			int right = x + r.width();
			xMax = right > xMax ? right : xMax;
			int bottom = y + r.height();
			yMax = bottom > yMax ? bottom : yMax; 
		}
		// Uses the gray image's size so coordinates and dimensions share one scale.
		facesCenteredRadius = calculateFacesCenteredRadius(xMin, yMin, xMax, yMax, this.grayImage.width(), this.grayImage.height());
	}
}
