/*
 * Resolves which proxies to use for a URL from the IDE's HTTP proxy settings and returns them to
 * the SDK repository layer as ProxyInfo lists. getProxies checks the settings in order: PAC-based
 * selection first, then a manually set HTTP or SOCKS proxy, and otherwise a direct connection. The
 * shared noProxy list stands for a direct connection.
 */
package com.huawei.ide.jerry.util;

import com.huawei.repository.api.ProxyInfo;
import com.huawei.repository.api.SdkProxy;
import com.huawei.repository.api.SimpleProxyInfo;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.util.net.HttpConfigurable;
import com.intellij.util.proxy.CommonProxy;

import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public class IdeaProxy implements SdkProxy {

    private static final Logger LOG = Logger.getInstance(IdeaProxy.class);

    /**
     * Immutable one-element list meaning a direct connection, returned when no proxy applies or
     * the lookup fails.
     */
    private final List<ProxyInfo> noProxy = Collections.singletonList(new SimpleProxyInfo(Proxy.NO_PROXY));

    @Override
    public List<ProxyInfo> getProxies(String url) {
        HttpConfigurable hc = HttpConfigurable.getInstance();
        // With no settings instance there is nothing to read, so the request goes direct.
        if (hc == null) {
            return noProxy;
        }
        // PAC wins when both flags are set, because it is checked first.
        if (hc.USE_PROXY_PAC) {
            return extractProxiesFromPac(url);
        }
        if (hc.USE_HTTP_PROXY) {
            return extractHttpOrSocksProxy(hc, url);
        }
        return Collections.singletonList(new SimpleProxyInfo(Proxy.NO_PROXY));

    }

    private List<ProxyInfo> extractProxiesFromPac(String url) {
        try {
            // The IDE's proxy selector decides for this URL, and each returned Proxy is wrapped in
            // the selector's order.
            List<Proxy> proxies = CommonProxy.getInstance().select(new URL(url));
            return proxies.stream().map(SimpleProxyInfo::new).collect(Collectors.toList());
        } catch (MalformedURLException e) {
            // A URL that cannot be parsed is logged and falls back to a direct connection.
            LOG.error("request is invalid, cannot found proxy ", e);
            return noProxy;
        }
    }

    private List<ProxyInfo> extractHttpOrSocksProxy(HttpConfigurable hc, String url) {
        // Applies the settings' per-URL exclusions, so an excluded URL goes direct.
        if (!hc.isHttpProxyEnabledForUrl(url)) {
            return noProxy;
        }
        // Both branches pass the same host, port, login and plain-text password, and only the
        // Proxy.Type differs.
        if (hc.PROXY_TYPE_IS_SOCKS) {
            return Collections.singletonList(new SimpleProxyInfo(new Proxy(Proxy.Type.SOCKS,
                    new InetSocketAddress(hc.PROXY_HOST, hc.PROXY_PORT)), hc.getProxyLogin(),
                    hc.getPlainProxyPassword()));
        }
        return Collections.singletonList(new SimpleProxyInfo(new Proxy(Proxy.Type.HTTP,
                new InetSocketAddress(hc.PROXY_HOST, hc.PROXY_PORT)), hc.getProxyLogin(), hc.getPlainProxyPassword()));
    }

}
