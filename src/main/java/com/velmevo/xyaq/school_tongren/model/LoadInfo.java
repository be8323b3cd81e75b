package com.velmevo.xyaq.school_tongren.model;

/**
 * Where a download stands: the file's size in bytes (-1 when the server gives none) and the bytes
 * already fetched.
 */
public class LoadInfo {
    /**
     * Progress is complete over fileSize, e.g. 512 of 2048 bytes is 25%. Skip it when fileSize is
     * -1 or 0.
     */
    private final int fileSize;
    private final int complete;

    public LoadInfo(int fileSize, int complete) {
        this.fileSize = fileSize;
        this.complete = complete;
    }

    public int getFileSize() {
        return fileSize;
    }

    public int getComplete() {
        return complete;
    }
}
