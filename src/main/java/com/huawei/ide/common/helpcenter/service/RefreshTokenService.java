/*
 * Refreshes the signed-in user's access token by sending the stored JWT to the token check with
 * refresh set to true. On a true status any non-empty new access token replaces the old one in
 * LoginAccount and in the shared request headers; otherwise the token-invalid dialog is shown for
 * the given project.
 */
package com.huawei.ide.common.helpcenter.service;

import com.alibaba.fastjson.JSONObject;
import com.huawei.ide.common.LoginAccount;
import com.huawei.ide.common.helpcenter.HttpHelpDeveco;
import com.huawei.ide.common.remotetest.util.TokenUtils;
import com.huawei.ide.common.util.CommonUtils;
import com.huawei.ide.common.web.HttpHeader;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class RefreshTokenService {
    private static final Logger LOG = Logger.getInstance(RefreshTokenService.class.getName());

    // 单例
    private static RefreshTokenService refreshTokenService = new RefreshTokenService();

    /**
     * 单例
     *
     * @return RefreshTokenService instance
     */
    public static RefreshTokenService getInstance() {
        return refreshTokenService;
    }

    public void refresh(Project project) {
        LOG.info("start refresh accessToken ...");
        try {
            HttpHelpDeveco httpHelpDeveco = CommonUtils.getHttpHelp();
            Map<String, String> header = new HashMap<>();
            header.put("jwtToken", LoginAccount.getInstance().getToken());
            header.put("refresh", "true");
            JSONObject tokenInfo = (JSONObject) httpHelpDeveco.checkNewToken(header).orElse(null);
            // A missing response or a false status is treated as an expired session and shown to
            // the user.
            if ((tokenInfo != null) && ((Boolean) tokenInfo.get("status"))) {
                // 无感刷新accessToken，始终保存最新
                JSONObject userInfo = tokenInfo.getJSONObject("userInfo");
                String at = userInfo.getString("accessToken");
                // An empty access token keeps the previous one instead of blanking the header.
                if (!StringUtils.isEmpty(at)) {
                    LoginAccount.getInstance().setAccessToken(at);
                    HttpHeader.getInstance().getHeaders().put("accessToken", at);
                }
            } else {
                TokenUtils.showTokenInvalidDialog(project);
            }
        } catch (IOException e) {
            LOG.error("refresh accessToken failed , {}", e.getMessage());
        }
    }
}
