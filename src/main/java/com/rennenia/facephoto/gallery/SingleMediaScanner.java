package com.rennenia.facephoto.gallery;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.media.MediaScannerConnection.MediaScannerConnectionClient;
import android.net.Uri;

import java.io.File;

/**
 * Has the media scanner scan one file, so that it shows in the gallery: it connects, scans the file
 * and disconnects when the scan completes.
 */
public class SingleMediaScanner implements MediaScannerConnectionClient {

	private final MediaScannerConnection connection;
	private final File file;

	public SingleMediaScanner(Context context, File file) {
		this.file = file;
		connection = new MediaScannerConnection(context, this);
		connection.connect();
	}

	@Override
	public void onMediaScannerConnected() {
		connection.scanFile(file.getAbsolutePath(), null);
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {
		connection.disconnect();
	}
}
