/*
 * Registers C as a singleton dialect based on the C++ language, with no MIME types.
 */
package com.huawei.ideacpp.language;

import com.intellij.lang.Language;

/**
 * 标记C语言
 */

public class CLanguage extends Language {
    public static final CLanguage INSTANCE = new CLanguage();

    /**
     * 禁止实例化
     */
    private CLanguage() {
        super(CPPLanguage.INSTANCE, "C", new String[0]);
    }
}
