/*
 * Registers the CSS completion provider for basic completion at positions matched by the base
 * class's pattern.
 */
package com.huawei.ace.lsp;

import com.huawei.ace.lsp.base.AceCompletionContributor;
import com.intellij.codeInsight.completion.CompletionType;

public class CssCompletionContributor extends AceCompletionContributor {

    public CssCompletionContributor() {
        extend(CompletionType.BASIC, usePattern(), new CssCompeltionProvider());
    }
}
