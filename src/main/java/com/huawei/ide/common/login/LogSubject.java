/*
 * Keeps per-project lists of login and logout observers in the static maps of LoginList, and
 * broadcasts login-state changes and logouts to them. Registering a login observer calls it at
 * once with the current flag from HiAiLoginService. Removal is in two steps: removeLoginObserver
 * only queues the observer in the remove map, and removeObserver later takes the queued observers
 * out of the login lists. This means a removal can be requested while handleLoginSuccess is
 * iterating without changing the list being iterated. handleLogout notifies the logout observers
 * first, then clears the account's token and login state.
 */
package com.huawei.ide.common.login;

import com.huawei.ide.common.DevEcoOutput;
import com.huawei.ide.common.LoginAccount;
import com.huawei.ide.common.helpcenter.service.HiAiLoginService;
import com.huawei.ide.common.util.MessageBundle;
import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.List;

public interface LogSubject {

    /**
     * Adding the same observer twice stores it twice, so each broadcast calls it twice. The final
     * call delivers the current login state straight away rather than waiting for the next
     * broadcast.
     */
    static void addLoginObserver(LoginObserver observer, Project project) {
        List<LoginObserver> list = LoginList.getLoginMap().get(project);
        if (list == null) {
            list = new ArrayList<>();
            list.add(observer);
            LoginList.getLoginMap().put(project, list);
        } else {
            list.add(observer);
            LoginList.getLoginMap().put(project, list);
        }
        observer.loginSuccess(HiAiLoginService.getLoginFlag());
    }

    /**
     * Drops all three lists for the project, including any removals still queued for it.
     */
    static void clear(Project project) {
        LoginList.getRemoveMap().remove(project);
        LoginList.getLoginMap().remove(project);
        LoginList.getLogoutMap().remove(project);
    }


    /**
     * The observer keeps receiving loginSuccess calls until removeObserver runs.
     */
    static void removeLoginObserver(LoginObserver observer, Project project) {
        List<LoginObserver> list = LoginList.getRemoveMap().get(project);
        if (list == null) {
            list = new ArrayList<>();
            list.add(observer);
            LoginList.getRemoveMap().put(project, list);
        } else {
            list.add(observer);
            LoginList.getRemoveMap().put(project, list);
        }
    }

    static void addLogoutObserver(LogoutObserver observer, Project project) {
        List<LogoutObserver> list = LoginList.getLogoutMap().get(project);
        if (list == null) {
            list = new ArrayList<>();
            list.add(observer);
            LoginList.getLogoutMap().put(project, list);
        } else {
            list.add(observer);
            LoginList.getLogoutMap().put(project, list);
        }
    }

    /**
     * Queued entries for disposed projects are skipped but still discarded by the clear below.
     */
    static void removeObserver() {
        LoginList.getRemoveMap().forEach((key, value) -> {
            if (value != null && key != null && !key.isDisposed()) {
                for (LoginObserver loginObserver : value) {
                    // List.remove deletes only the first match, so an observer added twice must be
                    // queued twice to be removed completely.
                    LoginList.getLoginMap().get(key).remove(loginObserver);
                }
            }
        });
        LoginList.getRemoveMap().clear();
    }

    static void handleLoginSuccess(boolean isLogin) {
        // Every non-disposed project is notified, not only the project that triggered the change.
        // Lists of disposed projects stay in the map until clear is called.
        LoginList.getLoginMap().forEach((key, value) -> {
            if (value != null && key != null && !key.isDisposed()) {
                for (LoginObserver loginObserver : value) {
                    loginObserver.loginSuccess(isLogin);
                }
            }
        });
    }

    static void handleLogout(Project myProject) {
        // Logout observers of every non-disposed project are called. myProject only picks where
        // the message is printed.
        LoginList.getLogoutMap().forEach((key, value) -> {
            if (value != null && key != null && !key.isDisposed()) {
                for (LogoutObserver logoutObserver : value) {
                    logoutObserver.logout();
                }
            }
        });
        // Observers run before this point, so inside logout() the token and the login flag still
        // hold their logged-in values.
        LoginAccount.getInstance().setHdxhdxwv(null);
        HiAiLoginService.setLoginFlag(false);
        HiAiLoginService.logOutRepleaseAction(true);
        HiAiLoginService.loginTrace("sign Out", MessageBundle.message("LOGIN_OUT_SUCCESS"), "loginOut");
        LoginAccount.getInstance().setToken(null);
        DevEcoOutput.outTextToDevEcoOutput(myProject, MessageBundle.message("LOGIN_OUT_SUCCESS"));
    }
}
