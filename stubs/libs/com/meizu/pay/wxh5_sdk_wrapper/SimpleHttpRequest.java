// Stand-in for the Meizu pay SDK's page fetch (vendor SDK, served by no registry).
package com.meizu.pay.wxh5_sdk_wrapper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class SimpleHttpRequest {
    private final String url;
    private Map<String, String> headers = new HashMap<>();

    public SimpleHttpRequest(String url) {
        this.url = url;
    }

    public SimpleHttpRequest headers(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    /** GETs the page and returns its body as UTF-8. */
    public String sync() throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        for (Map.Entry<String, String> h : headers.entrySet()) conn.setRequestProperty(h.getKey(), h.getValue());
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
