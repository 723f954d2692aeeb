/*
 * Adapts the flex-generated JavaScriptLexer to IntelliJ's lexer API; the null reader is unused
 * because FlexAdapter supplies text through reset.
 */
package com.huawei.ace.lexer;

import com.huawei.ace.language.JavaScriptLexer;
import com.intellij.lexer.FlexAdapter;

public class JavaScriptLexerAdapter extends FlexAdapter {
    public JavaScriptLexerAdapter() {
        super(new JavaScriptLexer(null));
    }
}
