/*
 * Stand-in for the com.androidnetworking library, which no registry reachable here serves. It holds
 * only the calls that the app makes, and does their work for real: the body parameters are posted
 * form-encoded over HttpURLConnection on a background thread, the reply is read as a JSONObject, and
 * the listeners are called on the main looper. A failed connection, an error status or a reply that
 * is not JSON goes to onError.
 */
package com.androidnetworking;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.AnalyticsListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class AndroidNetworking {

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public static class PostRequest {
        private final String url;
        private final StringBuilder body = new StringBuilder();
        private Object tag;
        private Priority priority;
        private AnalyticsListener analyticsListener;

        PostRequest(String url) {
            this.url = url;
        }

        /** A null value is left out of the body. */
        public PostRequest addBodyParameter(String key, String value) {
            if (value != null) {
                body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(key, StandardCharsets.UTF_8))
                        .append('=').append(URLEncoder.encode(value, StandardCharsets.UTF_8));
            }
            return this;
        }

        /** The tag names the thread that runs the request. */
        public PostRequest setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public PostRequest setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }

        public PostRequest build() {
            return this;
        }

        public PostRequest setAnalyticsListener(AnalyticsListener analyticsListener) {
            this.analyticsListener = analyticsListener;
            return this;
        }

        public void getAsJSONObject(final JSONObjectRequestListener listener) {
            final Handler main = new Handler(Looper.getMainLooper());
            Thread worker = new Thread(() -> {
                long start = SystemClock.elapsedRealtime();
                byte[] sent = body.toString().getBytes(StandardCharsets.UTF_8);
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(sent);
                    }
                    int status = connection.getResponseCode();
                    if (status >= HttpURLConnection.HTTP_BAD_REQUEST) {
                        throw new IOException("HTTP " + status + " from " + url);
                    }
                    byte[] received = connection.getInputStream().readAllBytes();
                    JSONObject response = new JSONObject(new String(received, StandardCharsets.UTF_8));
                    long taken = SystemClock.elapsedRealtime() - start;
                    main.post(() -> {
                        if (analyticsListener != null) {
                            analyticsListener.onReceived(taken, sent.length, received.length, false);
                        }
                        listener.onResponse(response);
                    });
                } catch (IOException | JSONException e) {
                    ANError error = new ANError(e);
                    main.post(() -> listener.onError(error));
                }
            }, "AndroidNetworking " + tag);
            worker.setPriority(priority == Priority.IMMEDIATE ? Thread.MAX_PRIORITY : Thread.NORM_PRIORITY);
            worker.start();
        }
    }
}
