/*
 * Lists fixed endpoints, each pairing a service name and a key that are looked up through the
 * GrsService singleton, with a hard-coded URL as the fallback. getGrsAddress uses the current
 * login country region and getGrsAddressFromChinaRegion uses "CN". Both go through
 * getGrsAddressByCountryCode, which returns the looked-up URL when it is non-empty. Otherwise it
 * retries once with "CN", and finally returns the constant's own default URL. The two nested enums
 * only hold the name and key strings passed to that lookup.
 */
package com.huawei.ide.common.util;

import com.huawei.deveco.common.grs.GrsServiceImpl;
import com.huawei.deveco.common.grs.api.GrsService;

import java.util.Locale;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * GrsAddress
 */
public enum GrsAddress {
    /**
     * CDN地址
     */
    CDN(GrsServiceName.DEVECOSTUDIO_GLOBAL, GrsServiceKey.KEY_CDN, "https://cdn.ide.deveco.huawei.com"),
    /**
     * 华为开发者联盟
     */
    ALLIANCE(GrsServiceName.DEVECOSTUDIO_GLOBAL, GrsServiceKey.KEY_ALLIANCE, "https://developer.huawei.com"),

    /**
     * 镜像
     */
    MIRROR_HUAWEICLOUD(GrsServiceName.DEVECOSTUDIO_GLOBAL, GrsServiceKey.KEY_MIRROR_HUAWEI_CLOUD,
        "https://mirrors.huaweicloud.com"),
    /**
     * 华为公司官网
     */
    HUAWEI_OFFICE(GrsServiceName.DEVECOSTUDIO_GLOBAL, GrsServiceKey.KEY_HUAWEI_OFFICE,
        "https://www.huawei.com"),
    /**
     * DevEco知识库
     */
    DEVECO_IDE(GrsServiceName.DEVECOSTUDIO_GLOBAL, GrsServiceKey.KEY_IDE_DEVECO,
        "https://ide.deveco.huawei.com"),


    /**
     * 华为空间作为云代码时的页面地址
     */
    SPACE_CONSLOE(GrsServiceName.DEVECOSTUDIO_REGION, GrsServiceKey.KEY_SPACE_CONSOLE,
        "https://devecostudio-drcn.op.hicloud.com"),

    /**
     * 华为空间作为云代码对应介绍页面
     */
    SPACE_INTRODUCE(GrsServiceName.DEVECOSTUDIO_REGION, GrsServiceKey.KEY_SPACE_INTRODUCE,
        "https://cn.devecostudio.huawei.com"),

    /**
     * 华为空间地址
     */
    SPACE_CLOUD(GrsServiceName.DEVECOSTUDIO_REGION, GrsServiceKey.KEY_IDE_CLOUD,
        "https://deveco-drcn.op.hicloud.com"),

    /**
     * 获取服务条款查看连接
     */
    SPACE_TMS(GrsServiceName.DEVECOSTUDIO_REGION, GrsServiceKey.KEY_IDE_TMS,
        "https://terms1.hicloud.com"),

    /**
     * 华为官网devecostudio地址
     */
    DEVECO_OFFICE(GrsServiceName.DEVECOSTUDIO_REGION, GrsServiceKey.KEY_DEVECO_OFFICE,
        "https://deveco.huawei.com"),
    /**
     * Uses the global service name, as the first five constants do, while the five constants
     * before it use the region service name.
     */
    CONSUMER(GrsServiceName.DEVECOSTUDIO_GLOBAL, GrsServiceKey.KEY_CONSUMER,
        "https://consumer.huawei.com");

    private static final Logger LOG = LoggerFactory.getLogger(GrsAddress.class);

    private final GrsServiceName grsServiceName;
    private final GrsServiceKey grsServiceKey;
    /**
     * Holds the default URL, not a label; it is returned only when the lookup gives nothing for
     * the requested region and for "CN".
     */
    private final String description;

    GrsAddress(GrsServiceName grsServiceName, GrsServiceKey grsServiceKey, String description) {
        this.grsServiceName = grsServiceName;
        this.grsServiceKey = grsServiceKey;
        this.description = description;
    }

    /**
     * 获取中国地址
     *
     * @return grs地址
     */
    public String getGrsAddressFromChinaRegion() {
        return getGrsAddressByCountryCode("CN");
    }

