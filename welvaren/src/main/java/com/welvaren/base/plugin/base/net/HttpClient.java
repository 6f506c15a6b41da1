/*
 * Sends HTTP requests on a shared pool of daemon threads and hands each Result back through a
 * single main-looper Handler. post encodes a map as a form body and get sends no body; both go
 * through request, which runs execute off the main thread and then posts its Result. execute turns
 * a JSON reply into the server's code, msg and data, any other reply into a code taken from the
 * HTTP status, and any exception into code -1 with a translated message.
 */
package com.welvaren.base.plugin.base.net;

import android.os.Handler;
import android.os.Looper;

import com.welvaren.base.plugin.base.init.resource.I18n;
import com.welvaren.utils.Ut;
import com.welvaren.utils.common.f.UrlParams;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The SDK's client for the game's servers. Requests run on a background thread; every answer is
 * posted to the main thread. The servers answer {"code":0,"msg":"…","data":{…}}, code 0 meaning
 * success.
 */
public final class HttpClient {

    public interface Callback {
        void onResult(Result result);
    }

    /** An answer. code is the server's code, or -1 when no answer came (msg then says why). */
    public static final class Result {
        /**
         * The HTTP status, or 0 when the request threw before a status was read.
         */
        public final int status;
        public final int code;
        public final String msg;
        public final JSONObject data;
        /**
         * The raw reply bytes; empty when the request threw.
         */
        public final byte[] body;

        Result(int status, int code, String msg, JSONObject data, byte[] body) {
            this.status = status;
            this.code = code;
            this.msg = msg;
            this.data = data;
            this.body = body;
        }

        /**
         * Only code counts: a JSON reply without "code" gives -1 and fails, while a plain-text
         * HTTP 200 reply gives 0 and succeeds.
         */
        public boolean isSuccess() {
            return code == 0;
        }
    }

    private static final int TIMEOUT_MS = 15000;
    /**
     * A cached pool starts a new thread whenever none is idle, so parallel requests never queue;
     * daemon threads do not keep the process alive.
     */
    private static final ExecutorService sExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "welvaren-http");
            t.setDaemon(true);
            return t;
        }
    });
    private static Handler sMainHandler;

    private HttpClient() {
    }

    /** POSTs params as a form. */
    public static void post(String url, Map<String, String> params, Callback callback) {
        byte[] body = UrlParams.build(params).getBytes(StandardCharsets.UTF_8);
        request("POST", url, "application/x-www-form-urlencoded", body, callback);
    }

    public static void get(String url, Callback callback) {
        request("GET", url, null, null, callback);
    }

    /** Sends body (may be null) with its content type and answers callback on the main thread. */
    public static void request(final String method, final String url, final String contentType,
                               final byte[] body, final Callback callback) {
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Result result = execute(method, url, contentType, body);
                mainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // A null callback does not stop the request; its Result is just dropped on
                        // the main thread.
                        if (callback != null) {
                            callback.onResult(result);
                        }
                    }
                });
            }
        });
    }

    /**
     * Synchronized so pool threads finishing at once during first use all share one Handler.
     */
    private static synchronized Handler mainHandler() {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }

    private static Result execute(String method, String url, String contentType, byte[] body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", contentType);
                // Sends a Content-Length header and streams the body instead of buffering it
                // again.
                conn.setFixedLengthStreamingMode(body.length);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body);
                }
            }
            int status = conn.getResponseCode();
            // Replies of 400 and up are read from the error stream, which may be null, hence the
            // check below.
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream input = in) {
                    byte[] chunk = new byte[8192];
                    int n;
                    while ((n = input.read(chunk)) > 0) {
                        buffer.write(chunk, 0, n);
                    }
                }
            }
            byte[] bytes = buffer.toByteArray();
            String type = conn.getContentType();
            // startsWith also matches types with parameters, such as "application/json;
            // charset=utf-8"; a body that is not valid JSON throws and ends in the catch below.
            if (type != null && type.startsWith("application/json")) {
                JSONObject json = new JSONObject(new String(bytes, StandardCharsets.UTF_8));
                return new Result(status, json.optInt("code", -1), json.optString("msg", ""),
                        json.optJSONObject("data"), bytes);
            }
            // For example a plain 200 reply gives code 0 with the body as msg, and a 404 page
            // gives code 404.
            return new Result(status, status == 200 ? 0 : status, new String(bytes, StandardCharsets.UTF_8), null, bytes);
        } catch (Exception e) {
            Ut.logBaseI("HttpClient", method + " " + url + " failed: " + e);
            return new Result(0, -1, I18n.getString("網絡異常，請稍後重試"), null, new byte[0]);
        } finally {
            if (conn != null) {
                // Runs on every path, including after an exception.
                conn.disconnect();
            }
        }
    }
}
