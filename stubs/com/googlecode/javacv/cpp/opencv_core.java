/*
 * Stand-in for JavaCV's opencv_core, which no registry serves: the members that the app calls, on
 * top of org.bytedeco's OpenCV. An IplImage is an 8-bit Mat; a CvSeq holds the rectangles of one
 * detection, and they stay readable after cvClearMemStorage until the next detection, as in JavaCV.
 */
package com.googlecode.javacv.cpp;

import org.bytedeco.javacpp.Pointer;
import org.bytedeco.opencv.opencv_core.Mat;
import org.bytedeco.opencv.opencv_core.Rect;
import org.bytedeco.opencv.opencv_core.RectVector;
import org.bytedeco.opencv.opencv_objdetect.CascadeClassifier;

public class opencv_core
{
    public static final int IPL_DEPTH_8U = 8;

    /** Reads a cascade file; the classifier is empty when the file could not be read. */
    public static Pointer cvLoad(String filename)
    {
        return new CascadeClassifier(filename);
    }

    public static void cvClearMemStorage(CvMemStorage storage)
    {
        // Nothing to free: each CvSeq keeps its own rectangles.
    }

    public static Rect cvGetSeqElem(CvSeq seq, int index)
    {
        return seq.rects.get(index);
    }

    public static class CvMemStorage
    {
        public static CvMemStorage create()
        {
            return new CvMemStorage();
        }
    }

    public static class CvSeq
    {
        final RectVector rects;

        CvSeq(RectVector rects)
        {
            this.rects = rects;
        }

        public int total()
        {
            return (int) rects.size();
        }
    }

    public static class CvRect
    {
        private final Rect rect;

        public CvRect(Rect rect)
        {
            this.rect = rect;
        }

        public int x() { return rect.x(); }
        public int y() { return rect.y(); }
        public int width() { return rect.width(); }
        public int height() { return rect.height(); }
    }

    public static class IplImage extends Mat
    {
        private IplImage(int width, int height, int channels)
        {
            super(height, width, org.bytedeco.opencv.global.opencv_core.CV_8UC(channels));
        }

        /** Only 8-bit depth is supported. */
        public static IplImage create(int width, int height, int depth, int channels)
        {
            return new IplImage(width, height, channels);
        }

        public int width() { return cols(); }
        public int height() { return rows(); }
        public int widthStep() { return (int) step(); }
    }
}
