/*
 * Stand-in for the SDK repository library of the SDK manager (com.huawei.repository), which no registry serves: posts JSON to a repository address through the SDK proxy and
 * gives back the answer's text.
 */
package com.huawei.repository.util;

import com.huawei.repository.api.ProxyInfo;
import com.huawei.repository.api.SdkProxy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

public final class HttpPostRequestUtil {
    private static final HttpPostRequestUtil INSTANCE = new HttpPostRequestUtil();

    private HttpPostRequestUtil() {
    }

    public static HttpPostRequestUtil getInstance() {
        return INSTANCE;
    }

    /** POSTs json to url through the proxy's first choice for it (forceHttp: unused, the address is taken as given). */
    public String doPostWithJson(String url, String json, boolean forceHttp, SdkProxy sdkProxy) throws IOException {
        URL target = new URL(url);
        List<ProxyInfo> proxies = sdkProxy == null ? null : sdkProxy.getProxies(url);
        Proxy proxy = proxies == null || proxies.isEmpty() ? Proxy.NO_PROXY : proxies.get(0).getProxy();
        HttpURLConnection connection = (HttpURLConnection) target.openConnection(proxy);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            return new String(body.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
