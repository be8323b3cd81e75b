package com.velmevo.xyaq.school_tongren.TY.bean;

/**
 * A camera channel of a TY device, as the XG server lists it (Gson fills the fields by name).
 */
public class Channels {
    /**
     * The field names are the server's JSON keys, which Gson matches. Renaming a field breaks
     * parsing.
     */
    public int ChannelsNo;
    public String IPC;  // channel name / camera address

    public int getChannelsNo() {
        return ChannelsNo;
    }

    public String getIPC() {
        return IPC;
    }
}
