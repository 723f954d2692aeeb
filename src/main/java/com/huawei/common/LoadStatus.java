package com.huawei.common;

public enum LoadStatus {
    /**
     * Loading in progress
     */
    LOADING,

    /**
     * Loading completed
     */
    LOADFINISH,

    /**
     * Loading failed
     */
    FAILED;
}
