/*
 * Bundles a status string, a dispose string and a LocalDangerModel into one Serializable object.
 * Java serialization writes the danger object too, so it succeeds only when that object is itself
 * serializable or null.
 */
package com.velmevo.xyaq.school_tongren.model;

import java.io.Serializable;

/**
 * 隐患消息实体
 *
 */
public class SecurityManagerModel implements Serializable {
    private String status;
    private String dispose;
    private LocalDangerModel danger;


    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDispose() {
        return dispose;
    }

    public void setDispose(String dispose) {
        this.dispose = dispose;
    }

    public LocalDangerModel getDanger() {
        return danger;
    }

    public void setDanger(LocalDangerModel danger) {
        this.danger = danger;
    }


}
