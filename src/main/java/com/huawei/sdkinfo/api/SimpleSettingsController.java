/*
 * Supplies the settings that the repository loaders, downloaders and installers read: the proxy,
 * the GrsService, the app id, the version and a force-HTTP flag. The one-argument constructor
 * builds a GrsService whose proxy lookup asks the same SdkProxy for each URL and turns each
 * returned ProxyInfo into a SimpleProxyInfo with account credentials. The two-argument constructor
 * takes both objects as given.
 */
package com.huawei.sdkinfo.api;

import com.huawei.deveco.common.grs.SimpleGrsFactory;
import com.huawei.deveco.common.grs.api.GrsService;
import com.huawei.deveco.common.grs.api.proxy.AccountCredentials;
import com.huawei.deveco.common.grs.api.proxy.SimpleProxyInfo;
import com.huawei.repository.api.Channel;
import com.huawei.repository.api.ProxyInfo;
import com.huawei.repository.api.SdkProxy;
import com.huawei.repository.api.SettingsController;
import com.huawei.sdkinfo.util.SdkInfoProperties;

import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * simple SettingsController class
 *
 */
public class SimpleSettingsController implements SettingsController {
    private static final String APP_ID = "YOUR_APP_ID";

    private final GrsService grsService;

    private final SdkProxy sdkProxy;

    /**
     * Starts false and changes only through setForceHttp.
     */
    private boolean forceHttp = false;

    /**
     * SimpleSettingsController constructor
     *
     * @param proxy SDK proxy
     */
    public SimpleSettingsController(SdkProxy proxy) {
        // The lambda runs for each URL the service resolves, and a null proxy list from the
        // SdkProxy is treated as an empty one.
        this(proxy, SimpleGrsFactory.create(null, url -> {
            List<ProxyInfo> proxyInfos = proxy.getProxies(url);
            return Optional.ofNullable(proxyInfos).orElse(Collections.emptyList()).stream()
                .map(apiProxy -> new SimpleProxyInfo(
                    apiProxy.getProxy(),
                    new AccountCredentials(apiProxy.getAccount(), apiProxy.getPassword())
                )).collect(Collectors.toList());
        }, false));
    }

    /**
     * SimpleSettingsController constructor
     *
     * @param proxy SDK proxy
     * @param grsService GRS service
     */
    public SimpleSettingsController(SdkProxy proxy, GrsService grsService) {
        this.sdkProxy = proxy;
        this.grsService = grsService;
    }

    @Override
    public boolean getForceHttp() {
        return forceHttp;
    }

    @Override
    public void setForceHttp(boolean forceHttp) {
        this.forceHttp = forceHttp;
    }

    @Override
    public Channel getChannel() {
        return null;
    }

    @Override
    public String getAppId() {
        return APP_ID;
    }

    @Override
    public String getVersion() {
        // Read from sdk-info.properties, and an empty string when the key is absent.
        return SdkInfoProperties.INSTANCE.get("version");
    }

    @Override
    public SdkProxy getProxy() {
        return sdkProxy;
    }

    @Override
    public GrsService getGrsService() {
        return grsService;
    }
}
