package com.huawei.ide.common.login;

public interface LoginObserver {
    /**
     * Called with the current login state.
     * @param isLogin boolean
     */
    void loginSuccess(boolean isLogin);
}
