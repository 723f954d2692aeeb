/*
 * Fetches classification names by GET from a fixed endpoint, logs their count and returns them as
 * a list of strings.
 */
package com.huawei.codemars.service.sync;

import com.huawei.codemars.config.HmacSHA1Properties;
import com.huawei.codemars.http.HttpUtil;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ClassificationsService {
    private static final Logger LOG = LoggerFactory.getLogger(ClassificationsService.class);
    private static String getClassificationsUrl() {
        StringBuffer sb = new StringBuffer();
        sb.append(HmacSHA1Properties.CODEMARS_DOMAIN + "/" + HmacSHA1Properties.CODEMARS_API_CENTER);
        sb.append("/api/v1/getClassifications");
        return sb.toString();
    }

    public <T> T getClassificationsResponse() {
        return HttpUtil.sendGetRequest(getClassificationsUrl(), ResultResponse.class);
    }

    public List<String> getClassifications() {
        ResultResponse result = getClassificationsResponse();
        // The untyped result is cast to List<String> without its elements being checked. The size
        // is logged as a string, e.g. "classfication items:3", before the same result is returned.
        LOG.info("classfication items:{}", String.valueOf(((List<String>)result.getResult()).size()));
        return (List<String>) result.getResult();
    }
}
