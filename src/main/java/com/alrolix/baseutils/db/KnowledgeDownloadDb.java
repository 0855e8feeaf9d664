/*
 * Maps one file download record to a LitePal table. It holds the remote address, the local save
 * path, progress, status text, an update time, an id and a JSON string given at construction. The
 * class only stores values; saving and querying go through the inherited LitePalSupport methods.
 */
package com.alrolix.baseutils.db;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class KnowledgeDownloadDb extends LitePalSupport {
    /**
     * 文件下载地址
     */
    private String httpAddress;
    /**
     * 本地保存地址
     */
    private String localAddress;
    /**
     * 进度
     */
    @Column(defaultValue = "0")
    private double progress;
    /**
     * 状态，默认 wait
     */
    @Column(defaultValue = "wait")
    private String status;
    @Column(defaultValue = "0")
    private long updateTime;
    private long id;
    private String json;

    /**
     * Sets updateTime to the creation time in milliseconds. In the object, localAddress and status
     * stay null and progress stays 0 until their setters are called; the column defaults of 0 and
     * "wait" are part of the table schema.
     */
    public KnowledgeDownloadDb(String json, String httpAddress) {
        this.json = json;
        this.httpAddress = httpAddress;
        updateTime = System.currentTimeMillis();
    }

    public String getHttpAddress() {
        return httpAddress;
    }

    public long getId() {
        return id;
    }

    public String getJson() {
        return json;
    }

    public String getLocalAddress() {
        return localAddress;
    }

    public double getProgress() {
        return progress;
    }

    public String getStatus() {
        return status;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    /**
     * Writes the remote download address, whatever the parameter name.
     */
    public void setHttpAddress(String sign) {
        this.httpAddress = sign;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public void setLocalAddress(String localAddress) {
        this.localAddress = localAddress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
