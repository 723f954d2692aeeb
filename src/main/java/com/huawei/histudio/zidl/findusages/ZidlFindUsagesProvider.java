/*
 * Supports find usages in ZIDL files: the words scanner indexes identifier tokens from the ZIDL
 * lexer, any named element can be searched, and result labels are filled in only for ZidlProperty
 * elements.
 */
package com.huawei.histudio.zidl.findusages;

import com.huawei.histudio.zidl.parser.ZidlLexerAdapter;
import com.huawei.histudio.zidl.psi.ZidlProperty;
import com.huawei.histudio.zidl.psi.ZidlTypes;
import com.intellij.lang.cacheBuilder.DefaultWordsScanner;
import com.intellij.lang.cacheBuilder.WordsScanner;
import com.intellij.lang.findUsages.FindUsagesProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ZidlFindUsagesProvider implements FindUsagesProvider {
	//实现查找变量的功能
	@Nullable
	@Override
	public WordsScanner getWordsScanner() {
		// Interface, method and sequenceable class names are indexed as identifiers alongside
		// plain identifiers, both comment token kinds are scanned as comments, and no token counts
		// as a literal.
		return new DefaultWordsScanner(new ZidlLexerAdapter(),
				TokenSet.create(ZidlTypes.IDENT, ZidlTypes.INTERFACE_NAME, ZidlTypes.METHOD_NAME, ZidlTypes.SEQUENCEABLE_CLASS_NAME),
				TokenSet.create(ZidlTypes.LINECOMMENT, ZidlTypes.BLOCK_COMMENT),
				TokenSet.EMPTY);
	}

	//判断是否开启变量查找功能
	@Override
	public boolean canFindUsagesFor(@NotNull PsiElement psiElement) {
		// Any element implementing PsiNamedElement qualifies, not only properties.
		return psiElement instanceof PsiNamedElement;
	}

	@Nullable
	@Override
	public String getHelpId(@NotNull PsiElement psiElement) {
		return null;
	}

	//显示查找变量后的结果标题
	@NotNull
	@Override
	public String getType(@NotNull PsiElement element) {
		return element instanceof ZidlProperty ? "Idl property" : "";
	}

	@NotNull
	@Override
	public String getDescriptiveName(@NotNull PsiElement element) {
		return element instanceof ZidlProperty ? ((ZidlProperty) element).getKey() : "";
	}

	@NotNull
	@Override
	public String getNodeText(@NotNull PsiElement element, boolean useFullName) {
		// A property with key a and value b shows as a:b, and any other element gets an empty
		// string.
		return element instanceof ZidlProperty ? ((ZidlProperty) element).getKey() + ":" + ((ZidlProperty) element).getValue() : "";
	}
}
