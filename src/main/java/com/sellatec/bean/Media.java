package com.sellatec.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * An uploaded image: its server id, URL and pixel size. Held by CourseItem, so it is Parcelable
 * and Serializable like CourseItem.
 */
public class Media implements Parcelable, Serializable {
    private int id;
    private String src;
    private int width;
    private int height;

    public Media() {

    }

    /**
     * Reads fields in the same order writeToParcel writes them: id, src, width, height.
     */
    protected Media(Parcel in) {
        id = in.readInt();
        src = in.readString();
        width = in.readInt();
        height = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(src);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    public int getHeight() {
        return height;
    }

    public int getId() {
        return id;
    }

    public String getSrc() {
        return src;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public static final Creator<Media> CREATOR = new MediaCreator();
}
