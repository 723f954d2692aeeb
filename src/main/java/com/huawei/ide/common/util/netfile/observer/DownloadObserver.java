/*
 * Callback contract for a download's outcome: success, or failure with an error message.
 */
package com.huawei.ide.common.util.netfile.observer;

public interface DownloadObserver {
    /**
     * 下载文件成功
     */
    void onDownloadSuccessed();

    /**
     * 下载文件失败
     */
    void onDownloadFailed(String errorMsg);
}
