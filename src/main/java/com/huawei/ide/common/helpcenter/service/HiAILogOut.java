package com.huawei.ide.common.helpcenter.service;

public interface HiAILogOut {
    /**
     * Description: called when the user signs out.
     */
    void getLogOut();
}
