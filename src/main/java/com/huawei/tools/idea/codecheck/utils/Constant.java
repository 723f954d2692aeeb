/*
 * Collects fixed strings and numbers used across the plugin: the tool window id, the parts of the
 * .idea/code-check cache path, the output.xml result file and its RESULT root key, the checker's
 * command-line switches and the comma separator. CodeCheckUtil builds the cache folder from
 * DOT_IDEA and PROJECT_CACHE_DIRECTORY, and CcUiUtil reads OUTPUT_XML and RESULT_KEY.
 */
package com.huawei.tools.idea.codecheck.utils;

public class Constant {
    /**
     * tool window id
     */
    public static final String TOOL_WINDOW_ID = "CodeCheck";

    /**
     * code check
     */
    public static final String CODE_CHECK = "Code Check";

    /**
     * .idea
     */
    public static final String DOT_IDEA = ".idea";

    /**
     * project cache directory
     */
    public static final String PROJECT_CACHE_DIRECTORY = "code-check";

    /**
     * all
     */
    public static final String ALL = "All";

    /**
     * wild card char
     */
    public static final String WILDCARD_CHAR = "";

    /**
     * row height
     */
    public static final int TABLE_ROW_HEIGHT = 25;

    /**
     * charset UTF8
     */
    public static final String UTF8 = "UTF-8";

    /**
     * empty string
     */
    public static final String EMPTY_STR = "";

    /**
     * output.xml
     */
    public static final String OUTPUT_XML = "output.xml";

    /**
     * 'RESULT' key
     */
    public static final String RESULT_KEY = "RESULT";

    /**
     * task title
     */
    public static final String TASK_TITLE = "Running CodeCheck...";

    /**
     * CodeMars.bat
     */
    public static final String CMD_CODE_MARS_BAT = "CodeMars.bat";

    /**
     * cpp
     */
    public static final String CMD_DETECT_CPP = "-c";

    /**
     * java
     */
    public static final String CMD_DETECT_JAVA = "-j";

    /**
     * files
     */
    public static final String CMD_DETECT_FILE = "-source";

    /**
     * output
     */
    public static final String CMD_DETECT_OUTPUT = "-output";

    /**
     * COMMA
     */
    public static final String STR_SPLIT = ",";

    /**
     * Private constructor keeps the class from being instantiated, since every member is a static
     * constant.
     */
    private Constant() {
    }
}
