/*
 * Stand-in for xUtils 2's HttpException (part of a small working replacement for the xUtils
 * download API, which no registry serves): a failed download, with the HTTP status code when the
 * server answered (0 for an I/O error).
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    private static final long serialVersionUID = 1L;

    private final int exceptionCode;

    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    public HttpException(Throwable cause) {
        super(cause);
        this.exceptionCode = 0;
    }

    /** The HTTP status code, or 0 when the request failed without one. */
    public int getExceptionCode() {
        return exceptionCode;
    }
}
