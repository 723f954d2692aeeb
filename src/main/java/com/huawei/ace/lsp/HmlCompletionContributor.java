/*
 * Registers HmlCompeltionProvider for basic completion wherever the inherited usePattern()
 * matches.
 */
package com.huawei.ace.lsp;

import com.huawei.ace.lsp.base.AceCompletionContributor;
import com.intellij.codeInsight.completion.CompletionType;

public class HmlCompletionContributor extends AceCompletionContributor {
    public HmlCompletionContributor() {
        extend(CompletionType.BASIC, usePattern(), new HmlCompeltionProvider());
    }
}
