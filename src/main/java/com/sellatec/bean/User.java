package com.sellatec.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A user profile or summary. fastjson fills it with the no-argument constructor and the setters,
 * and writes it back under the same snake_case keys, since it is also stored as JSON in the
 * course cache. Parcelable because CourseDetail carries an author and liked users.
 */
public class User implements Parcelable {
    private int id;

    @JSONField(name = "screen_name")
    private String screenName;

    @JSONField(name = "avatar_url")
    private String avatarUrl;
    private String email;

    @JSONField(name = "following_count")
    private int followingCount;

    @JSONField(name = "followers_count")
    private int followersCount;
    private int points;

    public User() {

    }

    /**
     * Reads fields in the same order writeToParcel writes them.
     */
    protected User(Parcel in) {
        id = in.readInt();
        screenName = in.readString();
        avatarUrl = in.readString();
        email = in.readString();
        followingCount = in.readInt();
        followersCount = in.readInt();
        points = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(screenName);
        dest.writeString(avatarUrl);
        dest.writeString(email);
        dest.writeInt(followingCount);
        dest.writeInt(followersCount);
        dest.writeInt(points);
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getEmail() {
        return email;
    }

    public int getFollowersCount() {
        return followersCount;
    }

    public int getFollowingCount() {
        return followingCount;
    }

    public int getId() {
        return id;
    }

    public int getPoints() {
        return points;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFollowersCount(int followersCount) {
        this.followersCount = followersCount;
    }

    public void setFollowingCount(int followingCount) {
        this.followingCount = followingCount;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public static final Creator<User> CREATOR = new UserCreator();
}
