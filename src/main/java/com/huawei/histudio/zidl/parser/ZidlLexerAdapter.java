/*
 * Adapts the generated flex lexer to the platform Lexer interface; it is built with no reader.
 */
package com.huawei.histudio.zidl.parser;

import com.intellij.lexer.FlexAdapter;

import grammar._ZidlLexer;

public class ZidlLexerAdapter extends FlexAdapter {
    public ZidlLexerAdapter() {
        super(new _ZidlLexer(null));
    }
}
