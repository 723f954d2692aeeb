/*
 * Builds a full URL by asking the GRS service for a domain suited to the user's country or region,
 * then appending a path looked up in UrlPathBundle by message id. Subclasses supply the message
 * id, service name, service key and fallback domain through four package-private hooks. The
 * no-argument public methods pass those hook values into the parameterized versions. getGrsUrlPath
 * validates its inputs, resolves the domain through getGrsDomain and returns null whenever a
 * required piece is empty.
 */
package com.huawei.deveco.common.url.service;

import com.huawei.deveco.common.country.setting.CountryRegionSetting;
import com.huawei.deveco.common.grs.GrsServiceImpl;
import com.huawei.deveco.common.url.bundle.UrlPathBundle;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.text.StringUtil;

import java.util.Locale;

/**
 * 根据GRS服务拼接URL的基类
 *
 */
public abstract class AbstractUrlPathServiceImpl {
    private static final Logger logger = Logger.getInstance(AbstractUrlPathServiceImpl.class);

    /**
     * getGrsUrlPath 功能描述: 根据GRS获取UrlPath
     *
     * @param messageId : messageId
     * @return 返回值: UrlPath
     */
    public String getGrsUrlPath(String messageId) {
        return getGrsUrlPath(messageId, getServiceName(), getServiceKey(), getDefaultDomain());
    }

    /**
     * getGrsUrlPath 功能描述: 根据GRS获取UrlPath
     *
     * @return 返回值: UrlPath
     */
    public String getGrsUrlPath() {
        return getGrsUrlPath(getMessageId(), getServiceName(), getServiceKey(), getDefaultDomain());
    }

    /**
     * 功能描述: 根据GRS获取域名
     *
     * @return 返回值: 域名
     */
    public String getGrsDomain() {
        return getGrsDomain(getServiceName(), getServiceKey(), getDefaultDomain());
    }

    /**
     * The hooks are package-private, so only subclasses in this package can implement them.
     */
    abstract String getMessageId();

    abstract String getServiceName();

    abstract String getServiceKey();

    abstract String getDefaultDomain();

    /**
     * 功能描述: 根据GRS获取UrlPath
     *
     * @param messageId: messageId
     * @param serviceName: serviceName
     * @param serviceKey: serviceKey
     * @param defaultDomain: default domain
     * @return 返回值: UrlPath, 参数为空或无法拼接时返回null
     */
    public String getGrsUrlPath(
            String messageId, String serviceName, String serviceKey, String defaultDomain) {
        // Only these three inputs are required; defaultDomain is not checked because it is used
        // only as a fallback inside getGrsDomain.
        if (StringUtil.isEmpty(messageId)
                || StringUtil.isEmpty(serviceName)
                || StringUtil.isEmpty(serviceKey)) {
            logger.error(
                    String.format(
                            Locale.ENGLISH,
                            "getUrlPath error ,param is null. messageId:%s,serviceName:%s,serviceKey:%s",
                            messageId,
                            serviceName,
                            serviceKey));
            return null;
        }
        // The domain and path are joined as-is with no separator, so "host" and "/guide" give
        // "host/guide".
        String grsDomain = getGrsDomain(serviceName, serviceKey, defaultDomain);
        String configUrl = UrlPathBundle.message(messageId);
        // This returns null if both GRS and the default gave no domain, or if the bundle text for
        // messageId is empty.
        if (StringUtil.isEmpty(grsDomain) || StringUtil.isEmpty(configUrl)) {
            return null;
        }
        String grsUrlPath = grsDomain + configUrl;
        logger.info(
                String.format(
                        Locale.ENGLISH, "get url with grs and config is :%s", grsUrlPath));
        return grsUrlPath;
    }

    /**
     * 功能描述: 根据GRS获取域名
     *
     * @param serviceName: serviceName
     * @param serviceKey: serviceKey
     * @param defaultDomain: default domain
     * @return 返回值: 域名, GRS未返回时使用默认域名
     */
    public String getGrsDomain(String serviceName, String serviceKey, String defaultDomain) {
        // The user's configured country or region decides which regional address GRS resolves for
        // the service.
        String serviceCountry = CountryRegionSetting.getInstance().getUserCountryRegion();
        String grsDomain = GrsServiceImpl.getInstance().getUrl(serviceName, serviceKey,
                serviceCountry);
        logger.info(
                String.format(Locale.ENGLISH, "get domain from GRS Service:%s", grsDomain));
        // A null or empty GRS answer falls back to defaultDomain, which may itself be empty and
        // then makes getGrsUrlPath return null.
        if (StringUtil.isEmpty(grsDomain)) {
            grsDomain = defaultDomain;
        }
        return grsDomain;
    }
}
