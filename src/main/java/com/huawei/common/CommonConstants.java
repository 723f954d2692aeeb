package com.huawei.common;

/**
 * CommonConstants: represents the tool usage constants used in all different projects
 *
 */
public class CommonConstants {
    /**
     * String used to for dot character
     */
    public static final String DOT = ".";

    /**
     * HAP module package extension
     */
    public static final String HARMONY_MODULE_PACKAGE_EXT = "hap";

    /**
     * HAP module library package extension
     */
    public static final String HARMONY_LIBRARY_PACKAGE_EXT = "har";

    /**
     * Harmony application package extension
     */
    public static final String HARMONY_APPLICATION_PACKAGE_EXT = "app";

    /**
     * Zip file extension
     */
    public static final String EXT_ZIP = "zip";

    /**
     * Dex file extension
     */
    public static final String EXT_DEX = "dex";

    /**
     * Info file extension
     */
    public static final String EXT_INFO = "info";

    /**
     * Json file extension
     */
    public static final String EXT_JSON = "json";

    /**
     * The *.dex extension of the executable file
     */
    public static final String DOT_DEX = DOT + EXT_DEX;

    /**
     * The *.zip extension of the executable file
     */
    public static final String DOT_ZIP = DOT + EXT_ZIP;

    /**
     * The *.json extension of the resource file
     */
    public static final String DOT_JSON = DOT + EXT_JSON;

    /**
     * The *.hap extension of the executable file
     */
    public static final String DOT_HAP = DOT + HARMONY_MODULE_PACKAGE_EXT;

    /**
     * The *.app extension of the executable file
     */
    public static final String DOT_APP = DOT + HARMONY_APPLICATION_PACKAGE_EXT;

    /**
     * The pack.info file name
     */
    public static final String HARMONY_PACK_INFO_FILE = "pack.info";
    /**
     * The config.json file name
     */
    public static final String HARMONY_CONFIG_JSON_FILE = "config" + DOT_JSON;
    /**
     * The base name without extension; joined with DOT_INFO it gives "pack.info".
     */
    public static final String HARMONY_PACK_INFO_FILENAME = "pack";

    /**
     * The *.info extension of the executable file
     */
    public static final String DOT_INFO = DOT + EXT_INFO;

    /**
     * The res folder string in the archive file
     */
    public static final String HARMONY_RESOURCES = "res";

}
