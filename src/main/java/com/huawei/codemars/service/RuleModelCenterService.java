/*
 * Fetches a project's rule model and project setting from the CodeMars API center over HTTP GET.
 * Both public calls build a URL, log it through StringUtil.desensitization and hand it to
 * getResponse, which retries while the server returns no result and clears the NTP offset before
 * each retry. Results pass through the static ResponseAdapter fields, so calls share that state.
 */
package com.huawei.codemars.service;

import com.huawei.codemars.config.HmacSHA1Properties;
import com.huawei.codemars.config.NtpProperties;
import com.huawei.codemars.http.HttpUtil;
import com.huawei.codemars.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RuleModelCenterService {
    private static final Logger LOG = LoggerFactory.getLogger(RuleModelCenterService.class);

    private String getRuleModelInfoUrl(String projectName, String pbi, String language, String toolVersion, String tool) {
        StringBuffer sb = new StringBuffer();
        sb.append(HmacSHA1Properties.CODEMARS_DOMAIN + "/" + HmacSHA1Properties.CODEMARS_API_CENTER);
        sb.append("/api/v3/ruleModelCenter/ruleSetInfo/");
        // URLEncoder form-encodes a space as +, which a path segment would keep literally, so it
        // is swapped for %20, e.g. "my proj" becomes "my%20proj"; the other segments go in
        // unencoded.
        sb.append(encodeQueryValue(projectName).replace("+", "%20"));
        sb.append("/");
        sb.append(pbi);
        sb.append("/");
        sb.append(language);
        sb.append("/");
        sb.append(toolVersion);
        sb.append("/");
        sb.append(tool);
        return sb.toString();
    }

    private static String getProjectSettingInfoUrl(String projectName) {
        StringBuffer sb = new StringBuffer();
        sb.append(HmacSHA1Properties.CODEMARS_DOMAIN + "/" + HmacSHA1Properties.CODEMARS_API_CENTER);
        sb.append("/api/v3/portal/projectSetting?");
        sb.append("projectName=");
        // Here the + form of a space is kept, since it is the form encoding used for query values.
        sb.append(encodeQueryValue(projectName));
        return sb.toString();
    }

    private static String encodeQueryValue(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this checked exception is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }

    public RuleModel getRuleModelInfo(String projectName, String pbi, String language, String toolVersion, String tool) {
        String url = this.getRuleModelInfoUrl(projectName, pbi, language, toolVersion, tool);
        LOG.info("GET RuleModelInfoUrl:{}", StringUtil.desensitization(url, HmacSHA1Properties.CODEMARS_DOMAIN));
        String message = "The rule setting is null. Please config the rule setting in codeDEX portal.";
        RuleModelResponse ruleModelResponse = getResponse(url, RuleModelResponse.class, message);
        // Never null on return, because getResponse only returns once the result is non-null.
        return ruleModelResponse.getResult();
    }

    public static ProjectSetting getProjectSettingInfo(String projectName) {
        String url = getProjectSettingInfoUrl(projectName);
        LOG.info("GET ProjectSettingInfoUrl:{}", StringUtil.desensitization(url, HmacSHA1Properties.CODEMARS_DOMAIN));
        String message = "The project setting is null. Please config the project setting in codeDEX portal.";
        ProjectSettingResponse projectSettingResponse = getResponse(url, ProjectSettingResponse.class, message);
        return projectSettingResponse.getResult();
    }

    /**
     * Sends up to CODEMARS_NTP_RETRY plus one requests, e.g. a retry count of 2 allows attempts 0,
     * 1 and 2, and if the third still has no result it throws with the last status and message. A
     * null response throws at once with the caller's message instead of retrying.
     */
    private static <T> T getResponse(String url, Class<T> classOfT, String message) {
        int attemps = 0;
        // 服务器返回成功时为1
        int success = -1;
        T response = null;
        // 设置为null，不然结果会出现异常
        ResponseAdapter.result = null;
        ResponseAdapter.status = null;
        ResponseAdapter.message = null;
        while (attemps <= NtpProperties.CODEMARS_NTP_RETRY && success != 1) {
            response = HttpUtil.sendGetRequest(url, classOfT);
            if (response == null) {
                NtpProperties.setNtpOffsetProperty("");
                throw new IllegalArgumentException(message);
            }

            if (response instanceof RuleModelResponse) {
                RuleModelResponse ruleModelResponse = (RuleModelResponse) response;
                ResponseAdapter.result = ruleModelResponse.getResult();
                ResponseAdapter.status = ruleModelResponse.getStatus();
                ResponseAdapter.message = ruleModelResponse.getMessage();
            } else if (response instanceof ProjectSettingResponse) {
                ProjectSettingResponse projectSettingResponse = (ProjectSettingResponse) response;
                ResponseAdapter.result = projectSettingResponse.getResult();
                ResponseAdapter.status = projectSettingResponse.getStatus();
                ResponseAdapter.message = projectSettingResponse.getMessage();
            } else {
                // For any other type the result stays null, so the loop retries and finally
                // throws.
                LOG.info("response is not instanceof RuleModelResponse or ProjectSettingResponse");
            }

            // 如果result为空，清空NTP偏移并重试
            if (ResponseAdapter.result == null) {
                NtpProperties.setNtpOffsetProperty("");
                // Clears both the stored property and the in-memory static field.
                NtpProperties.CODEMARS_NTP_OFFSET = "";

                if (attemps == NtpProperties.CODEMARS_NTP_RETRY) {
                    throw new IllegalArgumentException("statues: " + ResponseAdapter.status + " ,message: " + ResponseAdapter.message);
                }
                attemps++;
            } else {
                success = 1;
            }
        }

        return response;
    }

    /**
     * Static fields let getResponse test one result field whichever response type arrived, and
     * report the last status and message on failure.
     */
    private static class ResponseAdapter {
        private static String status;
        private static String message;
        private static Object result;
    }
}
