package com.huawei.histudio.cpp.debugger.base;

import com.intellij.lang.Language;

/**
 * A language of its own for LLDB commands.
 */
public class LldbLanguage extends Language {
    public static final LldbLanguage INSTANCE = new LldbLanguage();

    public LldbLanguage() {
        // Each language ID may be registered only once, so code should use INSTANCE.
        super("LLDB");
    }
}
