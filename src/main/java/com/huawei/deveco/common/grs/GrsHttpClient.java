/*
 * Builds one pooled Apache HttpClient when the class loads and hands it to every caller. The plain
 * and TLS socket factories are overridden, so each new connection checks the request context and
 * opens a SOCKS-proxied socket when an address is present. All three timeouts are ten seconds.
 */
package com.huawei.deveco.common.grs;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;

import org.apache.http.client.config.RequestConfig;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.protocol.HttpContext;
import org.apache.http.ssl.SSLContexts;

/**
 * The HTTP client shared by the GRS requests. A request whose context holds the attribute {@code socks.address}
 * (an {@link InetSocketAddress}) is sent through that SOCKS proxy.
 */
public final class GrsHttpClient {
    private static final String SOCKS_ADDRESS = "socks.address";

    /**
     * Ten seconds, applied to connecting, to waiting for data and to leasing a pooled connection.
     */
    private static final int TIMEOUT_MILLIS = 10 * 1000;

    private static final GrsHttpClient INSTANCE = new GrsHttpClient();

    private final CloseableHttpClient client;

    private GrsHttpClient() {
        Registry<ConnectionSocketFactory> registry = RegistryBuilder.<ConnectionSocketFactory>create()
            .register("http", new PlainConnectionSocketFactory() {
                @Override
                public Socket createSocket(HttpContext context) throws IOException {
                    // The default socket is always created first; socksSocket returns it unchanged
                    // unless the context names a proxy.
                    return socksSocket(context, super.createSocket(context));
                }
            })
            .register("https", new SSLConnectionSocketFactory(SSLContexts.createSystemDefault()) {
                @Override
                public Socket createSocket(HttpContext context) throws IOException {
                    // The TLS factory layers SSL over an unconnected plain socket during its
                    // connect step, so replacing the raw socket here keeps encryption through the
                    // proxy.
                    return socksSocket(context, super.createSocket(context));
                }
            })
            .build();
        RequestConfig config = RequestConfig.custom()
            .setConnectTimeout(TIMEOUT_MILLIS)
            .setSocketTimeout(TIMEOUT_MILLIS)
            .setConnectionRequestTimeout(TIMEOUT_MILLIS)
            .build();
        client = HttpClients.custom()
            .setConnectionManager(new PoolingHttpClientConnectionManager(registry))
            .setDefaultRequestConfig(config)
            .build();
    }

    private static Socket socksSocket(HttpContext context, Socket plain) {
        Object address = context == null ? null : context.getAttribute(SOCKS_ADDRESS);
        // Any other attribute value, or none at all, keeps the direct socket. The proxy socket is
        // returned unconnected, and the factory then connects it to the target through the proxy.
        if (address instanceof InetSocketAddress) {
            return new Socket(new Proxy(Proxy.Type.SOCKS, (InetSocketAddress) address));
        }
        return plain;
    }

    public static GrsHttpClient getInstance() {
        return INSTANCE;
    }

    public CloseableHttpClient getClient() {
        return client;
    }
}
