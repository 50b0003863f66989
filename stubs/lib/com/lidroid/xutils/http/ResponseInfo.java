/*
 * Stand-in for xUtils 2's ResponseInfo (part of a small working replacement for the xUtils
 * download API, which no registry serves): the result of a finished request (for a download, the
 * saved File) and the HTTP status code.
 */
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

    public final T result;
    public final int statusCode;

    public ResponseInfo(T result, int statusCode) {
        this.result = result;
        this.statusCode = statusCode;
    }
}
