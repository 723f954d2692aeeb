package com.huawei.ide.common.login;

public interface LogoutObserver {
    /**
     * Called when the user logs out.
     */
    void logout();
}
