package com.rennenia.facephoto.decoder;

/**
 * Decodes YUV data in NV21 format to ARGB pixels packed in int[] 
 */
public class YuvDecoder
{

    public YuvDecoder(){}
    
    //decode Y, U, and V values on the YUV 420 buffer described as YCbCr_422_SP by Android
    //return color packed in int
    public int[] decodeYUV(byte[] yuv420sp, int width, int height)
    {
        // A full NV21 frame is frameSize * 3 / 2 bytes, for example 640x480 gives 307200 luma plus
        // 153600 interleaved chroma bytes.
        final int frameSize = width * height;
        int[] rgb = new int[frameSize];
        
        if (yuv420sp == null)
            throw new RuntimeException("Data is null");
        if (yuv420sp.length < frameSize * 3 / 2)
            throw new RuntimeException("Buffer size " + yuv420sp.length + " < minimum " + frameSize * 3/2);
            
        for (int j = 0, yp = 0; j < height; j++) {       
            // Chroma starts after the luma plane. One chroma row of width bytes serves two image
            // rows, hence j >> 1.
            int uvp = frameSize + (j >> 1) * width;
            int u = 0; 
            int v = 0;
            for (int i = 0; i < width; i++, yp++) {
                int y = yuv420sp[yp];
                if (y < 0) y += 256;     
                // Each chroma pair is shared by two horizontally adjacent pixels, so it is read
                // only on even columns.
                if ((i & 1) == 0) {
                    v = yuv420sp[uvp++];
                    v = v < 0 ? v + 128 : v - 128;
                    u = yuv420sp[uvp++];
                    u = u < 0 ? u + 128 : u - 128;
                }
                // The shift sums give fixed factors: 1.40625 v here, -0.34375 u - 0.71875 v for
                // green, 1.765625 u for blue.
                int r = y+ (v) + ((v)>>2) + ((v)>>3) + ((v)>>5); 
                // Clamped to 0..255 so a channel cannot spill into its neighbour when packed.
                r = r < 0 ? 0: r > 255 ? 255: r;
                
                int g = y - (u>>2) - (u>>4) - (u>>5) - (v >> 1) - (v >> 3) - (v>>4) - (v >> 5);
                g = g < 0 ? 0: g > 255 ? 255: g;
                
                int b = y + (u) + ((u)>>1) + ((u)>>2) + ((u)>>6);
                b = b < 0 ? 0: b > 255 ? 255: b;
                // Alpha is 0xff, so every pixel is opaque.
                rgb[yp] = 0xff000000 + (r << 16) + (g << 8) + b;
            }
        }
        return rgb;
    }
}
