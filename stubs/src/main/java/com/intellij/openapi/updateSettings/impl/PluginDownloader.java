// Stand-in for the IntelliJ Platform's PluginDownloader (com.intellij.openapi.updateSettings.impl.PluginDownloader),
// which Debian's 183 jars lack: downloads a plug-in's archive (the descriptor's url, relative to the host) into the
// temp folder, then installs it by unpacking it into the plug-ins folder, where the host loads it after a restart.
package com.intellij.openapi.updateSettings.impl;

import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.util.BuildNumber;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.util.io.HttpRequests;
import com.intellij.util.io.ZipUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.io.IOException;
import java.net.URL;

public final class PluginDownloader {
    private final IdeaPluginDescriptor myDescriptor;
    private final String myUrl;
    private File myFile;

    private PluginDownloader(IdeaPluginDescriptor descriptor, String url) {
        myDescriptor = descriptor;
        myUrl = url;
    }

    @NotNull
    public static PluginDownloader createDownloader(@NotNull IdeaPluginDescriptor descriptor, @Nullable String host,
                                                    @Nullable BuildNumber buildNumber) throws IOException {
        String url = descriptor.getUrl();
        if (url == null || url.isEmpty()) {
            throw new IOException("No download address for plug-in " + descriptor.getPluginId());
        }
        if (host != null && !url.contains("://")) {
            url = new URL(new URL(host.endsWith("/") ? host : host + "/"), url).toString();
        }
        return new PluginDownloader(descriptor, url);
    }

    @NotNull
    public IdeaPluginDescriptor getDescriptor() {
        return myDescriptor;
    }

    /** Downloads the archive; false when it could not be had. */
    public boolean prepareToInstall(@Nullable ProgressIndicator indicator) throws IOException {
        File dir = new File(PathManager.getPluginTempPath());
        FileUtil.createDirectory(dir);
        File file = FileUtil.createTempFile(dir, "plugin_", "_download", true, false);
        HttpRequests.request(myUrl).saveToFile(file, indicator);
        if (file.length() == 0) {
            FileUtil.delete(file);
            return false;
        }
        myFile = file;
        return true;
    }

    /** Unpacks the downloaded archive into the plug-ins folder (a plain jar is copied there). */
    public void install() throws IOException {
        if (myFile == null) {
            throw new IOException("Plug-in " + myDescriptor.getPluginId() + " is not downloaded");
        }
        File pluginsDir = new File(PathManager.getPluginsPath());
        FileUtil.createDirectory(pluginsDir);
        if (myUrl.endsWith(".jar")) {
            FileUtil.copy(myFile, new File(pluginsDir, myUrl.substring(myUrl.lastIndexOf('/') + 1)));
        } else {
            ZipUtil.extract(myFile, pluginsDir, null);
        }
        FileUtil.delete(myFile);
    }
}
