/*
 * Stand-in for the SDK installer library of the SDK manager (com.huawei.sdklib.repository), which no registry serves: downloads a package's archive and reports it on the progress.
 */
package com.huawei.sdklib.repository.download;

import com.huawei.repository.api.ProgressIndicator;
import com.huawei.repository.api.RemotePackage;
import com.huawei.repository.api.SettingsController;

import java.io.File;
import java.io.IOException;

public class SimpleReportableDownloader {
    private final SimpleDownloader downloader;
    private final RemotePackage pkg;
    private final ProgressIndicator progress;

    public SimpleReportableDownloader(SimpleDownloader downloader, SettingsController settings, RemotePackage pkg,
                                      ProgressIndicator progress) {
        this.downloader = downloader;
        this.pkg = pkg;
        this.progress = progress;
    }

    public void download(File target) throws IOException {
        progress.setText("Downloading " + pkg.getUrl());
        downloader.download(pkg.getUrl(), target);
    }
}
