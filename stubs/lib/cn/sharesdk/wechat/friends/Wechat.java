/*
 * Stand-in for ShareSDK's Wechat platform (a sign-in and share service that can't be had here):
 * only the platform name, which ShareSDK.getPlatform takes.
 */
package cn.sharesdk.wechat.friends;

public final class Wechat {

    public static final String NAME = "Wechat";

    private Wechat() {
    }
}
