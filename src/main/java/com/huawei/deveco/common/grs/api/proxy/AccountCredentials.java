package com.huawei.deveco.common.grs.api.proxy;

/**
 * Account and password used to connect to a proxy.
 */
public class AccountCredentials {
    private final String username;
    private final String password;

    public AccountCredentials(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
