package com.huawei.histudio.zidl;

import com.intellij.lang.Language;

/**
 * Define that the following attributes
 * Define a tag by which the plugin can incorporate Language object and LanguageFileType object
 */
public class ZidlLanguage extends Language {
    /**
     * A unique instance object of zidlLanguage
     */
    public static final ZidlLanguage INSTANCE = new ZidlLanguage();

    private ZidlLanguage() {
        super("Idl");
    }
}
