package com.velmevo.xyaq.school_tongren.model;

/**
 * The server's reply envelope: status "1" is success, msg a message, host the payload as JSON text.
 */
public class ResponseVO {
    /**
     * Check with "1".equals(status), so a missing status counts as a failure instead of throwing.
     */
    private String status;
    private String msg;
    /**
     * host holds the payload as JSON text, not a host name, and must be parsed again.
     */
    private String host;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }
}
