/*
 * Mutable bean with five string properties for one login, read and written through plain accessors
 * with no checks.
 */
package com.huawei.codemars.bean;

/**
 * 登录信息
 */
public class LoginInfo {
    private String loginId;

    private String userName;

    /**
     * The time is a string, not a date type, so its format depends on whoever sets it.
     */
    private String loginTime;

    private String loginIp;

    /**
     * The count is also a string and must be parsed before any arithmetic.
     */
    private String loginCount;

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public String getLoginIp() {
        return loginIp;
    }

    public void setLoginIp(String loginIp) {
        this.loginIp = loginIp;
    }

    public String getLoginCount() {
        return loginCount;
    }

    public void setLoginCount(String loginCount) {
        this.loginCount = loginCount;
    }
}
