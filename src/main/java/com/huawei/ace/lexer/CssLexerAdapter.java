/*
 * Adapts the generated CSS lexer to the platform lexer interface.
 */
package com.huawei.ace.lexer;

import com.huawei.ace.language.CssLexer;
import com.intellij.lexer.FlexAdapter;

public class CssLexerAdapter extends FlexAdapter {

    public CssLexerAdapter() {
        // The lexer is created without a reader; FlexAdapter supplies the text through reset
        // before scanning.
        super(new CssLexer(null));
    }
}
