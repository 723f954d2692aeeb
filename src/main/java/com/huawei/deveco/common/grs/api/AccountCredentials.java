package com.huawei.deveco.common.grs.api;

/**
 * Account of a proxy, as the first GRS interface names it.
 */
public class AccountCredentials extends com.huawei.deveco.common.grs.api.proxy.AccountCredentials {
    public AccountCredentials(String username, String password) {
        super(username, password);
    }
}
