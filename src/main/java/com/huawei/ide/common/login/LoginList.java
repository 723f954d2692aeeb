/*
 * Holds three static HashMaps keyed by Project: login observers, logout observers, and login
 * observers waiting for removal. The getters return the live maps, so LogSubject changes them in
 * place.
 */
package com.huawei.ide.common.login;

import com.intellij.openapi.project.Project;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginList {
    private static Map<Project, List<LoginObserver>> loginMap = new HashMap<>();
    private static Map<Project, List<LogoutObserver>> logoutMap = new HashMap<>();
    /**
     * Filled by LogSubject.removeLoginObserver and emptied by LogSubject.removeObserver after its
     * entries are taken out of loginMap.
     */
    private static Map<Project, List<LoginObserver>> removeMap = new HashMap<>();

    private LoginList() {
        //empty constructor
    }

    public static Map<Project, List<LoginObserver>> getLoginMap() {
        return loginMap;
    }

    public static Map<Project, List<LogoutObserver>> getLogoutMap() {
        return logoutMap;
    }

    public static Map<Project, List<LoginObserver>> getRemoveMap() {
        return removeMap;
    }
}
