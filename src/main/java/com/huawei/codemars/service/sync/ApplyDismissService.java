/*
 * Posts an apply-dismiss request. The URL joins the HmacSHA1Properties domain and API-center path
 * with a fixed endpoint, the caller's map is sent as the parameters, and the reply is read as
 * ResultResponse.
 */
package com.huawei.codemars.service.sync;

import com.huawei.codemars.config.HmacSHA1Properties;
import com.huawei.codemars.http.HttpUtil;

import java.util.Map;

public class ApplyDismissService {


    private static String getApplyDismissUrl() {
        StringBuffer sb = new StringBuffer();
        sb.append(HmacSHA1Properties.CODEMARS_DOMAIN + "/" + HmacSHA1Properties.CODEMARS_API_CENTER);
        sb.append("/api/v1/applyDismiss");
        return sb.toString();
    }

    public <T> T getApplyDismissResponse(Map<String,Object> applyPara) {

        return HttpUtil.sendPostRequest(getApplyDismissUrl(), ResultResponse.class,applyPara);
    }
}
