/*
 * Registers CCE as a singleton dialect whose base language is C++, with no MIME types.
 */
package com.huawei.ideacpp.language;

import com.intellij.lang.Language;

/**
 * 标记CCE语言
 */

public class CCELanguage extends Language {
    public static final CCELanguage INSTANCE = new CCELanguage();

    /**
     * 禁止实例化
     */
    private CCELanguage() {
        super(CPPLanguage.INSTANCE, "CCE", new String[0]);
    }
}
