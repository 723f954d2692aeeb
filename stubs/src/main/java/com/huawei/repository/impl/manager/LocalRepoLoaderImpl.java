/*
 * Stand-in for the SDK repository library of the SDK manager (com.huawei.repository), which no registry serves: finds each <sdk>/<path>/<version>/uni-package.json ({"path", "version", "apiVersion"}) and makes a
 * LocalPackage of it, keyed "<path>;<version>".
 */
package com.huawei.repository.impl.manager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.repository.api.LocalPackage;
import com.huawei.repository.api.ProgressIndicator;
import com.huawei.repository.api.RepoManager;
import com.huawei.repository.io.FileOp;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public class LocalRepoLoaderImpl implements LocalRepoLoader {
    private static final String META = "uni-package.json";

    private final File root;
    private final FileOp fileOp;

    /** fallback: another loader's packages; none here (callers pass null). */
    public LocalRepoLoaderImpl(File root, RepoManager repoManager, Object fallback, FileOp fileOp) {
        this.root = root;
        this.fileOp = fileOp;
    }

    @Override
    public Map<String, LocalPackage> getPackages(ProgressIndicator progress) {
        Map<String, LocalPackage> packages = new LinkedHashMap<>();
        File[] paths = root.listFiles(File::isDirectory);
        for (File path : paths == null ? new File[0] : paths) {
            File[] versions = path.listFiles(File::isDirectory);
            for (File version : versions == null ? new File[0] : versions) {
                File meta = new File(version, META);
                if (!fileOp.exists(meta)) {
                    continue;
                }
                try {
                    JSONObject json = JSON.parseObject(new String(Files.readAllBytes(meta.toPath()), StandardCharsets.UTF_8));
                    LocalPackage pkg = new LocalPackage(json.getString("path"), json.getString("version"),
                        json.getIntValue("apiVersion"), version);
                    packages.put(pkg.getPath() + ";" + pkg.getVersion(), pkg);
                } catch (IOException | RuntimeException e) {
                    progress.setText("Skipping " + meta + ": " + e.getMessage());
                }
            }
        }
        return packages;
    }
}
