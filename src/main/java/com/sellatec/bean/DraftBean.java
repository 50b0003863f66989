package com.sellatec.bean;

/**
 * One saved draft row: its id, photo folder path, local cover path, title and the draft course
 * as a JSON string of CreateCourse.
 */
public class DraftBean {
    private int id;
    private String path;
    private String cover;
    private String title;
    private String info;

    public DraftBean() {

    }

    public String getCover() {
        return cover;
    }

    public int getId() {
        return id;
    }

    public String getInfo() {
        return info;
    }

    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
