/*
 * Sends an event report as a form-encoded POST on a new background thread. The form holds the
 * shared device parameters plus an event code and an optional value, and goes to the API URL
 * joined with an action path. Status and body come out of one pass. A 200 reads the response
 * stream as UTF-8 text, any other status keeps the HTTP reason phrase, and any exception becomes
 * status -1 with the exception text. answer then hands that pair to the callback on the main
 * thread.
 */
package com.eltavex.base.common.model;

import android.os.Handler;
import android.os.Looper;

import com.eltavex.base.common.callback.RequestCallback;
import com.eltavex.base.common.params.DeviceParams;
import com.eltavex.base.manager.UrlConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 向游戏接口上报激活等事件
 */
public class ActivationModel {

    public static void report(final int code, final String value, final String action, final RequestCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int status;
                String body;
                try {
                    // A fresh map from DeviceParams, so adding code and value here changes no
                    // other caller's copy.
                    Map<String, String> params = DeviceParams.getParams();
                    params.put("code", String.valueOf(code));
                    // A null value leaves the key out entirely instead of sending it empty.
                    if (value != null) {
                        params.put("value", value);
                    }
                    StringBuilder form = new StringBuilder();
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        // The ampersand is skipped only before the first pair, and keys and values
                        // are both URL-encoded as UTF-8, so "a b" is sent as a+b. Pair order
                        // follows HashMap iteration and is not fixed.
                        form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                                .append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                    }
                    // The request URL is getApiUrl() followed directly by action, with no
                    // separator added here.
                    HttpURLConnection conn = (HttpURLConnection) new URL(UrlConfig.getInstance().getApiUrl() + action).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream out = conn.getOutputStream();
                    out.write(form.toString().getBytes("UTF-8"));
                    out.close();
                    status = conn.getResponseCode();
                    // For any status other than 200 the reason phrase stays as the body, and
                    // onError receives it as its message.
                    body = conn.getResponseMessage();
                    // Only exactly 200 counts as success, so a 201 or 204 takes the error path.
                    if (status == HttpURLConnection.HTTP_OK) {
                        InputStream in = conn.getInputStream();
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        byte[] buffer = new byte[4096];
                        // Copies in 4096-byte chunks until read returns -1. The whole body is
                        // collected before it is decoded, so multi-byte UTF-8 characters are never
                        // split across chunks.
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            bytes.write(buffer, 0, n);
                        }
                        in.close();
                        body = bytes.toString("UTF-8");
                    }
                    conn.disconnect();
                } catch (Exception e) {
                    // Any failure, from encoding the form to reading the body, reaches the
                    // callback as status -1.
                    status = -1;
                    body = e.toString();
                }
                answer(callback, status, body);
            }
        }).start();
    }

    /**
     * A null callback means the report is sent without waiting for an answer, as UpdateModel does.
     * Posting to the main looper lets callbacks touch views, and the status alone chooses
     * onSuccess with the body or onError with status and message.
     */
    private static void answer(final RequestCallback callback, final int status, final String body) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (status == HttpURLConnection.HTTP_OK) {
                    callback.onSuccess(body);
                } else {
                    callback.onError(status, body);
                }
            }
        });
    }
}
