/*
 * Stand-in for ShareSDK's PlatformDb (a sign-in and share service that can't be had here): the
 * stored account of one platform. Here it only carries the fixed user id and token that
 * ShareSDK.setAccount chose for the platform (default "<platform>-user-1" / "<platform>-token").
 */
package cn.sharesdk.framework;

public class PlatformDb {

    private final String userId;
    private final String token;

    public PlatformDb(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}
