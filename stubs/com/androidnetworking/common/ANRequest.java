/* Small working replacement for Fast Android Networking (not served by any reachable registry), written from this app's callers. */
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One HTTP GET. getAsJSONObject runs it on a new background thread named "AndroidNetworking"
 * with java.net.HttpURLConnection (so the JVM's proxy settings apply), then posts exactly one
 * callback to the main looper.
 */
public class ANRequest {
    private static final int TIMEOUT_MS = 30000;

    public static class GetRequestBuilder {
        private final String url;
        private final List<String[]> headers = new ArrayList<>();

        public GetRequestBuilder(String url) {
            this.url = url;
        }

        /** Accepted for the callers' sake; each request has its own thread, so it orders nothing. */
        public GetRequestBuilder setPriority(Priority priority) {
            return this;
        }

        /** Adds a header; a null name or value is left out. */
        public GetRequestBuilder addHeaders(String name, String value) {
            if (name != null && value != null) {
                headers.add(new String[] {name, value});
            }
            return this;
        }

        public ANRequest build() {
            return new ANRequest(url, headers);
        }
    }

    private final String url;
    private final List<String[]> headers;

    private ANRequest(String url, List<String[]> headers) {
        this.url = url;
        this.headers = new ArrayList<>(headers);
    }

    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                deliver(listener, fetch());
            }
        }, "AndroidNetworking");
        thread.setDaemon(true);
        thread.start();
    }

    /** Returns the parsed JSONObject or the ANError. */
    private Object fetch() {
        HttpURLConnection connection = null;
        int code = 0;
        String body = null;
        try {
            // HttpURLConnection does not follow redirects that switch between http and https; the
            // library runs on OkHttp, which follows such redirects by default.
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            for (String[] header : headers) {
                connection.addRequestProperty(header[0], header[1]);
            }
            code = connection.getResponseCode();
            InputStream in = code >= 200 && code < 300
                    ? connection.getInputStream() : connection.getErrorStream();
            body = in == null ? "" : read(in);
        } catch (Exception e) {
            return new ANError(ANError.CONNECTION_ERROR, code, body, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        if (code < 200 || code >= 300) {
            return new ANError(ANError.RESPONSE_FROM_SERVER_ERROR, code, body, null);
        }
        try {
            return new JSONObject(body);
        } catch (JSONException e) {
            return new ANError(ANError.PARSE_ERROR, code, body, e);
        }
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    private static void deliver(final JSONObjectRequestListener listener, final Object result) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (result instanceof JSONObject) {
                    listener.onResponse((JSONObject) result);
                } else {
                    listener.onError((ANError) result);
                }
            }
        });
    }
}
