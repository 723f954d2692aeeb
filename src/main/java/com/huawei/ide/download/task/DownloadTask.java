package com.huawei.ide.download.task;

import com.huawei.ide.download.listener.DownloadListener;
import com.intellij.openapi.progress.ProgressIndicator;

/**
 * A download that shows its progress and may be cancelled
 */
public interface DownloadTask {
    /**
     * the indicator of the running task
     *
     * @return indicator, null when none runs
     */
    ProgressIndicator getProgressIndicator();

    /**
     * the listener of the task
     *
     * @return listener, may be null
     */
    DownloadListener getListener();
}
