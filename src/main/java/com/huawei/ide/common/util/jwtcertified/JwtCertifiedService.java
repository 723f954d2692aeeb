/*
 * Checks a JWT token by sending it as a request header through the shared HTTP helper and reading
 * the boolean "status" field of the JSON reply. The one instance is created eagerly and returned
 * by getInstance.
 */
package com.huawei.ide.common.util.jwtcertified;

import com.alibaba.fastjson.JSONObject;
import com.huawei.ide.common.util.CommonUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JwtCertifiedService {
    public static final String JWT_TOKEN = "jwtToken";
    private static final String FLAG_TRUE = "true";
    private static JwtCertifiedService instance = new JwtCertifiedService();
    private static final Logger logger = LoggerFactory.getLogger(JwtCertifiedService.class);

    private JwtCertifiedService() {
    }

    public static JwtCertifiedService getInstance() {
        return instance;
    }

    /**
     * Returns false for a null or empty token, an absent reply, a missing status field or an
     * IOException. Only an explicit status of true gives true.
     */
    public boolean authentication(String jwtToken) {
        if (null == jwtToken) {
            return false;
        }
        if (jwtToken.isEmpty()) {
            return false;
        }
        try {
            Map<String, String> header = new HashMap<String, String>();
            // The token travels under the header name held in JWT_TOKEN, "jwtToken".
            header.put(JWT_TOKEN, jwtToken);
            JSONObject tokenInfo = CommonUtils.getHttpHelp().checkNewToken(header).orElse(null);
            if (null == tokenInfo) {
                return false;
            }
            // The null check stops a missing field from being unboxed into a NullPointerException.
            return tokenInfo.getBoolean("status") == null ? false : tokenInfo.getBoolean("status");
        } catch (IOException e) {
            logger.warn("close exception", e);
        }
        return false;
    }
}
