/*
 * Writes a Bitmap to a file as PNG and builds an ARGB_8888 Bitmap from an NV21 preview frame
 * through YuvDecoder. saveBitmap tries to flush and close the stream even after a failure, and it
 * logs close errors instead of throwing them.
 */
package com.rennenia.facephoto.decoder;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapEncoder
{
    public void saveBitmap(File filePath, Bitmap bitmap)
    {
        FileOutputStream fileOS = null;
        try
        {
            try
            {
                fileOS = new FileOutputStream(filePath);
                // PNG is lossless, so compress ignores the quality value of 100.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOS);
            }
            catch (Exception e)
            {
                throw new RuntimeException("Error while saving bitmap.", e);
            }
        }
        finally
        {
            if (fileOS != null)
            {
                try
                {
                    fileOS.flush();
                    fileOS.close();
                }
                catch (IOException e)
                {
                    Log.e("out", "Error while closing stream " + filePath.getAbsolutePath(), e);
                }
            }
        }
    }
    
    public Bitmap createBitmapForYuvBuffer(byte[] data, int width, int height)
    {
        Bitmap bitmap = null;
        // A null buffer gives a null Bitmap; otherwise decodeYUV needs at least width*height*3/2
        // bytes (460800 for 640x480) or it throws.
        if (data != null)
        {
            YuvDecoder decoder = new YuvDecoder();
            int[] rawImage = decoder.decodeYUV(data, width, height);
            bitmap = Bitmap.createBitmap(rawImage, width, height, Bitmap.Config.ARGB_8888);
        }
        return bitmap;
    }
}
