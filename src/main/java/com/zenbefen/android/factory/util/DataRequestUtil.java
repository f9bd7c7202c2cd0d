/*
 * Sends HTTP GET and form POST requests on one shared background thread and hands each result back
 * to the main thread. request and post both funnel into execute, which queues a task on the
 * single-thread executor. That task opens the connection, writes the body for POST, reads the
 * response and passes it to deliverSuccess or deliverError, which post it onto the main-looper
 * handler. Because the executor is static, every caller shares the same queue, so a slow request
 * delays all later ones.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zenbefen.android.util.HGLNet;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络请求：在一个后台线程上按发出的顺序执行 GET / POST(表单)，结果在主线程按同样顺序回调
 * (如登录后先发的订阅请求先于随后的列表刷新到达服务端)
 */
public class DataRequestUtil {
    /**
     * Used for both the connect timeout and the read timeout, in milliseconds.
     */
    private static final int TIMEOUT = 15000;
    private static DataRequestUtil instance;
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private DataRequestUtil(Context context) {
        mContext = context;
    }

    /**
     * The first call fixes the instance and keeps its application context when one is available;
     * contexts passed to later calls are ignored. If that first context is null, the instance
     * keeps null.
     */
    public static synchronized DataRequestUtil getInstance(Context context) {
        if (instance == null) {
            Context app = context != null ? context.getApplicationContext() : null;
            instance = new DataRequestUtil(app != null ? app : context);
        }
        return instance;
    }

    /**
     * 列表请求附带的设备参数
     */
    public static String getPrivacyInfo() {
        // Starts with '&' so it can be appended to a url that already has a query; the OS release
        // is passed through ConfigureUtils.encode.
        return "&device_type=android&system_version=" + ConfigureUtils.encode(Build.VERSION.RELEASE);
    }

    public void request(String url, HGLNet.SuccessResponseListener success, HGLNet.ErrorResponseListener error) {
        // A null body is what marks the request as a GET in execute.
        execute(url, null, success, error);
    }

    public void post(String url, HGLNet.SuccessResponseListener success, HGLNet.ErrorResponseListener error,
                     Map<String, ?> params) {
        // Builds key=value pairs joined by '&' in the map's iteration order, with each key and
        // value passed through ConfigureUtils.encode and a null value sent as an empty string. A
        // null or empty map still yields a non-null empty body, so the request still goes out as a
        // POST with zero length.
        StringBuilder body = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (body.length() > 0) {
                    body.append("&");
                }
                Object value = entry.getValue();
                body.append(ConfigureUtils.encode(entry.getKey())).append("=").append(ConfigureUtils.encode(value == null ? "" : String.valueOf(value)));
            }
        }
        execute(url, body.toString(), success, error);
    }

    private void execute(final String url, final String body, final HGLNet.SuccessResponseListener success,
                         final HGLNet.ErrorResponseListener error) {
        if (TextUtils.isEmpty(url)) {
            // This error is posted straight to the main thread without going through the executor.
            deliverError(error, "empty url");
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    // The url is escaped first so that spaces or non-ASCII characters don't break
                    // the request line.
                    conn = (HttpURLConnection) new URL(escape(url)).openConnection();
                    conn.setConnectTimeout(TIMEOUT);
                    conn.setReadTimeout(TIMEOUT);
                    conn.setRequestProperty("Accept", "application/json");
                    if (body != null) {
                        byte[] data = body.getBytes("UTF-8");
                        conn.setRequestMethod("POST");
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                        // Fixed-length mode sends Content-Length and streams the body instead of
                        // buffering it.
                        conn.setFixedLengthStreamingMode(data.length);
                        OutputStream out = conn.getOutputStream();
                        try {
                            out.write(data);
                        } finally {
                            out.close();
                        }
                    }
                    // Reading the response code sends the request and waits for the status;
                    // anything outside 200–299 goes to the error listener.
                    int code = conn.getResponseCode();
                    if (code >= 200 && code < 300) {
                        deliverSuccess(success, read(conn.getInputStream()));
                    } else {
                        InputStream err = conn.getErrorStream();
                        // The error body becomes the message when the server sends one; otherwise
                        // the message has the form "HTTP 404".
                        String text = err != null ? read(err) : "";
                        deliverError(error, TextUtils.isEmpty(text) ? "HTTP " + code : text);
                    }
                } catch (Exception e) {
                    // Any failure, including timeouts and malformed urls, becomes an error
                    // callback that carries the exception's message, or its toString when the
                    // message is null.
                    deliverError(error, e.getMessage() != null ? e.getMessage() : e.toString());
                } finally {
                    if (conn != null) {
                        // Runs on every path, so the connection is released even after an
                        // exception.
                        conn.disconnect();
                    }
                }
            }
        });
    }

    /**
     * Percent-escapes what a request line cannot carry as typed (spaces, quotes, non-ASCII as UTF-8),
     * as Android's HTTP stack does; escapes already in the url stay.
     */
    static String escape(String url) throws Exception {
        // Works on the UTF-8 bytes, so a non-ASCII character becomes one escape per byte: "a b"
        // becomes "a%20b" and 'é' becomes "%C3%A9". '%' itself is not in the escaped set, which is
        // why existing escapes pass through unchanged.
        StringBuilder sb = new StringBuilder();
        for (byte b : url.getBytes("UTF-8")) {
            // Masks to 0–255 because Java bytes are signed.
            int c = b & 0xff;
            if (c <= ' ' || c >= 0x7f || "\"<>\\^`{|}".indexOf(c) >= 0) {
                sb.append('%').append(String.format("%02X", c));
            } else {
                sb.append((char) c);
            }
        }
        return sb.toString();
    }

    private void deliverSuccess(final HGLNet.SuccessResponseListener listener, final String response) {
        if (listener == null) {
            return;
        }
        // Posting to the main-looper handler keeps callbacks on the UI thread and in the order the
        // results arrive; a null listener drops the result.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.successResponse(response);
            }
        });
    }

    private void deliverError(final HGLNet.ErrorResponseListener listener, final String message) {
        if (listener == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.errorResponse(message);
            }
        });
    }

    /**
     * Reads to the end of the stream and decodes the whole body as UTF-8; the stream is closed
     * even if reading fails.
     */
    static String read(InputStream in) throws Exception {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
