package com.huawei.ide.download.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import org.apache.http.conn.ssl.DefaultHostnameVerifier;

/**
 * The host name check of HttpClient's TLS connections: the certificate's subject alternative names (else its
 * common name) must match the host, with public-suffix aware wildcards
 */
public class DefaultX509HostnameVerifier implements HostnameVerifier {
    private final HostnameVerifier verifier = new DefaultHostnameVerifier();

    @Override
    public boolean verify(String host, SSLSession session) {
        return verifier.verify(host, session);
    }
}
