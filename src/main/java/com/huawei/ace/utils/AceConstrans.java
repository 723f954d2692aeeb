package com.huawei.ace.utils;

/**
 * Ace constants define
 */
public interface AceConstrans {
    /**
     * Ace plugin id constant name
     */
    String PLUGIN_ID = "com.huawei.ace";

    /**
     * Ace server directory name constant name
     */
    String ACE_SERVER_DIR = "ace-server";

    /**
     * Ace js language id
     */
    String ACE_JS_LANGUAGE_ID = "deveco.apptool.js";

    /**
     * Ace hml language id
     */
    String ACE_HML_LANGUAGE_ID = "deveco.apptool.hml";

    /**
     * Ace css language id
     */
    String ACE_CSS_LANGUAGE_ID = "deveco.apptool.css";

    /**
     * Ace messages group id
     */
    String ACE_MESSAGES_GROUP_ID = "ACE Messages";
}
