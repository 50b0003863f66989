/*
 * Stand-in for ShareSDK's Platform (a sign-in and share service that can't be had here): one
 * social platform (SinaWeibo, QQ, Wechat). No network and no third-party app is involved:
 * showUser answers later on the main looper, through the listener, with the outcome chosen by
 * ShareSDK.setShowUserOutcome (complete by default) and the account chosen by
 * ShareSDK.setAccount.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {

    /** Action code reported to the listener for showUser. */
    public static final int ACTION_USER_INFOR = 8;

    private final String name;
    private PlatformActionListener listener;
    private boolean ssoDisabled;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Kept only as a flag; there is no client app to sign in through here. */
    public void SSOSetting(boolean disable) {
        this.ssoDisabled = disable;
    }

    /** Whether SSOSetting(true) was called last (for tests). */
    public boolean isSSODisabled() {
        return ssoDisabled;
    }

    /** The account of this platform, as set through ShareSDK.setAccount. */
    public PlatformDb getDb() {
        return new PlatformDb(ShareSDK.userIdOf(name), ShareSDK.tokenOf(name));
    }

    /**
     * Asks for the user's profile. The answer comes asynchronously on the main looper: onComplete
     * with ACTION_USER_INFOR and a small profile map, or onError / onCancel if a test chose so.
     */
    public void showUser(String account) {
        final int outcome = ShareSDK.showUserOutcome();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                PlatformActionListener l = listener;
                if (l == null) {
                    return;
                }
                if (outcome == ShareSDK.OUTCOME_ERROR) {
                    l.onError(Platform.this, ACTION_USER_INFOR,
                            new RuntimeException(name + ": user info not available"));
                } else if (outcome == ShareSDK.OUTCOME_CANCEL) {
                    l.onCancel(Platform.this, ACTION_USER_INFOR);
                } else {
                    HashMap<String, Object> res = new HashMap<String, Object>();
                    res.put("id", ShareSDK.userIdOf(name));
                    res.put("nickname", ShareSDK.userIdOf(name));
                    l.onComplete(Platform.this, ACTION_USER_INFOR, res);
                }
            }
        });
    }
}
