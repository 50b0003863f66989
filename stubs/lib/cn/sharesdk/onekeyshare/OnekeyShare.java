/*
 * Stand-in for ShareSDK's OnekeyShare (the share dialog of a sign-in and share service that can't
 * be had here): keeps what DetailsActivity sets in public fields. show(Context) opens nothing; it
 * records this object in lastShown so a test can check what would have been shared.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;

public class OnekeyShare {

    /** The last OnekeyShare whose show(Context) was called; null before any. */
    public static OnekeyShare lastShown;

    public boolean ssoDisabled;
    public String title;
    public String titleUrl;
    public String text;
    public String imageUrl;
    public String url;
    public String comment;
    public String site;
    public String siteUrl;

    public void disableSSOWhenAuthorize() {
        ssoDisabled = true;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    /** Shows nothing; only records this share as lastShown. */
    public void show(Context context) {
        lastShown = this;
    }
}
