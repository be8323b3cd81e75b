package com.brarotro.commonlib;

/**
 * Receives each MP3 frame that Mp3Parse cuts from a file, with its frame number.
 */
public interface ISendDataCallBack {
    /**
     * frame holds one MP3 frame; frameIndex is its number in the file.
     */
    void send(byte[] frame, int frameIndex);
}
