/*
 * Adapts HmllateLexer, a FlexLexer, to the IDE's Lexer interface through FlexAdapter.
 */
package com.huawei.ace.lexer;

import com.huawei.ace.language.HmllateLexer;
import com.intellij.lexer.FlexAdapter;

/**
 * Hml词法分析适配器
 *
 */

public class HmlLexerAdapter extends FlexAdapter {
    public HmlLexerAdapter() {
        super(new HmllateLexer(null));
    }
}
