package com.sellatec.bean;

/**
 * The latest app version offered by the update check: version name, package size in bytes,
 * release notes and the download action ("scheme:url").
 */
public class UpgradeBean {
    private String version;
    private long size;
    private String notes;
    private String action;

    public UpgradeBean() {

    }

    public String getAction() {
        return action;
    }

    public String getNotes() {
        return notes;
    }

    public long getSize() {
        return size;
    }

    public String getVersion() {
        return version;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
