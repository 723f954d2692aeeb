/*
 * Singleton Language object that registers the identifier "Css" for all CSS support components.
 */
package com.huawei.ace.language;

import com.intellij.lang.Language;

/**
 * Language instance for CSS, used throughout the support components.
 */
public class CssLanguage extends Language {
    public static final CssLanguage INSTANCE = new CssLanguage();

    /**
     * The private constructor keeps INSTANCE as the only instance.
     */
    private CssLanguage() {
        super("Css");
    }
}
