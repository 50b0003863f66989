/*
 * Stand-in for ShareSDK's SinaWeibo platform (a sign-in and share service that can't be had
 * here): only the platform name, which ShareSDK.getPlatform takes.
 */
package cn.sharesdk.sina.weibo;

public final class SinaWeibo {

    public static final String NAME = "SinaWeibo";

    private SinaWeibo() {
    }
}
