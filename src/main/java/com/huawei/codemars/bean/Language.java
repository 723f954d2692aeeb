/*
 * Lists the source languages the scanner knows and turns a comma-separated option string into an
 * array of them.
 */
package com.huawei.codemars.bean;

import java.util.Locale;

public enum Language {
    JAVA,
    C,
    CPP,
    PYTHON,
    KOTLIN,
    GO,
    JS,
    PHP;

    /**
     * The order of the array follows the input, e.g. "java,cpp" gives [JAVA, CPP]. Null or empty
     * input is rejected before splitting.
     */
    public static Language[] toLanguages(String languageStr) {
        if (languageStr == null || languageStr.isEmpty()) {
            throw new IllegalArgumentException("the parameter languageStr is empty or null");
        }
        String[] languageStrs = languageStr.split(",");
        Language[] languages = new Language[languageStrs.length];
        for (int ind = 0; ind < languageStrs.length; ind++) {
            // Upper-casing with `Locale.ROOT` keeps "go" from being converted by locale-specific
            // rules; spaces are not trimmed, so "java, c" fails on " C", and any unknown name
            // makes `valueOf` throw `IllegalArgumentException`.
            languages[ind] = Language.valueOf(languageStrs[ind].toUpperCase(Locale.ROOT));
        }

        return languages;
    }
}