    /**
     * At most two lookups happen. For example, "de" returns empty, is uppercased to "DE" and is
     * not "CN", so the method retries with "CN". If that is also empty, the "CN" branch skips the
     * retry and returns description. A code of "cn" counts as "CN" here, so it gets no retry.
     */
    private String getGrsAddressByCountryCode(String countryCode) {
        GrsService grsService = GrsServiceImpl.getInstance();
        // The service name, key and region are logged before the request, so a failed lookup can
        // be matched to its inputs.
        LOG.info("request grsServiceName: {}", grsServiceName.getGrsServiceName());
        LOG.info("request grsSericeKey: {}", grsServiceKey.getGrsServiceKey());
        LOG.info("request region: {}", countryCode);
        String grsServiceUrl = grsService.getUrl(grsServiceName.getGrsServiceName(), grsServiceKey.getGrsServiceKey(), countryCode);
        // StringUtils.isEmpty treats both null and "" as a failed lookup.
        if (!StringUtils.isEmpty(grsServiceUrl)) {
            LOG.info("post success, get grsURl: {}", grsServiceUrl);
            return grsServiceUrl;
        }
        // 非中国区域请求失败时回退到中国区域，仍失败则使用默认地址
        if (!countryCode.toUpperCase(Locale.ENGLISH).equals("CN")) {
            return getGrsAddressFromChinaRegion();
        }
        LOG.error("request grs failed, error");
        return description;
    }

    /**
     * GrsAddress method
     *
     * @return String
     */
    public String getGrsAddress() {
        // The region is read from CommonUtils on every call and this method stores no result, so
        // the address follows the login region current at that call.
        return getGrsAddressByCountryCode(CommonUtils.getCountryRegionAboutLogin());
    }

    /**
     * GrsService名
     */
    private enum GrsServiceName {
        /**
         * 全局地址的服务名
         */
        DEVECOSTUDIO_GLOBAL("com.huawei.devecostudio.global", ""),

        /**
         * 区域地址的服务名
         */
        DEVECOSTUDIO_REGION("com.huawei.devecostudio.region", ""),

        /**
         * kit相关
         */
        DEVECOSTUDIO_KIT("com.huawei.devecostudio.kitmanager", "");

        /**
         * The string sent as the service name argument of GrsService.getUrl.
         */
        private final String grsServiceName;
        private final String description;

        GrsServiceName(String grsServiceName, String description) {
            this.grsServiceName = grsServiceName;
            this.description = description;
        }

        /**
         * 获取GrsService的名字
         *
         * @return 字符串
         */
        public String getGrsServiceName() {
            return grsServiceName;
        }

        /**
         * Every constant shown passes "", so this returns an empty string for each of them.
         */
        public String getDescription() {
            return description;
        }
    }

    /**
     * GrsService下地址对应的key
     */
    private enum GrsServiceKey {
        /**
         * CDN地址
         */
        KEY_CDN("cdndevecoide", ""),
        /**
         * devecostudio （官网地址）
         */
        KEY_DEVECO_OFFICE("devecostudio", ""),
        /**
         * ide （知识库）
         */
        KEY_IDE_DEVECO("devecoide", ""),
        /**
         * cloud （华为空间地址）
         */
        KEY_IDE_CLOUD("deveco", ""),

        /**
         * 获取服务条款查看连接
         */
        KEY_IDE_TMS("agreementservice", ""),
        /**
         * consumer
         */
        KEY_CONSUMER("consumer", ""),

        /**
         * spcae （华为空间作为云代码页面）
         */
        KEY_SPACE_CONSOLE("spaceconsole", ""),

        /**
         * cn （华为空间作为云代码对应介绍页面）
         */
        KEY_SPACE_INTRODUCE("spaceintroduce", ""),

        /**
         * 镜像
         */
        KEY_MIRROR_HUAWEI_CLOUD("mirrorcloud", ""),
        /**
         * 华为开发者联盟
         */
        KEY_ALLIANCE("alliance", ""),

        /**
         * 华为公司
         */
        KEY_HUAWEI_OFFICE("huawei", "");

        /**
         * The string sent as the key argument of GrsService.getUrl, scoped by the service name it
         * is paired with.
         */
        private final String grsServiceKey;
        private final String description;

        GrsServiceKey(String grsServiceKey, String description) {
            this.grsServiceKey = grsServiceKey;
            this.description = description;
        }

        /**
         * 获取key
         *
         * @return 字符串
         */
        public String getGrsServiceKey() {
            return grsServiceKey;
        }

        /**
         * Every constant shown passes "", so this returns an empty string for each of them.
         */
        public String getDescription() {
            return description;
        }
    }
}
