/*
 * Drives the privacy-agreement flow for one agreement type. It queries the user's signing record
 * and compares the signed version with the latest published version, then either marks the account
 * as agreed or shows the agreement dialog. The dialog's listener sends the user's choice back as a
 * signing request and logs the user out on refusal. One shared instance is rebound to the most
 * recent Project on each getInstance call, so dialogs and output go to whichever project asked
 * last. Statement text is downloaded on a pooled thread into a file under the IDE config
 * directory, then shown from that file on the Swing event thread.
 */
package com.huawei.ide.common.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.ide.common.DevEcoOutput;
import com.huawei.ide.common.IdeProperties;
import com.huawei.ide.common.LoginAccount;
import com.huawei.ide.common.helpcenter.service.RefreshTokenService;
import com.huawei.ide.common.hiai.ui.HuaweiTip;
import com.huawei.ide.common.hiai.ui.StatementContent;
import com.huawei.ide.common.login.LogSubject;
import com.huawei.ide.common.model.AgreementInfo;
import com.huawei.ide.common.model.SignatureInfo;
import com.huawei.ide.common.model.UserSignatureStatus;
import com.huawei.ide.common.model.VersionInfo;
import com.huawei.ide.common.privacy.PrivateStateListener;
import com.huawei.ide.common.privacy.ProtocolSubject;
import com.huawei.ide.common.task.PrivateContentTask;
import com.huawei.ide.common.util.log.SecurityLoggerFactory;
import com.huawei.ide.common.web.HttpRequestListener;
import com.huawei.ide.download.http.HttpClient;
import com.intellij.ide.gdpr.EndUserAgreement;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.slf4j.Logger;

/**
 * Description 用户隐私协议工具类
 *
 */
public class TmsUtils {
    private static final Logger LOG = SecurityLoggerFactory.getLogger(TmsUtils.class);

    /**
     * Lazily created shared instance; volatile so a reference published by one thread is seen by
     * others.
     */
    private static volatile TmsUtils instance;

    /**
     * Project used for output, dialogs and logout in most paths; every getInstance call replaces
     * it, while handlePrivacyAgreement also uses its own argument for some calls.
     */
    private Project project;

    private TmsUtils(Project project) {
        this.project = project;
    }

    public static TmsUtils getInstance(Project project) {
        if (instance == null) {
            instance = new TmsUtils(project);
        }
        // Rebinding on every call, not only on creation, makes the shared instance follow the
        // caller's current project.
        instance.project = project;
        return instance;
    }

    /**
     * 隐私协议主方法
     *
     * @param myProject 对象
     */
    public void handlePrivacyAgreement(Project myProject) {
        // An empty reply means checkSignHistory caught an IOException, so the user is told to
        // configure a proxy and is logged out rather than left in an unknown state.
        String responseString = checkSignHistory();
        if (CommonUtils.isEmpty(responseString)) {
            DevEcoOutput.outWarningTextToDevEcoOutput(project, "Connection timed out, please configure proxy",
                    MessageBundle.message("OPEN_PROXY"));
            LogSubject.handleLogout(myProject);
            return;
        }
        JSONObject resultJO = JSONObject.parseObject(responseString);
        // Matches when the error text is a trailing part of "session timeout", such as the full
        // phrase; a missing error becomes "null" and does not match. The token is refreshed and
        // the query repeated once, and a reply that parses to null ends the flow without output.
        if ("session timeout".endsWith(String.valueOf(resultJO.get("error")))) {
            RefreshTokenService.getInstance().refresh(myProject);
            responseString = checkSignHistory();
            resultJO = JSONObject.parseObject(responseString);
            if (resultJO == null) {
                return;
            }
        }
        if ("access forbidden".equals(resultJO.getString("error"))) {
            DevEcoOutput.outWarningTextToDevEcoOutput(project, "Permission denied");
            LogSubject.handleLogout(project);
            return;
        }
        // A non-zero errorCode means the query failed, and the flow stops with the agreement state
        // unchanged.
        if (resultJO.getInteger("errorCode") != 0) {
            // 查询失败，不做处理
            return;
        }
        JSONArray signInfo =
                resultJO.getJSONArray("signInfo");
        UserSignatureStatus userSignatureStatus = null;
        // An empty signInfo list means the user never signed, so the dialog is shown directly;
        // otherwise only the entry with agrType 10109 is used, and if there is none nothing
        // happens.
        if (signInfo.size() != 0) {
            for (int i = 0; i < signInfo.size(); i++) {
                Integer agrType =
                        signInfo.getJSONObject(i).getInteger("agrType");
                if (agrType == 10109L) {
                    userSignatureStatus = JSONObject.toJavaObject(
                            signInfo.getJSONObject(i), UserSignatureStatus.class);
                    break;
                }
            }
            if (userSignatureStatus != null) {
                // A failed version lookup yields 0, so the signed version is then compared against
                // "0".
                String latestStringVersion = String.valueOf(getAgreementVersion());
                Boolean isAgree = userSignatureStatus.getAgree();
                if (isAgree) {
                    dealVersion(userSignatureStatus, latestStringVersion);
                } else {
                    showPrivateDialog();
                }
            }
        } else {
            showPrivateDialog();
        }
    }

