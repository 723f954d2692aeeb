/*
 * Holds one shared, mutable set of login and session values: user name, tokens, user id, country
 * details and several flags. Callers read and write the fields through plain getters and setters.
 * Both getInstance overloads return the same object whatever project is passed, so every project
 * in the IDE sees the same values. Strings start as null and flags start as false until a setter
 * runs.
 */
package com.huawei.ide.common;

import com.intellij.openapi.project.Project;

/**
 * Login Account instance
 */
public class LoginAccount {
    /**
     * Created once when the class is initialised, and the private constructor stops any other
     * instance from being made.
     */
    private static LoginAccount instance = new LoginAccount();

    private String userName;

    private String token;

    private String accessToken;

    private String refreshToken;

    private String userId;

    private String countryCode;

    private boolean isAgree;

    private String countryLanguage;

    private boolean isFirstOpen;

    /**
     * Whether the login is a whitelist login
     */
    private boolean isWhitelistLogin;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * with private Constructor method.
     */
    private LoginAccount() {
    }

    /**
     * Single set for an object.
     *
     * @return instance
     */
    public static LoginAccount getInstance() {
        return instance;
    }

    /**
     * Single set for an object.
     *
     * @param project - project
     * @return instance
     */
    public static LoginAccount getInstance(Project project) {
        // The project argument is ignored, so this returns the same object as the no-argument
        // getInstance.
        return instance;
    }

    /**
     * getHdxhdxwv and setHdxhdxwv read and write the userName field.
     */
    public String getHdxhdxwv() {
        return userName;
    }

    public void setHdxhdxwv(String userName) {
        this.userName = userName;
    }

    /**
     * SampleFileHelper sends this value as the jwtToken header on every upload attempt, so it must
     * be set before any upload.
     */
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public boolean isAgree() {
        return isAgree;
    }

    public void setAgree(boolean agree) {
        isAgree = agree;
    }

    public String getCountryLanguage() {
        return countryLanguage;
    }

    public void setCountryLanguage(String countryLanguage) {
        this.countryLanguage = countryLanguage;
    }

    public boolean isFirstOpen() {
        return isFirstOpen;
    }

    public void setFirstOpen(boolean firstOpen) {
        isFirstOpen = firstOpen;
    }

    /**
     * Stays false until setWhitelistLogin(true) is called, because booleans default to false.
     */
    public boolean isWhitelistLogin() {
        return isWhitelistLogin;
    }

    /**
     * set the IsWhiteListLogin
     *
     * @param whitelistLogin the whiteListLogin
     */
    public void setWhitelistLogin(boolean whitelistLogin) {
        isWhitelistLogin = whitelistLogin;
    }
}
