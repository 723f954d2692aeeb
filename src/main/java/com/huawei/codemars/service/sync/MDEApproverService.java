/*
 * Looks up the MDE approvers of one project. The URL-encoded project name goes into the query of a
 * GET, the reply is read as MDEAproverResponse, and getMdeApprovers returns its result list.
 */
package com.huawei.codemars.service.sync;

import com.huawei.codemars.config.HmacSHA1Properties;
import com.huawei.codemars.http.HttpUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class MDEApproverService {


    private static String getMdeApproverUrl(String projectName) {
        StringBuffer sb = new StringBuffer();
        sb.append(HmacSHA1Properties.CODEMARS_DOMAIN + "/" + HmacSHA1Properties.CODEMARS_API_CENTER);
        sb.append("/api/v1/getMdeApprover?");
        sb.append("projectName=");
        try {
            // UTF-8 is required on every Java platform, so the wrapped
            // UnsupportedEncodingException is not expected. A null project name throws
            // NullPointerException here.
            sb.append(URLEncoder.encode(projectName, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    public <T> T getMdeApproversResponse(String projectName) {
        return HttpUtil.sendGetRequest(getMdeApproverUrl(projectName), MDEAproverResponse.class);
    }

    public List<MDEApprover> getMdeApprovers(String projectName) {
        MDEAproverResponse result = getMdeApproversResponse(projectName);
        return result.getResult();
    }
}
