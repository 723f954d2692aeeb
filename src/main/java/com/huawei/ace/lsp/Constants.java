package com.huawei.ace.lsp;

/**
 * Resident constant string class
 */
public final class Constants {
    /**
     * fragment filename
     */
    public static final  String FRAGMENT_FILENAME_JS = "fragment.js";
}
