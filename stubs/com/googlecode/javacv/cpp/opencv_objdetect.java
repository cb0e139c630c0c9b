/*
 * Stand-in for JavaCV's opencv_objdetect, which no registry serves: the Haar cascade detection that
 * the app calls, handed on to org.bytedeco's OpenCV CascadeClassifier.detectMultiScale.
 */
package com.googlecode.javacv.cpp;

import org.bytedeco.javacpp.Pointer;
import org.bytedeco.opencv.opencv_core.RectVector;
import org.bytedeco.opencv.opencv_core.Size;
import org.bytedeco.opencv.opencv_objdetect.CascadeClassifier;

public class opencv_objdetect
{
    public static final int CV_HAAR_DO_CANNY_PRUNING = 1;

    public static class CvHaarClassifierCascade
    {
        final CascadeClassifier classifier;

        /** Takes what cvLoad returned. */
        public CvHaarClassifierCascade(Pointer loaded)
        {
            this.classifier = (CascadeClassifier) loaded;
        }

        public boolean isNull()
        {
            return classifier == null || classifier.empty();
        }
    }

    public static opencv_core.CvSeq cvHaarDetectObjects(opencv_core.IplImage image,
            CvHaarClassifierCascade cascade, opencv_core.CvMemStorage storage, double scaleFactor,
            int minNeighbors, int flags)
    {
        RectVector faces = new RectVector();
        cascade.classifier.detectMultiScale(image, faces, scaleFactor, minNeighbors, flags,
                new Size(), new Size());
        return new opencv_core.CvSeq(faces);
    }
}
