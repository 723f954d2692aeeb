package com.huawei.ace.utils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Describe class for file extensions constants {@link FileExtensions}
 */
public final class FileExtensions {
    /**
     * all ace extension list
     */
    public static final List<String> ALL_EXTENSIONS = Collections.unmodifiableList(Arrays.asList("js", "hml", "css"));

    /**
     * js extension
     */
    public static final String JS_EXTENSION = "js";

    /**
     * hml extension
     */
    public static final String HML_EXTENSION = "hml";

    /**
     * css extension
     */
    public static final String CSS_EXTENSION = "css";

    private FileExtensions() {
    }
}
