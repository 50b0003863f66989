/*
 * Stand-in for ShareSDK's QQ platform (a sign-in and share service that can't be had here): only
 * the platform name, which ShareSDK.getPlatform takes.
 */
package cn.sharesdk.tencent.qq;

public final class QQ {

    public static final String NAME = "QQ";

    private QQ() {
    }
}
