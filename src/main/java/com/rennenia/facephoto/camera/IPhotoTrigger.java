package com.rennenia.facephoto.camera;

public interface IPhotoTrigger
{
    /**
     * Sets how many faces the trigger waits for.
     */
    public void setFacesToDetect(int facesToDetect);
    /**
     * Checks if photo should be made at given moment. 
     * @return true if photo should be made
     */
    public boolean shouldTakePhoto();
}
