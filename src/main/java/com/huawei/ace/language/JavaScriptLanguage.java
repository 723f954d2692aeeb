/*
 * The single JavaScript language object, with ID "JavaScript", shared by the file type, the element types and
 * the editor handlers.
 */
package com.huawei.ace.language;

import com.intellij.lang.Language;

public class JavaScriptLanguage extends Language {
    public static final JavaScriptLanguage INSTANCE = new JavaScriptLanguage();

    private JavaScriptLanguage() {
        super("JavaScript");
    }
}
