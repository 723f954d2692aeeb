// Stand-in for the IntelliJ Platform's CommonProxy (com.intellij.util.proxy.CommonProxy), which Debian's 183 jars
// lack: the IDE's proxy selector: the proxy of HttpConfigurable when it applies to the address, else the system's.
package com.intellij.util.proxy;

import com.intellij.util.net.HttpConfigurable;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Collections;
import java.util.List;

public class CommonProxy extends ProxySelector {
    private static final CommonProxy INSTANCE = new CommonProxy();

    public static CommonProxy getInstance() {
        return INSTANCE;
    }

    @Override
    public List<Proxy> select(URI uri) {
        HttpConfigurable settings = HttpConfigurable.getInstance();
        if (settings.isHttpProxyEnabledForUrl(uri.toString())) {
            return Collections.singletonList(settings.createProxy());
        }
        ProxySelector system = ProxySelector.getDefault();
        return system == null || system == this ? Collections.singletonList(Proxy.NO_PROXY) : system.select(uri);
    }

    public List<Proxy> select(URL url) {
        try {
            return select(url.toURI());
        } catch (URISyntaxException e) {
            return Collections.singletonList(Proxy.NO_PROXY);
        }
    }

    @Override
    public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
    }
}