    /**
     * When CommonUtils.compareVersion returns true for the signed version and the latest version,
     * the dialog is shown again and the statement file is fetched again for "latest"; otherwise
     * the account is marked as agreed without asking.
     */
    private void dealVersion(UserSignatureStatus userSignatureStatus, String latestStringVersion) {
        if (CommonUtils.compareVersion(String.valueOf(userSignatureStatus.getVersion()), latestStringVersion)) {
            showPrivateDialog();
            setPrivateContent("latest");
        } else {
            LoginAccount.getInstance().setAgree(true);
        }
    }


    /**
     * Posts the same agreement parameters used by the sign-history query to the version endpoint
     * and takes latestVersion from the agrType 10109 entry. An IOException leaves the reply null,
     * which parses to null; that case, a non-zero errorCode, no matching entry or no latestVersion
     * all return 0 rather than null.
     */
    private Long getAgreementVersion() {
        String agreementVersionUrl = IdeProperties.getTmsUrl("version.url");
        String versionResponse = null;
        try {
            CloseableHttpResponse closeableHttpResponse = HttpClient.getInstance()
                    .doPost(agreementVersionUrl, null, getAgrParams(),
                            HttpClient.getInstance().getRequestConfig(false, agreementVersionUrl),
                            "");
            versionResponse = HttpClient.getInstance().getString(closeableHttpResponse);
        } catch (IOException e) {
            e.printStackTrace();
        }
        JSONObject versionResult = JSONObject.parseObject(versionResponse);
        if (versionResult == null || versionResult.getInteger("errorCode") != 0) {
            return 0L;
        }
        JSONArray resultJSONArray =
                versionResult.getJSONArray("versionInfo");
        VersionInfo versionInfo = null;
        for (int i = 0; i < resultJSONArray.size(); i++) {
            Integer agrType =
                    resultJSONArray.getJSONObject(i).getInteger("agrType");
            if (agrType == 10109L) {
                versionInfo = JSONObject.toJavaObject(
                        resultJSONArray.getJSONObject(i), VersionInfo.class);
                break;
            }
        }
        if (versionInfo != null && versionInfo.getLatestVersion() != null) {
            return versionInfo.getLatestVersion();
        }
        return 0L;
    }

