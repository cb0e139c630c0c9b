/*
 * Stand-in for JavaCPP's Loader of the JavaCV layer, which no registry serves: it hands both calls
 * on to org.bytedeco's JavaCPP, which loads the natives of OpenCV that this stand-in uses.
 */
package com.googlecode.javacpp;

import java.io.File;
import java.io.IOException;

public class Loader
{
    /** Copies a class path resource into a new file in directory. */
    public static File extractResource(Class<?> cls, String name, File directory, String prefix,
            String suffix) throws IOException
    {
        return org.bytedeco.javacpp.Loader.extractResource(cls, name, directory, prefix, suffix);
    }

    /** Loads the natives of the OpenCV module that a JavaCV class (opencv_objdetect, ...) names. */
    public static String load(Class<?> cls)
    {
        try
        {
            return org.bytedeco.javacpp.Loader.load(
                    Class.forName("org.bytedeco.opencv.global." + cls.getSimpleName()));
        }
        catch (ClassNotFoundException e)
        {
            throw new UnsatisfiedLinkError("No OpenCV module for " + cls.getName());
        }
    }
}
