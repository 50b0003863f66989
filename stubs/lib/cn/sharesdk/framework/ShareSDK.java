/*
 * Stand-in for ShareSDK's ShareSDK entry class (a sign-in and share service that can't be had
 * here): hands out Platform objects by name. It also holds the fixed per-platform accounts and the
 * showUser outcome, which tests can set through the public static setters below.
 */
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {

    /** showUser outcomes, see setShowUserOutcome. */
    public static final int OUTCOME_COMPLETE = 0;
    public static final int OUTCOME_ERROR = 1;
    public static final int OUTCOME_CANCEL = 2;

    private static final Map<String, String[]> ACCOUNTS = new HashMap<String, String[]>();
    private static volatile int outcome = OUTCOME_COMPLETE;

    private ShareSDK() {
    }

    /** A Platform with this name (e.g. SinaWeibo.NAME, QQ.NAME, Wechat.NAME). */
    public static Platform getPlatform(String name) {
        return new Platform(name);
    }

    /** Sets the user id and token that platform's PlatformDb reports. */
    public static synchronized void setAccount(String platformName, String userId, String token) {
        ACCOUNTS.put(platformName, new String[]{userId, token});
    }

    /** Chooses how later showUser calls end: OUTCOME_COMPLETE, OUTCOME_ERROR or OUTCOME_CANCEL. */
    public static void setShowUserOutcome(int showUserOutcome) {
        outcome = showUserOutcome;
    }

    /** Back to the defaults: "<platform>-user-1" / "<platform>-token", showUser completes. */
    public static synchronized void reset() {
        ACCOUNTS.clear();
        outcome = OUTCOME_COMPLETE;
    }

    static synchronized String userIdOf(String platformName) {
        String[] account = ACCOUNTS.get(platformName);
        return account != null ? account[0] : platformName + "-user-1";
    }

    static synchronized String tokenOf(String platformName) {
        String[] account = ACCOUNTS.get(platformName);
        return account != null ? account[1] : platformName + "-token";
    }

    static int showUserOutcome() {
        return outcome;
    }
}
