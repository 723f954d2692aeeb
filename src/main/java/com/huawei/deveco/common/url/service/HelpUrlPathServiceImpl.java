/*
 * Supplies the help-document service name, service key and fallback domain to the GRS-based URL
 * builder, and exposes one shared instance.
 */
package com.huawei.deveco.common.url.service;

/**
 * 帮助文档URL服务
 *
 */
public class HelpUrlPathServiceImpl extends AbstractUrlPathServiceImpl {
    private static final String HELP_SERVICE_NAME = "com.huawei.devecostudio.global";
    private static final String HELP_SERVICE_KEY = "develop";
    /**
     * This is read once at class initialization from the URL properties resource, and is an empty
     * string when "help.domain" is not configured.
     */
    private static final String DEFAULT_HELP_DOMAIN_NAME =
            UrlPropertiesUtil.INSTANCE.getUrl("help.domain");

    /**
     * The holder class is loaded on the first getInstance call, so JVM class initialization
     * creates the single instance lazily and thread-safely.
     */
    private static class HelpUrlPathServiceImplHolder {
        static final HelpUrlPathServiceImpl HELP_URL_SERVICE = new HelpUrlPathServiceImpl();
    }

    /**
     * 获取单例
     *
     * @return 返回值: HelpUrlPathServiceImpl实例
     */
    public static HelpUrlPathServiceImpl getInstance() {
        return HelpUrlPathServiceImplHolder.HELP_URL_SERVICE;
    }

    @Override
    String getMessageId() {
        return "";
    }

    @Override
    String getServiceName() {
        return HELP_SERVICE_NAME;
    }

    @Override
    String getServiceKey() {
        return HELP_SERVICE_KEY;
    }

    @Override
    String getDefaultDomain() {
        return DEFAULT_HELP_DOMAIN_NAME;
    }
}