    /**
     * Sends the as.user.query service call with the agreement parameters as a JSON string and the
     * current access token. An IOException becomes an empty string, which handlePrivacyAgreement
     * treats as a connection problem.
     */
    private String checkSignHistory() {
        String agreementUrl = IdeProperties.getTmsUrl("user.url");
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("nsp_svc", "as.user.query");
            map.put("request", getAgrParams().toString());
            map.put("access_token", LoginAccount.getInstance().getAccessToken());
            CloseableHttpResponse closeableHttpResponse = HttpClient.getInstance()
                    .doPost(agreementUrl, null, map,
                            HttpClient.getInstance().getRequestConfig(false, agreementUrl));
            return HttpClient.getInstance().getString(closeableHttpResponse);
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Builds the as.user.sign request for a single entry with agrType 10109, branch 0, country cn,
     * language zh_cn and the user's choice, serialized as {"signInfo":[...]} with the choice under
     * the key isAgree.
     */
    private void signAgreement(boolean isAgree) {
        SignatureInfo signatureInfo = new SignatureInfo();
        signatureInfo.setAgree(isAgree);
        signatureInfo.setBranchId(0);
        signatureInfo.setAgrType((short) 10109);
        signatureInfo.setCountry("cn");
        signatureInfo.setLanguage("zh_cn");
        List<SignatureInfo> signatureInfos = new ArrayList<>();
        signatureInfos.add(signatureInfo);

        JSONArray signInfoArray = new JSONArray();
        for (SignatureInfo signature : signatureInfos) {
            Short agrType = signature.getAgrType();
            String country = signature.getCountry();
            Integer branchId = signature.getBranchId();
            String language = signature.getLanguage();
            Boolean agree = signature.getAgree();
            JSONObject signInfoItem = new JSONObject();
            signInfoItem.put("agrType", agrType);
            signInfoItem.put("country", country);
            signInfoItem.put("branchId", branchId);
            signInfoItem.put("language", language);
            signInfoItem.put("isAgree", agree);
            signInfoArray.add(signInfoItem);
        }
        JSONObject signInfoObj = new JSONObject();
        signInfoObj.put("signInfo", signInfoArray);

        Map<String, Object> map = new HashMap<>();
        map.put("nsp_svc", "as.user.sign");
        map.put("request", signInfoObj.toString());
        map.put("access_token", LoginAccount.getInstance().getAccessToken());
        signAgreementTask(map, isAgree);
    }

    /**
     * Only a reply with errorCode 0 stores the user's choice on LoginAccount. Any other code, a
     * missing code or an IOException stores false, so a failed signing counts as not agreed even
     * if the user accepted.
     */
    private void signAgreementTask(Map<String, Object> map, boolean isAgree) {
        String agreementUrl = IdeProperties.getTmsUrl("user.url");
        try {
            CloseableHttpResponse closeableHttpResponse = HttpClient.getInstance()
                    .doPost(agreementUrl, null, map,
                            HttpClient.getInstance().getRequestConfig(false, agreementUrl));

            String string = HttpClient.getInstance().getString(closeableHttpResponse);
            JSONObject parseObject = JSONObject.parseObject(string);
            Integer errorCode = parseObject.getInteger("errorCode");
            if (errorCode != null && errorCode == 0) {
                LOG.info("Agreement signed successfully");
                LoginAccount.getInstance().setAgree(isAgree);
            } else {
                LOG.info("Agreement signed Failed");
                LoginAccount.getInstance().setAgree(false);
            }
        } catch (IOException e) {
            LOG.error(e.getMessage());
            LoginAccount.getInstance().setAgree(false);
        }
    }

    /**
     * 用户隐私协议弹框
     */
    public void showPrivateDialog() {
        // For whitelist logins the dialog is deferred to the Swing event thread; otherwise it is
        // built on whatever thread called this method.
        if (LoginAccount.getInstance().isWhitelistLogin()) {
            SwingUtilities.invokeLater(this::showHuaweiTip);
        } else {
            showHuaweiTip();
        }
    }

    private void showHuaweiTip() {
        // A new HuaweiTip is created on each call with the cached statement path and the shared
        // listener, so the user's answer reaches privateStateListener.
        HuaweiTip huaweiTip = new HuaweiTip(project, getHtmlPath(), privateStateListener);
        if (!huaweiTip.isShowing()) {
            huaweiTip.show();
        }
    }

    /**
     * 获取terms-en-gb.html 的路径
     *
     * @return terms-en-gb.html 的路径
     */
    private String getHtmlPath() {
        String htmlPath;
        // Resolves to <config>/privacy/terms-en-gb.html, the same file that setPrivateContent
        // downloads into and showPrivateDetail reads; with no config path it falls back to an
        // empty string.
        if (PathManager.getConfigPath() != null) {
            htmlPath = PathManager.getConfigPath().concat(File.separator).concat("privacy").
                    concat(File.separator).concat("terms-en-gb.html");
        } else {
            htmlPath = "";
        }
        return htmlPath;
    }

    /**
     * 用户隐私协议状态监听
     */
    private PrivateStateListener privateStateListener = isAgree -> {
        // The choice is always sent to the server first. On refusal, disagree observers are
        // notified and the user is logged out of the bound project.
        signAgreement(isAgree);
        if (!isAgree) {
            ProtocolSubject.handDisagreeObserver();
            LogSubject.handleLogout(project);
        }
    };

    /**
     * Produces {"agrInfo":[{"agrType":10109,"country":"cn","branchId":0}],"obtainVersion":true}.
     * The version lookup sends it as a params object, and the sign-history query sends it as a
     * string.
     */
    private JSONObject getAgrParams() {
        AgreementInfo agreementInfo = new AgreementInfo();
        agreementInfo.setAgrType((short) 10109);
        agreementInfo.setBranchId(0);
        agreementInfo.setCountry("cn");

        List<AgreementInfo> agreementInfoList = new ArrayList<>();
        agreementInfoList.add(agreementInfo);
        JSONArray agreementInfos = new JSONArray();
        for (AgreementInfo agreement : agreementInfoList) {
            Short agrType = agreement.getAgrType();
            String country = agreement.getCountry();
            Integer branchId = agreement.getBranchId();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("agrType", agrType);
            jsonObject.put("country", country);
            jsonObject.put("branchId", branchId);
            agreementInfos.add(jsonObject);
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("agrInfo", agreementInfos);
        jsonObject.put("obtainVersion", true);
        return jsonObject;
    }

    /**
     * Deletes any cached statement file before the download so a stale copy is not shown. The URL
     * is built from the given version plus a current-millis timestamp query parameter, which makes
     * each request URL distinct.
     */
    public void setPrivateContent(String latestVersion) {
        File file = new File(getHtmlPath());
        if (file.exists()) {
            boolean delete = file.delete();
            Log.info("file is delete:" + delete);
        }
        String contentUrl = "https://privacy.example/minisite/cloudservice/ide"
                + "-studio/CN/b0/" + latestVersion +
                "/privacy-statement.htm?timestamp=" +
                System.currentTimeMillis();
        File htmlFile = new File(getHtmlPath());
        PrivateContentTask task = new PrivateContentTask(htmlFile, contentUrl, new HttpRequestListener() {
            @Override
            public void requestStart() {

            }

            @Override
            public void requestSuccessed(Object object) {
                showPrivateDetail();
            }

            @Override
            public void requestFaild(String message) {
                DevEcoOutput.outWarningTextToDevEcoOutput(project, "Privacy Statement Content get failed");
            }
        });

        // The download runs on a pooled thread; on success showPrivateDetail reads the new file,
        // and on failure only a warning is printed.
        ApplicationManager.getApplication().executeOnPooledThread(task);
    }

    /**
     * Reads the cached file as UTF-8, passes it through EndUserAgreement.Document and shows the
     * resulting text in a StatementContent dialog on the event thread. When the file is absent it
     * starts a download for "latest", whose success callback calls this method again.
     */
    public void showPrivateDetail() {
        File htmlFile = new File(getHtmlPath());
        InputStreamReader reader = null;
        try {
            if (htmlFile.isFile() && htmlFile.exists()) {
                reader = new InputStreamReader(new FileInputStream(htmlFile), StandardCharsets.UTF_8);
                EndUserAgreement.Document document = new EndUserAgreement.Document("statement",
                        new String(FileUtil.adaptiveLoadText(reader)));
                String string = document.getText();
                SwingUtilities.invokeLater(() -> {
                    StatementContent statementContent = new StatementContent(project);
                    statementContent.setContentText(string);
                    statementContent.show();
                });
            } else {
                setPrivateContent("latest");
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            // The reader stays null when the file is missing or opening it fails, so closeStream
            // can be reached with null.
            CommonUtils.closeStream(reader);
        }
    }
}
