/*
 * Checks NV21-to-bitmap decoding on 2x2 single-colour frames against known colours. It also checks
 * that a frame without its chroma pair is rejected and that saving writes a PNG.
 */
package com.rennenia.facephoto.decoder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BitmapEncoderTest {

	private final BitmapEncoder encoder = new BitmapEncoder();

	/** A 2x2 NV21 frame of one colour: four luma bytes, then one V,U pair. */
	private int decode(int y, int v, int u) {
		byte[] frame = {(byte) y, (byte) y, (byte) y, (byte) y, (byte) v, (byte) u};
		// Four equal luma bytes and one V,U pair give every pixel the same colour, so pixel (1,1)
		// stands for the whole frame.
		return encoder.createBitmapForYuvBuffer(frame, 2, 2).getPixel(1, 1);
	}

	private static void assertColour(int r, int g, int b, int pixel) {
		assertEquals(0xff, Color.alpha(pixel));
		// Each channel may differ by up to 6 to allow for rounding in the conversion.
		assertEquals(r, Color.red(pixel), 6);
		assertEquals(g, Color.green(pixel), 6);
		assertEquals(b, Color.blue(pixel), 6);
	}

	@Test
	public void decodesNv21ColoursAndSavesPng() throws Exception {
		assertColour(255, 0, 0, decode(76, 255, 85));
		assertColour(0, 255, 0, decode(150, 21, 44));
		assertColour(0, 0, 255, decode(29, 107, 255));
		assertColour(255, 255, 255, decode(255, 128, 128));
		assertColour(128, 128, 128, decode(128, 128, 128));
		assertColour(0, 0, 0, decode(0, 128, 128));
		// Four bytes hold the luma but not the V,U pair, so decoding is expected to throw.
		assertThrows(RuntimeException.class, () -> encoder.createBitmapForYuvBuffer(new byte[4], 2, 2));

		File png = File.createTempFile("bitmap", ".png");
		encoder.saveBitmap(png, encoder.createBitmapForYuvBuffer(new byte[6], 2, 2));
		byte[] signature = {(byte) 0x89, 'P', 'N', 'G'};
		// The first four bytes of a PNG file are 0x89 followed by PNG.
		assertArrayEquals(signature, Arrays.copyOf(Files.readAllBytes(png.toPath()), 4));
		png.delete();
	}
}
