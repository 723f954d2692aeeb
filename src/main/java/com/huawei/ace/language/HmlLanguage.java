/*
 * The single HML language object, with ID "Hml", shared by the file type and editor handlers.
 */
package com.huawei.ace.language;

import com.intellij.lang.Language;

public class HmlLanguage extends Language {
    public static final HmlLanguage INSTANCE = new HmlLanguage();

    private HmlLanguage() {
        super("Hml");
    }
}
