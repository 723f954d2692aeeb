/*
 * Stand-in for the SDK installer library of the SDK manager (com.huawei.sdklib.repository), which no registry serves: copies a URL's content (file: or http(s), through the settings' first proxy) to a file.
 */
package com.huawei.sdklib.repository.download;

import com.huawei.repository.api.ProxyInfo;
import com.huawei.repository.api.SettingsController;
import com.huawei.repository.io.FileOp;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.Proxy;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

public class SimpleDownloader {
    private final SettingsController settings;

    public SimpleDownloader(FileOp fileOp, SettingsController settings) {
        this.settings = settings;
    }

    public void download(String url, File target) throws IOException {
        List<ProxyInfo> proxies = settings.getProxy() == null ? null : settings.getProxy().getProxies(url);
        Proxy proxy = proxies == null || proxies.isEmpty() ? Proxy.NO_PROXY : proxies.get(0).getProxy();
        try (InputStream in = new URL(url).openConnection(proxy).getInputStream()) {
            Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
