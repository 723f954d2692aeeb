/*
 * Holds the one C++ Language instance, registered under the ID "CPP"; the private constructor
 * allows no other instance.
 */
package com.huawei.ideacpp.language;

import com.intellij.lang.Language;

/**
 * 标记C++语言，也是C和CCE方言的基础语言
 */

public class CPPLanguage extends Language {
    public static final CPPLanguage INSTANCE = new CPPLanguage();

    /**
     * 禁止外部实例化，方言通过子类的基础语言引用
     */
    private CPPLanguage() {
        super("CPP");
    }
}
