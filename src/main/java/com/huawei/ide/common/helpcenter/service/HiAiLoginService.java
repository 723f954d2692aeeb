/*
 * Signs a user in through the browser and stores the result for the whole IDE session. A modal
 * task binds a loopback server socket and opens the auth page with that port. It then waits for
 * one browser request carrying a temporary token and exchanges that token for a JWT. The tokens
 * and user details go into the shared LoginAccount and HttpHeader, and every registered
 * per-project observer is notified. The state is static: the login flag, the cancel flag, the
 * observer map, and myProject, which getInstance sets and vmallLogin reads, so getInstance must
 * run first. After login a pool thread swaps the sign-in menu action for the logged-in one, and
 * logOutRepleaseAction swaps it back.
 */
package com.huawei.ide.common.helpcenter.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.ide.common.CommonProperties;
import com.huawei.ide.common.DevEcoOutput;
import com.huawei.ide.common.IdeProperties;
import com.huawei.ide.common.LoginAccount;
import com.huawei.ide.common.helpcenter.HttpHelpDeveco;
import com.huawei.ide.common.helpcenter.ui.LoginCancelDialog;
import com.huawei.ide.common.login.LogSubject;
import com.huawei.ide.common.thread.DefaultThreadPool;
import com.huawei.ide.common.util.CommonUtils;
import com.huawei.ide.common.util.GrsAddress;
import com.huawei.ide.common.util.MessageBundle;
import com.huawei.ide.common.util.TmsUtils;
import com.huawei.ide.common.util.VersionUtil;
import com.huawei.ide.common.util.jwtcertified.JwtCertifiedService;
import com.huawei.ide.common.web.HttpHeader;
import com.huawei.ide.download.http.HttpClient;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Future;

