/*
 * Stand-in for the SDK installer library of the SDK manager (com.huawei.sdklib.repository), which no registry serves: the installer of a package: prepare downloads its zip archive, complete unpacks it into
 * <sdk>/<path>/<version> and writes the uni-package.json that the local loader reads.
 */
package com.huawei.sdklib.repository.installer;

import com.alibaba.fastjson.JSONObject;
import com.huawei.repository.api.Installer;
import com.huawei.repository.api.ProgressIndicator;
import com.huawei.repository.api.RemotePackage;
import com.huawei.repository.api.RepoManager;
import com.huawei.repository.api.SettingsController;
import com.huawei.repository.io.FileOp;
import com.huawei.sdklib.repository.download.SimpleReportableDownloader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class SdkInstallerUtil {
    private SdkInstallerUtil() {
    }

    public static InstallerFactory findBestInstallerFactory() {
        return new InstallerFactory();
    }

    /** Makes the installers. */
    public static final class InstallerFactory {
        public Installer createInstaller(RemotePackage pkg, RepoManager repoManager, SimpleReportableDownloader downloader,
                                         FileOp fileOp, SettingsController settings, String nodejsPath) {
            return new Installer() {
                private File archive;

                @Override
                public boolean prepare(ProgressIndicator progress) {
                    try {
                        archive = File.createTempFile("package", ".zip");
                        downloader.download(archive);
                        return true;
                    } catch (IOException e) {
                        progress.setText("Download failed: " + e.getMessage());
                        return false;
                    }
                }

                @Override
                public boolean complete(ProgressIndicator progress) {
                    Path dest = new File(new File(repoManager.getLocalPath(), pkg.getPath()), pkg.getVersion()).toPath();
                    try (ZipFile zip = new ZipFile(archive)) {
                        for (ZipEntry entry : java.util.Collections.list(zip.entries())) {
                            Path target = dest.resolve(entry.getName()).normalize();
                            if (!target.startsWith(dest)) {
                                continue;
                            }
                            if (entry.isDirectory()) {
                                Files.createDirectories(target);
                                continue;
                            }
                            Files.createDirectories(target.getParent());
                            try (InputStream in = zip.getInputStream(entry)) {
                                Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
                            }
                        }
                        JSONObject meta = new JSONObject();
                        meta.put("path", pkg.getPath());
                        meta.put("version", pkg.getVersion());
                        meta.put("apiVersion", pkg.getApiVersion());
                        Files.write(dest.resolve("uni-package.json"), meta.toJSONString().getBytes(StandardCharsets.UTF_8));
                        return true;
                    } catch (IOException e) {
                        progress.setText("Install failed: " + e.getMessage());
                        return false;
                    } finally {
                        archive.delete();
                    }
                }
            };
        }
    }
}
