/*
 * Stand-in for ShareSDK's PlatformActionListener (a sign-in and share service that can't be had
 * here): the callback a Platform reports the outcome of an action to. Only the three methods the
 * app implements (LoginFragment) are declared.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
