/*
 * Stand-in for the SDK repository library of the SDK manager (com.huawei.repository), which no registry serves: runs a repository task with a progress the host shows.
 */
package com.huawei.repository.api;

import java.util.function.Consumer;

public interface ProgressRunner {
    void runSyncWithProgress(Consumer<ProgressIndicator> task);
}
