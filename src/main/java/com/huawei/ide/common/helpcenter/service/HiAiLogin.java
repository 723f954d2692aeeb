/*
 * Contract with one call that starts a login and returns nothing.
 */
package com.huawei.ide.common.helpcenter.service;

public interface HiAiLogin {

    /**
     * Description:get login .
     */
    void getLogin();
}
