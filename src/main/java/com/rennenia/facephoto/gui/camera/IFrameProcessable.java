package com.rennenia.facephoto.gui.camera;

/**
 * Dialogs call this with true when they close, so frame processing resumes.
 */
public interface IFrameProcessable {

	/**
	 * Method used to inform whether frame callback should process frames to detect faces etc.
	 * @param processFrames - whether should process frames, if processFrame == false stop processing frame, if processFrame==true resume processing frames
	 */

	public void setShouldProcessFrames(boolean processFrames);
}
