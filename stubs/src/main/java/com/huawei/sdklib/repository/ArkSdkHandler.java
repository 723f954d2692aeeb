/*
 * Stand-in for the SDK installer library of the SDK manager (com.huawei.sdklib.repository), which no registry serves: the SDK of one folder, with its repository manager
 * (one handler per folder).
 */
package com.huawei.sdklib.repository;

import com.huawei.repository.api.ProgressIndicator;
import com.huawei.repository.api.RepoManager;
import com.huawei.repository.io.FileOp;
import com.huawei.repository.io.FileOpUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class ArkSdkHandler {
    private static final Map<File, ArkSdkHandler> HANDLERS = new HashMap<>();

    private final File location;
    private final FileOp fileOp = FileOpUtils.create();
    private final RepoManager repoManager = RepoManager.create(fileOp);

    private ArkSdkHandler(File location) {
        this.location = location;
        repoManager.setLocalPath(location);
    }

    public static synchronized ArkSdkHandler getInstance(File location) {
        return HANDLERS.computeIfAbsent(location.getAbsoluteFile(), ArkSdkHandler::new);
    }

    public File getLocation() {
        return location;
    }

    public FileOp getFileOp() {
        return fileOp;
    }

    /** The repository manager of this folder; load() fills its packages. */
    public RepoManager getSdkManager(ProgressIndicator progress) {
        return repoManager;
    }
}
