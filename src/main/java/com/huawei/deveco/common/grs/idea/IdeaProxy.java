/*
 * Turns the IDE's proxy settings into ProxyInfo lists for a given url. getProxies reads the shared
 * settings object and picks a source in a fixed order: automatic PAC configuration first, then a
 * manually set HTTP or SOCKS proxy, and otherwise a direct connection. Missing settings, a
 * malformed url and urls excluded from proxying all fall back to a single NO_PROXY entry.
 */
package com.huawei.deveco.common.grs.idea;

import com.huawei.deveco.common.grs.api.proxy.AccountCredentials;
import com.huawei.deveco.common.grs.api.proxy.CommonProxy;
import com.huawei.deveco.common.grs.api.proxy.ProxyInfo;
import com.huawei.deveco.common.grs.api.proxy.SimpleProxyInfo;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.util.net.HttpConfigurable;

import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Obtain information about the proxy server.
 */
public class IdeaProxy implements CommonProxy {
    private static final Logger LOG = Logger.getInstance(IdeaProxy.class);
    /**
     * Shared fallback list holding one direct-connection entry without credentials.
     */
    private final List<ProxyInfo> noProxy = Collections.singletonList(new SimpleProxyInfo(Proxy.NO_PROXY));

    @Override
    public List<ProxyInfo> getProxies(String url) {
        HttpConfigurable hc = HttpConfigurable.getInstance();
        if (hc == null) {
            return noProxy;
        }
        // PAC takes precedence, so when both flags are set the manual host and port are ignored.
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
            // The platform selector resolves proxies for this url, and each returned Proxy is
            // wrapped without credentials.
            List<Proxy> proxies = com.intellij.util.proxy.CommonProxy.getInstance().select(new URL(url));
            return proxies.stream().map(SimpleProxyInfo::new).collect(Collectors.toList());
        } catch (MalformedURLException e) {
            LOG.error("request is invalid, cannot found proxy ", e);
            return noProxy;
        }
    }

    private List<ProxyInfo> extractHttpOrSocksProxy(HttpConfigurable hc, String url) {
        // Urls that the settings exclude from proxying get a direct connection.
        if (!hc.isHttpProxyEnabledForUrl(url)) {
            return noProxy;
        }
        if (hc.PROXY_TYPE_IS_SOCKS) {
            // Both branches build the same host, port and credentials; only the Proxy.Type
            // differs.
            return Collections.singletonList(new SimpleProxyInfo(
                new Proxy(Proxy.Type.SOCKS, new InetSocketAddress(hc.PROXY_HOST, hc.PROXY_PORT)),
                new AccountCredentials(hc.getProxyLogin(), hc.getPlainProxyPassword())));
        }
        return Collections.singletonList(new SimpleProxyInfo(
            new Proxy(Proxy.Type.HTTP, new InetSocketAddress(hc.PROXY_HOST, hc.PROXY_PORT)),
            new AccountCredentials(hc.getProxyLogin(), hc.getPlainProxyPassword())));
    }
}
