/*
 * Registers the JavaScript completion provider for basic completion wherever the inherited
 * usePattern matches; the provider then chooses between fragment and editor completion.
 */
package com.huawei.ace.lsp;

import com.huawei.ace.lsp.base.AceCompletionContributor;
import com.intellij.codeInsight.completion.CompletionType;

/**
 * javascript completion contributor
 */
public class JavaScriptCompletionContributor extends AceCompletionContributor {
    /**
     * Instantiates a new Java script completion contributor.
     */
    public JavaScriptCompletionContributor() {
        extend(CompletionType.BASIC, usePattern(), new JavaScriptCompeltionProvider());
    }
}
