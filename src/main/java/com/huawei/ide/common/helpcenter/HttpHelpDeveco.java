package com.huawei.ide.common.helpcenter;

import com.alibaba.fastjson.JSONObject;
import com.huawei.ide.common.IdeProperties;
import com.huawei.ide.common.LoginAccount;
import com.huawei.ide.common.util.CommonUtils;
import com.huawei.ide.download.exception.DownloadException;
import com.huawei.ide.download.http.HttpClient;

import java.io.IOException;
import java.util.Map;
import java.util.Optional;

import org.apache.http.client.methods.CloseableHttpResponse;

/**
 * HTTP client for the DevEco login token checks
 */
public class HttpHelpDeveco extends HttpClient {
    public HttpHelpDeveco(String proxyHost, int proxyPort, String username, String password) {
        super(proxyHost, proxyPort, username, password);
    }

    /**
     * Check the temporary token at the DevEco login service
     *
     * @param param Request parameters
     * @return Response body, or an empty string if the request fails
     * @throws IOException if reading the response fails
     */
    public String authNewDeveco(Map<String, String> param) throws IOException {
        String methodUrl = IdeProperties.getLoginServiceDeveco("new.check.temptoken.url",
                LoginAccount.getInstance().getCountryCode());
        CloseableHttpResponse res = null;
        try {
            res = doGet(methodUrl, null, param, getRequestConfig(false, methodUrl));
            return getString(res);
        } catch (DownloadException e) {
            return "";
        } finally {
            CommonUtils.closeStream(res);
        }
    }

    /**
     * Check the JWT token at the DevEco login service
     *
     * @param header Request headers
     * @return Parsed response, or empty if the request fails
     * @throws IOException if reading the response fails
     **/
    public Optional<JSONObject> checkNewToken(Map<String, String> header) throws IOException {
        String methodUrl = IdeProperties.getLoginServiceDeveco("new.check.jwttoken.url",
                LoginAccount.getInstance().getCountryCode());
        CloseableHttpResponse res = null;
        try {
            res = doGet(methodUrl, header, null, getRequestConfig(false, methodUrl));
            return Optional.ofNullable(JSONObject.parseObject(getString(res)));
        } catch (DownloadException e) {
            return Optional.empty();
        } finally {
            CommonUtils.closeStream(res);
        }
    }
}
