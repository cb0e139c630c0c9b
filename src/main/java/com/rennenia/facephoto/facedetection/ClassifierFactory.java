/*
 * Builds the frontal-face Haar cascade by copying the bundled XML into the cache directory,
 * loading it through OpenCV and then deleting the temporary copy. Every failure surfaces as a
 * RuntimeException instead of a null result.
 */
package com.rennenia.facephoto.facedetection;

import com.googlecode.javacpp.Loader;
import com.googlecode.javacv.cpp.opencv_core;
import com.googlecode.javacv.cpp.opencv_objdetect;

import java.io.File;
import java.io.IOException;

public class ClassifierFactory
{
    public opencv_objdetect.CvHaarClassifierCascade createClassifier(File cacheDirectory)
    {
        File classifierFile = null;
    	opencv_objdetect.CvHaarClassifierCascade cascade = null;
    	try
        {
            classifierFile = Loader.extractResource(getClass(), "/com/rennenia/facephoto/res/haarcascade_frontalface_alt.xml",
            										cacheDirectory, "classifier", ".xml");
            // A missing or zero-length extraction is rejected before OpenCV tries to parse it.
            if (classifierFile == null || classifierFile.length() <= 0)
                throw new RuntimeException("Could not extract the classifier file from Java resource.");
            preloadObjDetectModuleBugFix();
            cascade = new opencv_objdetect.CvHaarClassifierCascade(opencv_core.cvLoad(classifierFile.getAbsolutePath()));
        }
        catch (IOException e)
        {
            throw new RuntimeException("Could not load the classifier file.");
        }
    	finally
    	{
    		// Runs on success and failure alike, so the extracted copy is removed whether or not
    		// loading worked.
    		if(classifierFile != null && classifierFile.exists())
    			classifierFile.delete();
    	}
        
        // cvLoad can yield a null pointer without throwing, so the wrapped pointer is checked
        // here.
        if(cascade == null || cascade.isNull())
        {
        	throw new RuntimeException("Could not load the classifier file.");
        }
        return cascade;
    }
    
    private void preloadObjDetectModuleBugFix()
    {
        Loader.load(opencv_objdetect.class);
    }
}
