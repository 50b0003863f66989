/*
 * Small working replacement for xUtils 2's HttpUtils (no registry serves xUtils): only the two
 * download calls the app makes. The file is fetched with HttpURLConnection on a background thread;
 * every RequestCallBack hook runs on the main looper, in order: onStart(), onLoading(...) while
 * bytes arrive, then onSuccess or onFailure. The request is sent only once onStart() has run, so a
 * start hook that clears the target always runs before the file is written.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.CountDownLatch;

public class HttpUtils {

    /** Message given to onFailure when a resumed download is already complete (HTTP 416). */
    static final String COMPLETE_MESSAGE = "maybe the file has downloaded completely";

    private static final int CONNECT_TIMEOUT_MS = 15000;
    private static final int READ_TIMEOUT_MS = 30000;
    private static final long PROGRESS_INTERVAL_MS = 200;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public HttpUtils() {
    }

    /** Downloads url into target, replacing the file. */
    public void download(String url, String target, RequestCallBack<File> callback) {
        download(url, target, false, false, callback);
    }

    /**
     * Downloads url into target. autoResume: an existing non-empty target is continued with a
     * Range request (206 appends, 200 rewrites, 416 fails with "maybe the file has downloaded
     * completely"). autoRename: a filename in Content-Disposition (on a full 200 answer) names the
     * saved file, in target's folder.
     */
    public void download(final String url, final String target, final boolean autoResume,
            final boolean autoRename, final RequestCallBack<File> callback) {
        final CountDownLatch started = new CountDownLatch(1);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onStart();
                }
                started.countDown();
            }
        });
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    started.await();
                } catch (InterruptedException e) {
                    return;
                }
                fetch(url, new File(target), autoResume, autoRename, callback);
            }
        }, "xutils-download");
        worker.setDaemon(true);
        worker.start();
    }

    private void fetch(String url, File target, boolean autoResume, boolean autoRename,
            RequestCallBack<File> callback) {
        HttpURLConnection conn = null;
        try {
            long existing = autoResume && target.isFile() ? target.length() : 0;
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
            conn.setReadTimeout(READ_TIMEOUT_MS);
            // sizes must be the file's bytes, not a compressed body's
            conn.setRequestProperty("Accept-Encoding", "identity");
            if (existing > 0) {
                conn.setRequestProperty("Range", "bytes=" + existing + "-");
            }
            int code = conn.getResponseCode();
            if (code == 416 && existing > 0) {
                failure(callback, new HttpException(code, COMPLETE_MESSAGE), COMPLETE_MESSAGE);
                return;
            }
            if (code >= 300 || code < 200) {
                String message = conn.getResponseMessage();
                if (message == null || message.isEmpty()) {
                    message = "HTTP " + code;
                }
                failure(callback, new HttpException(code, message), message);
                return;
            }
            boolean append = existing > 0 && code == HttpURLConnection.HTTP_PARTIAL;
            long start = append ? existing : 0;
            File out = target;
            if (autoRename && !append) {
                String name = fileNameOf(conn.getHeaderField("Content-Disposition"));
                if (name != null) {
                    out = new File(target.getAbsoluteFile().getParentFile(), name);
                }
            }
            File parent = out.getAbsoluteFile().getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                throw new IOException("cannot create folder " + parent);
            }
            long length = contentLength(conn);
            long total = length > 0 ? length + start : -1;
            copy(conn.getInputStream(), out, append, start, total, callback);
            final ResponseInfo<File> info = new ResponseInfo<File>(out, code);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onSuccess(info);
                    }
                }
            });
        } catch (IOException | RuntimeException e) {
            failure(callback, new HttpException(e), e.getMessage());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void copy(InputStream in, File out, boolean append, long start, final long total,
            final RequestCallBack<File> callback) throws IOException {
        OutputStream os = null;
        try {
            os = new FileOutputStream(out, append);
            byte[] buffer = new byte[8192];
            long current = start;
            long lastReport = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                os.write(buffer, 0, n);
                current += n;
                long now = SystemClock.uptimeMillis();
                if (total > 0 && (current >= total || now - lastReport >= PROGRESS_INTERVAL_MS)) {
                    lastReport = now;
                    final long done = current;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onLoading(total, done, false);
                            }
                        }
                    });
                }
            }
            os.flush();
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
                // the data is already written
            }
            if (os != null) {
                os.close();
            }
        }
    }

    private void failure(final RequestCallBack<File> callback, final HttpException error,
            final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFailure(error, msg);
                }
            }
        });
    }

    private static long contentLength(HttpURLConnection conn) {
        String value = conn.getHeaderField("Content-Length");
        if (value == null) {
            return -1;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The filename="..." (or filename=...) value of a Content-Disposition header, path removed. */
    static String fileNameOf(String disposition) {
        if (disposition == null) {
            return null;
        }
        int at = disposition.toLowerCase(java.util.Locale.ROOT).indexOf("filename=");
        if (at < 0) {
            return null;
        }
        String name = disposition.substring(at + "filename=".length()).trim();
        int semicolon = name.indexOf(';');
        if (semicolon >= 0) {
            name = name.substring(0, semicolon).trim();
        }
        if (name.length() >= 2 && name.startsWith("\"") && name.endsWith("\"")) {
            name = name.substring(1, name.length() - 1);
        }
        name = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1).trim();
        if (name.isEmpty() || name.equals(".") || name.equals("..")) {
            return null;
        }
        return name;
    }
}