import org.apache.commons.io.LineIterator;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.net.util.Base64;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HiAiLoginService {
    private static final Logger LOG = LoggerFactory.getLogger(HiAiLoginService.class);

    /**
     * Eager singleton shared by every project; each getInstance call overwrites myProject, so
     * vmallLogin works on the project of the latest caller.
     */
    private static HiAiLoginService hiAILoginService = new HiAiLoginService();
    /**
     * Set true only at the end of a verified token check in loginSuccess; validateAndLogin clears
     * it when the stored token no longer authenticates.
     */
    private static boolean loginFlag = false;
    private static boolean cancel = false;
    /**
     * Observers keyed by project; getLogin registers them and loginSuccess notifies every entry
     * once the login flag is true.
     */
    private static HashMap<Project, HiAiLogin> hashMap = new HashMap<>();
    /**
     * Sent as appid both in the auth URL and in the token exchange; ARK_APP_ID replaces it when
     * the arkbuilder.flag property parses as true.
     */
    private static final int APP_ID = 1001;
    private static final int ARK_APP_ID = 1004;
    /**
     * Query prefix the browser sends to report a cancelled login; getTempToken returns it
     * unchanged so handleLoginStatus can tell it from a token.
     */
    private static final String QUIT_LOGIN = "quit";

    private static HttpClient httpClient;

    private static HiAiLogin loginObserver;

    private static Project project;
    private static Project myProject;

    /**
     * First port tried; each failed bind replaces it with a random port, and openLoginPage reads
     * it after binding, so the page always gets the port that is actually listening.
     */
    private int LOCAL_LOGIN_PORT = 10101;

    private HiAiLoginService() {}

    /**
     * 单例
     *
     * @return HiAiLoginService instance
     */
    public static HiAiLoginService getInstance(Project project) {
        // Only records the project; the returned object is always the same instance.
        HiAiLoginService.myProject = project;
        return hiAILoginService;
    }

    /**
     * getVmall
     *
     * @return vmall
     */
    public static HttpClient getVmall() {
        return httpClient;
    }

    /**
     * setHttpClient
     *
     */
    public static void setHttpClient(HttpClient httpClient) {
        HiAiLoginService.httpClient = httpClient;
    }

    /**
     * HiAiLoginService getLoginFlag
     *
     * @return boolean loginFlag
     */
    public static Boolean getLoginFlag() {
        return loginFlag;
    }

    /**
     * HiAiLoginService getCancel
     *
     * @return boolean cancel
     */
    public static Boolean getCancel() {
        return cancel;
    }

    /**
     * HiAiLoginService Cancel
     *
     */
    public static void setCancel(Boolean cancel) {
        HiAiLoginService.cancel = cancel;
    }

    /**
     * validateAndLogin
     *
     * @return true or false
     */
    public static boolean validateAndLogin(Project project) {
        // Fast path: a set flag plus a token that still authenticates skips the browser round trip
        // entirely.
        if (getLoginFlag()) {
            String token = LoginAccount.getInstance().getToken();
            if (JwtCertifiedService.getInstance().authentication(token)) {
                return true;
            } else {
                HiAiLoginService.setLoginFlag(false);
            }
        }
        // Falls through to a full modal login, then reports whatever flag loginSuccess left
        // behind.
        HiAiLoginService loginService = HiAiLoginService.getInstance(project);
        loginService.vmallLogin();
        return HiAiLoginService.getLoginFlag();
    }

    /**
     * HiAiLoginService setLoginFlag
     *
     */
    public static void setLoginFlag(Boolean loginFlag) {
        HiAiLoginService.loginFlag = loginFlag;
    }

    /**
     * vmallLogin
     *
     */
    public void vmallLogin() {
        // Activates the output tool window first so the success or failure text written by the
        // task is visible.
        ToolWindow eventLog = DevEcoOutput.getToolWindow(myProject);
        if (eventLog != null && !eventLog.isActive()) {
            eventLog.activate(null);
        }
        final Task.Modal modal = new LoginTask(myProject);
        final ProgressManager manager = ProgressManager.getInstance();
        // With no ProgressManager no login runs, and validateAndLogin then returns the cleared
        // flag.
        if (manager != null) {
            manager.run(modal);
        }
    }

    /**
     * Cancellable modal task (the constructor passes true). Its loginSuccess field carries the
     * outcome from run, which is off the UI thread, to onSuccess.
     */
    private class LoginTask extends Task.Modal {
        private HttpHelpDeveco httpHelpDeveco;
        private boolean loginSuccess = false;
        private ServerSocket serverSocket;
        private Socket socket;
        /**
         * Bind attempt budget: three tries, reset to zero on success so the retry loop stops.
         */
        private int createTimes = 3;
        private Random random = new Random();

        public LoginTask(@Nullable final Project project) {
            super(project, MessageBundle.message("AI_LOGIN_PROCESS_TITLE") + "...", true);
        }

        private void createServerSocketHandler() {
            try {
                // Listens only on the loopback address with a backlog of 50, so only local browser
                // redirects can reach it.
                serverSocket = new ServerSocket(LOCAL_LOGIN_PORT, 50, InetAddress.getLoopbackAddress());
                createTimes = 0;
            } catch (IOException e) {
                createTimes--;
                serverSocket = null;
                // nextInt(40000) yields 0 to 39999, so the retry port falls between 10000 and
                // 49999; after the third failure serverSocket stays null.
                LOCAL_LOGIN_PORT = random.nextInt(40000) + 10000;
                LOG.error("can create socket:" + e.getMessage());
            }
        }

        /**
         * Ends either after a successful bind or after three failures, never with a half-open
         * socket.
         */
        private void createServerSocket() {
            while (createTimes > 0) {
                createServerSocketHandler();
            }
        }

        // 提示用户取消
        @Override
        public void onCancel() {
            // Closing the server socket here makes a pending accept in runLogin throw, which ends
            // the task's background work.
            final LoginCancelDialog loggedDialog = new LoginCancelDialog(myProject);
            loggedDialog.show();
            DevEcoOutput.showWarningActivateDevEcoOutput(myProject, "Login Cancel!");
            loginTrace("login", "loginCancel", "login");
            CommonUtils.closeStream(serverSocket);
        }

        @Override
        public void onSuccess() {
            // True only when handleLoginStatus ran loginSuccess to its end; cancel, a malformed
            // JWT or a failed token check all land in the failure branch.
            if (loginSuccess) {
                DevEcoOutput.outTextToDevEcoOutput(myProject, MessageBundle.message("LOGIN_SUCCESS"));
                LogSubject.handleLoginSuccess(loginSuccess);
                loginTrace("login", MessageBundle.message("LOGIN_SUCCESS"), "login");
                // The privacy agreement is handled only after a confirmed login.
                TmsUtils.getInstance(myProject).handlePrivacyAgreement(myProject);
            } else {
                DevEcoOutput.showWarningActivateDevEcoOutput(myProject, MessageBundle.message("LOGIN_FAILED"));
                loginTrace("login", MessageBundle.message("LOGIN_FAILED"), "login");
            }
            CommonUtils.closeStream(serverSocket);
        }

        @Override
        public void run(@NotNull final ProgressIndicator progressIndicator) {
            if (null == progressIndicator) {
                return;
            }
            // 先启动本地随机Socket，监听是否登录
            try {
                // 创建 serverSocket
                createServerSocket();
                // All three binds failed: nothing is opened and no message is shown.
                if (null == serverSocket) {
                    return;
                }
                progressIndicator.setIndeterminate(true);
                // Blocks inside runLogin until the browser calls back or the socket is closed by
                // cancellation.
                runLogin(progressIndicator);
            } finally {
                // 关闭socket
                CommonUtils.closeStream(socket);
                // Both sockets are closed even when runLogin throws, which also lets the watcher
                // thread see a closed socket and exit.
                CommonUtils.closeStream(serverSocket);
            }
        }

        private void runLogin(@NotNull final ProgressIndicator progressIndicator) {
            OutputStream out = null;
            InputStream is = null;
            InputStreamReader isr = null;
            BufferedReader reader = null;
            try {
                // Order matters: the page is opened after binding so the port is live, and the
                // cancel watcher starts before accept so cancelling can unblock it.
                openLoginPage();
                checkLoadingStatus(progressIndicator);
                // Serves exactly one connection; any later browser request finds the socket
                // closed.
                socket = serverSocket.accept();
                is = socket.getInputStream();
                isr = new InputStreamReader(is, "UTF-8");
                out = socket.getOutputStream();
                reader = new BufferedReader(isr, 2048);
                final LineIterator lineIte = new LineIterator(reader);
                String line = "";
                // Only the HTTP request line, such as GET /path?query HTTP/1.1, is read; an empty
                // connection yields an empty token.
                if (lineIte.hasNext()) {
                    line = lineIte.next();
                }
                String tempToken = getTempToken(line);
                handleLoginStatus(out, tempToken);
            } catch (UnsupportedEncodingException e) {
                if (LOG.isInfoEnabled()) {
                    LOG.info("user cancel login: " + e.getMessage());
                }
            } catch (IOException e) {
                if (LOG.isInfoEnabled()) {
                    LOG.info("user cancel login: " + e.getMessage());
                }
            } finally {
                CommonUtils.closeStream(out);
                CommonUtils.closeStream(is);
                CommonUtils.closeStream(isr);
                CommonUtils.closeStream(reader);
            }
        }

        /**
         * Answers the browser and records the outcome. It returns true only when loginSuccess
         * stopped before finishing, and loginSuccess is then left false.
         */
        private boolean handleLoginStatus(OutputStream out, String tempToken) throws IOException {
            // Cancel path: redirects the browser to the introduction page and leaves loginSuccess
            // false.
            if (QUIT_LOGIN.equals(tempToken)) { // 取消
                LOG.info(MessageBundle.message("AI_LOGIN_BROWSER_CANCEL"));
                String response = "";
                // Minimal HTTP reply: a status line, a Location header and a blank line that ends
                // the headers, so the browser follows the redirect.
                response += "HTTP/1.1 302\n";
                response += "Location: " + GrsAddress.SPACE_INTRODUCE.getGrsAddress() + "\n";
                response += "\n";
                out.write(response.getBytes("UTF-8"));
                out.flush();
                out.close();
            } else {
                // Stores the HttpClient singleton before the token exchange.
                initVmall();
                httpHelpDeveco = CommonUtils.getHttpHelp();
                final Map<String, String> params = getLoginParams(tempToken);
                String jwtToken = httpHelpDeveco.authNewDeveco(params);
                String loginSuccessUrl = IdeProperties.getLoginWebDeveco("new.login.success.redirect");
                String loginFailedUrl = IdeProperties.getLoginWebDeveco("new.login.failed.redirect");

                // Shape check for a JWT, which has three dot-separated parts: "a.b.c" passes,
                // while "a.b" or an empty reply gets the failure redirect.
                if (StringUtils.isNotEmpty(jwtToken) && jwtToken.split("\\.").length == 3) {
                    if (loginSuccess(out, jwtToken, loginSuccessUrl)) {
                        return true;
                    }
                    loginSuccess = true;
                } else {
                    String response = "";
                    response += "HTTP/1.1 302\n";
                    response += "Location: " + loginFailedUrl + "\n";
                    response += "\n";
                    out.write(response.getBytes("UTF-8"));
                    out.flush();
                    out.close();
                    loginSuccess = false;
                }
            }
            return false;
        }

        /**
         * Keeps only the part of tempToken before the first '&', but takes the site from the last
         * character of the whole token. For example, "abc&x5" sends tempToken "abc" and sets the
         * country to sg with zh_CN.
         */
        private Map<String, String> getLoginParams(String tempToken) {
            final Map<String, String> params = new HashMap<>();
            if (tempToken.contains("&")) {
                params.put("tempToken", tempToken.substring(0, tempToken.indexOf("&")));
            } else {
                params.put("tempToken", tempToken);
            }
            String siteId = "";
            if (!CommonUtils.isEmpty(tempToken)) {
                siteId = tempToken.substring(tempToken.length() - 1);
            }
            LOG.error("LoginService sitId{}", siteId);
            // Unknown or empty site codes change nothing, so the site sent below is whatever
            // LoginAccount already held.
            switch (siteId) {
                // 中国
                case "1":
                    LoginAccount.getInstance().setCountryCode("cn");
                    LoginAccount.getInstance().setCountryLanguage("zh_CN");
                    break;
                //新加坡
                case "5":
                    LoginAccount.getInstance().setCountryCode("sg");
                    LoginAccount.getInstance().setCountryLanguage("zh_CN");
                    break;
                //德国
                case "7":
                    LoginAccount.getInstance().setCountryCode("de");
                    LoginAccount.getInstance().setCountryLanguage("de_DE");
                    break;
                //俄罗斯
                case "8":
                    LoginAccount.getInstance().setCountryCode("ru");
                    LoginAccount.getInstance().setCountryLanguage("ru_RU");
                    break;
                default:
                    break;
            }
            params.put("site", LoginAccount.getInstance().getCountryCode());
            // 当前的版本号
            params.put("version", VersionUtil.getCurrentVersion());
            // Same appid choice as openLoginPage, so the exchange matches the page that issued the
            // token.
            if (Boolean.valueOf(CommonProperties.getProperty("arkbuilder.flag"))) {
                params.put("appid", String.valueOf(ARK_APP_ID));
            } else {
                params.put("appid", String.valueOf(APP_ID));
            }
            return params;
        }

        /**
         * The success redirect is written before the token is verified, so the browser shows
         * success even if the later checks fail. The method returns false only when everything was
         * stored; true means it stopped early.
         */
        private boolean loginSuccess(OutputStream out, String jwtToken, String loginSuccessUrl) throws IOException {
            String response = "";
            response += "HTTP/1.1 302\n";
            response += "Location: " + loginSuccessUrl + "\n";
            response += "\n";
            out.write(response.getBytes("UTF-8"));
            out.flush();
            out.close();
            // 合法token
            Map<String, String> header = new HashMap<>();
            header.put("refresh", "false");
            header.put("jwtToken", jwtToken);
            // An empty Optional is treated the same as a rejected token.
            JSONObject tokenInfo = (JSONObject) httpHelpDeveco.checkNewToken(header).orElse(null);
            if (tokenInfo == null) {
                loginSuccess = false;
                return true;
            }
            // Status must be present and explicitly true.
            if (tokenInfo.getBoolean("status") == null || !tokenInfo.getBoolean("status")) {
                loginSuccess = false;
                return true;
            }
            final JSONObject userInfo = tokenInfo.getJSONObject("userInfo");
            // The access token is mirrored into the shared request headers so later HTTP calls
            // carry it.
            LoginAccount.getInstance().setAccessToken(userInfo.getString("accessToken"));
            HttpHeader.getInstance().getHeaders().put("accessToken", userInfo.getString("accessToken"));
            LoginAccount.getInstance().setRefreshToken(userInfo.getString("refreshToken"));
            LoginAccount.getInstance().setToken(jwtToken);
            HttpHeader.getInstance().getHeaders().put("jwtToken", LoginAccount.getInstance().getToken());
            // The flag is set before observers are notified, so they see the user as logged in.
            setLoginFlag(true);
            for (Project key : hashMap.keySet()) {
                HiAiLogin hiAILogin = hashMap.get(key);
                if (hiAILogin != null) {
                    hiAILogin.getLogin();
                }
            }
            // The JWT payload is the second dot-separated segment, Base64-encoded JSON.
            String userInfoCode = jwtToken.split("\\.")[1];
            String userInfoJson = new String(Base64.decodeBase64(userInfoCode), "UTF-8");
            // Both userName and userId must be strings. Otherwise the method returns before they
            // are persisted and before the menu thread starts, while the flag stays true.
            if (!(JSON.parseObject(userInfoJson).get("userName") instanceof String)) {
                return true;
            }
            String userName = (String) JSON.parseObject(userInfoJson).get("userName");
            if (!(JSON.parseObject(userInfoJson).get("userId") instanceof String)) {
                return true;
            }
            String userId = (String) JSON.parseObject(userInfoJson).get("userId");
            LoginAccount.getInstance().setHdxhdxwv(userName);
            LoginAccount.getInstance().setUserId(userId);
            HttpHeader.getInstance().getHeaders().put("xuid", userId);
            // Persists only after every account field has been set.
            CommonUtils.writeProperty();
            startCheckClickMenuThread();
            return false;
        }

        /**
         * A pool thread polls every 100 ms. On cancel it closes the server socket so the blocked
         * accept throws. It exits once the socket is closed by anyone, including the finally block
         * in run.
         */
        private void checkLoadingStatus(@NotNull final ProgressIndicator progressIndicator) {
            final Future future = DefaultThreadPool.getExecutorService().submit(() -> {
                while (true) {
                    // 监听用户是否取消了登录
                    if (progressIndicator.isCanceled()) {
                        try {
                            serverSocket.close();
                            CommonUtils.threadInterrupt(Thread.currentThread());
                            return;
                        } catch (IOException e) {
                            CommonUtils.closeStream(serverSocket);
                            LOG.error("ServerSocket close error: " + e.getMessage());
                            return;
                        }
                    } else { // 如果没有取消,用socket检测用户一直未登录结束thread
                        if (!serverSocket.isClosed()) {
                            CommonUtils.threadSleep(100L);
                        } else {
                            CommonUtils.threadInterrupt(Thread.currentThread());
                            return;
                        }
                    }
                }
            });
            // Only logged; the login continues without a watcher.
            if (future == null) {
                LOG.info("Canceled executeTask failed");
            }
        }
    }

    /**
     * The port and appid go in the query so the auth page knows where to redirect back and which
     * app is signing in.
     */
    private void openLoginPage() {
        if (Boolean.valueOf(CommonProperties.getProperty("arkbuilder.flag"))) {
            CommonUtils.openURL(IdeProperties.getLoginWebDeveco("new.deveco.auth.url") + "?port=" + LOCAL_LOGIN_PORT +
                    "&appid=" + ARK_APP_ID);
        } else {
            CommonUtils.openURL(IdeProperties.getLoginWebDeveco("new.deveco.auth.url") + "?port=" + LOCAL_LOGIN_PORT +
                    "&appid=" + APP_ID);
        }
    }

    /**
     * Takes the query from a request line and skips its first ten characters. For example, a query
     * of 13 characters returns the last 3. A missing query or one shorter than 10 characters gives
     * "".
     */
    private static String getTempToken(String requestStr) {
        if (StringUtils.isEmpty(requestStr)) {
            return "";
        }
        String[] requestParts = requestStr.split(" ");
        if (requestParts.length < 2) {
            return "";
        }
        String[] uriParts = requestParts[1].split("\\?");
        if (uriParts.length < 2) {
            return "";
        }
        String query = uriParts[1];
        // Any query that starts with "quit" counts as a cancel, whatever follows.
        if (query.startsWith(QUIT_LOGIN)) {
            return QUIT_LOGIN;
        }
        if (query.length() < 10) {
            return "";
        }
        return query.substring(10);
    }

    /**
     * checkClickMenu
     */
    public static void startCheckClickMenuThread() {
        // Polls the action manager every 100 ms until the DevEcoLogin group exists. If a child's
        // text contains the sign-in label and a token is set, it swaps the login action for the
        // logged action relabelled "Personal Center". It stops after that check, once the logged
        // action is already in the group, or when the group is missing.
        final Future future = DefaultThreadPool.getExecutorService().submit(() -> {
            while (true) {
                final ActionManager am = ActionManager.getInstance();
                final AnAction action = am.getAction("DevEcoLogin");
                if (action instanceof DefaultActionGroup) {
                    final DefaultActionGroup defaultActionGroup = (DefaultActionGroup) action;
                    final AnAction[] anActions = defaultActionGroup.getChildActionsOrStubs();
                    for (final AnAction anAction : anActions) {
                        final String text = anAction.getTemplatePresentation().getText();
                        if (StringUtils.isNotEmpty(text) && text.contains(MessageBundle.message("LOGIN_TITLE_SIGN_IN"))) {
                            if (LoginAccount.getInstance().getToken() != null) {
                                final AnAction helpCenterLoggedAction = am.getAction("Huawei.devecoLogged");
                                helpCenterLoggedAction.getTemplatePresentation().setText("Personal Center");
                                defaultActionGroup.replaceAction(am.getAction("Huawei.devecoLogin"), helpCenterLoggedAction);
                                CommonUtils.threadInterrupt(Thread.currentThread());
                                return;
                            } else {
                                CommonUtils.threadInterrupt(Thread.currentThread());
                                return;
                            }
                        }
                    }
                    // The swap already happened, so there is nothing left to do.
                    if (Arrays.asList(anActions).contains(am.getAction("Huawei.devecoLogged"))) {
                        return;
                    }
                } else {
                    return;
                }
                CommonUtils.threadSleep(100L);
            }
        });
        if (future == null) {
            LOG.info("checkClick executeTask failed");
        }
    }

    /**
     * initvmall
     */
    public static void initVmall() {
        final HttpClient instance = HttpClient.getInstance();
        setHttpClient(instance);
    }

    /**
     * getLogin
     *
     * @param loginObserver
     * @param project
     */
    public static void getLogin(HiAiLogin loginObserver, Project project) {
        HiAiLoginService.loginObserver = loginObserver;
        HiAiLoginService.project = project;
        // Closed projects are pruned before adding; registering the same project again replaces
        // its observer.
        hashMap.entrySet().removeIf(entry -> entry.getKey().isDisposed());
        hashMap.put(project, loginObserver);
    }

    /**
     * logOutRepleaseAction
     */
    public static void logOutRepleaseAction(boolean isFirst) {
        // Reverse swap used on logout. When the first replace leaves the login action absent from
        // the group, it retries exactly once; passing false stops the recursion.
        final ActionManager am = ActionManager.getInstance();
        final AnAction devEcoToolkitAction = am.getAction("DevEcoLogin");
        if (devEcoToolkitAction instanceof DefaultActionGroup) {
            final DefaultActionGroup helpCenterGroup = (DefaultActionGroup) devEcoToolkitAction;
            helpCenterGroup.replaceAction(am.getAction("Huawei.devecoLogged"), am.getAction("Huawei.devecoLogin"));
            final AnAction[] anActions = helpCenterGroup.getChildActionsOrStubs();
            if (isFirst && !Arrays.asList(anActions).contains(am.getAction("Huawei.devecoLogin"))) {
                logOutRepleaseAction(false);
            }
        }
    }

    public static void loginTrace(String key, String value, String action) {
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put(key, value);
    }
}
