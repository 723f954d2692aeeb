/*
 * Resolves configuration values and assembles service URLs from a lazily created properties
 * singleton backed by two bundles. A key that is missing from the bundles is retried with a
 * server-location suffix. The URL builders prefix the resolved value either with a GRS-provided
 * address plus "/" or with a base-URL property. The base URL is blanked when CommonProperties
 * forces English.
 */
package com.huawei.ide.common;

import com.huawei.ide.common.resource.IdePropertiesBase;
import com.huawei.ide.common.util.CommonUtils;
import com.huawei.ide.common.util.GrsAddress;
import com.huawei.ide.common.util.log.SecurityLoggerFactory;

import org.slf4j.Logger;

/**
 * Ide Properties
 */
public class IdeProperties extends IdePropertiesBase {
    private static final Logger LOG = SecurityLoggerFactory.getLogger(IdeProperties.class);

    private static volatile IdeProperties instance;

    private IdeProperties() {
        super("IdeSystem", "IdeSystemEN");
    }

    /**
     * 获取属性
     *
     * @param key 获取的key
     * @return 值
     */
    public static String getProperty(String key) {
        // The instance is created on first use; every other static method in this class that reads
        // instance relies on this having run at least once.
        if (instance == null) {
            instance = new IdeProperties();
        }
        if (instance.containsKey(key)) {
            return instance.getString(key);
        }
        // A missing key falls back to key + "." + the "server.locatin" value. For example, "a.url"
        // with location "x" becomes "a.url.x".
        return instance.getString(getServerLocation(key));
    }

    public static String getURLofCDN(String url) {
        String localUrl =
                CommonUtils.getGrsUrl("com.huawei.devecostudio.global", "cdndevecoide", "cn");
        // The fallback joins the base URL and the path with no "/" between them, unlike the GRS
        // branch. With forced English the base is empty, so only the path is returned.
        if (CommonUtils.isEmpty(localUrl)) {
            LOG.info("localUrl:{} {}", getUrlTypeKey("cdn.url"), getProperty(url));
            return getUrlTypeKey("cdn.url") + getProperty(url);
        } else {
            return localUrl + "/" + getProperty(url);
        }
    }

    public static String getTmsUrl(String url) {
        String localUrl = GrsAddress.SPACE_TMS.getGrsAddress();
        return localUrl + "/" + getProperty(url);
    }

    public static String getURLofDeveco(String url) {
        return getUrlTypeKey("deveco.url") + getProperty(url);
    }

    public static String getLoginWebDeveco(String url) {
        String localUrl = GrsAddress.SPACE_INTRODUCE.getGrsAddress();
        return localUrl + "/" + getProperty(url);
    }

    public static String getLoginServiceDeveco(String url, String countryCode) {
        String localUrl = GrsAddress.SPACE_CONSLOE.getGrsAddress();
        return localUrl + "/" + getProperty(url);
    }
    
    public static String getURLofIDE(String url) {
        return getUrlTypeKey("ide.url") + getProperty(url);
    }

    public static String getServerLocation(String key) {
        // Reads instance directly, so it must not be called before getProperty has created the
        // singleton.
        return key + "." + instance.getString("server.locatin");
    }

    public static String getUrlTypeKey(String url) {
        // Forced English returns an empty base, so each getURLof... method then returns just the
        // resolved path.
        if(CommonProperties.isForceEn()) {
            return "";
        }
        return getProperty(url);
    }
}
