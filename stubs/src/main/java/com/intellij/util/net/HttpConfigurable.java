// Stand-in for the IntelliJ Platform's HttpConfigurable (com.intellij.util.net.HttpConfigurable), which Debian's 183
// jars lack: the IDE's HTTP proxy settings (none unless set).
package com.intellij.util.net;

import org.jetbrains.annotations.NotNull;

import java.net.InetSocketAddress;
import java.net.Proxy;

public class HttpConfigurable {
    /**
     * One in-memory instance whose fields start at these defaults and are never saved; the
     * platform's class is an application service that keeps its settings between runs.
     */
    private static final HttpConfigurable INSTANCE = new HttpConfigurable();

    public boolean USE_HTTP_PROXY;
    public boolean USE_PROXY_PAC;
    public boolean PROXY_TYPE_IS_SOCKS;
    public String PROXY_HOST = "";
    public int PROXY_PORT = 80;
    public boolean PROXY_AUTHENTICATION;
    public String PROXY_EXCEPTIONS = "";

    private String myProxyLogin;
    private String myProxyPassword;

    public static HttpConfigurable getInstance() {
        return INSTANCE;
    }

    public String getProxyLogin() {
        return myProxyLogin;
    }

    public void setProxyLogin(String login) {
        myProxyLogin = login;
    }

    public String getPlainProxyPassword() {
        return myProxyPassword;
    }

    public void setPlainProxyPassword(String password) {
        myProxyPassword = password;
    }

    /** Whether the proxy is on and the URL's host is none of the comma-separated exceptions (with * wildcards). */
    public boolean isHttpProxyEnabledForUrl(String url) {
        if (!USE_HTTP_PROXY) {
            return false;
        }
        String host;
        try {
            host = new java.net.URL(url).getHost();
        } catch (java.net.MalformedURLException e) {
            return true;
        }
        for (String exception : PROXY_EXCEPTIONS.split(",")) {
            String pattern = exception.trim();
            if (!pattern.isEmpty() && host.matches(pattern.replace(".", "\\.").replace("*", ".*"))) {
                return false;
            }
        }
        return true;
    }

    @NotNull
    public Proxy createProxy() {
        return new Proxy(PROXY_TYPE_IS_SOCKS ? Proxy.Type.SOCKS : Proxy.Type.HTTP, new InetSocketAddress(PROXY_HOST, PROXY_PORT));
    }
}
