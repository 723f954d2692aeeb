/*
 * Offers one fixed list of ZIDL keywords and type names as basic completion items, wherever the
 * caret is.
 */
package com.huawei.histudio.zidl.completions;

import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.util.ProcessingContext;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ZidlCompletionContributor extends CompletionContributor {
	/**
	 * Sixteen entries, added in this order; the platform's prefix matcher then filters them
	 * against what has been typed.
	 */
	List<String> completeList = Arrays.asList("sequenceable","interface", "oneway","out", "in","inout", "void", "boolean","byte",
			"short","int","long","float", "double","List","Map");

	public ZidlCompletionContributor() {
		// psiElement() with no constraints matches any element, so the provider runs at every
		// position in the file.
		extend(CompletionType.BASIC, PlatformPatterns.psiElement(), new CompletionProvider<CompletionParameters>() {
			@Override
			protected void addCompletions(@NotNull CompletionParameters parameters,
										  @NotNull ProcessingContext processingContext,
										  @NotNull
									//提供添加完成项
										  CompletionResultSet result) {
				// Each word becomes a plain lookup item with no type text or icon.
				for (String c : completeList) {
					result.addElement(LookupElementBuilder.create(c));
				}
			}
		});
	}
}
