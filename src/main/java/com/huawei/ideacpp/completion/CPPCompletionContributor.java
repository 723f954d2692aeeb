/*
 * Offers C and C++ keyword completions in the editor, choosing the keyword groups from the syntax
 * node that encloses the caret. fillCompletionVariants gives nothing for non-basic completion, for
 * files without a document and for a caret on a preprocessor directive's first line. Otherwise it
 * dispatches on the file's language to completeForC or completeForCPP. Each of those finds the
 * nearest enclosing node of a listed kind, sometimes an outer statement or declaration as well,
 * and feeds fixed keyword groups from the static fields through the addKeywords overloads into the
 * result set. No state changes between calls, since the groups are built once when the class
 * loads.
 */
package com.huawei.ideacpp.completion;

import com.huawei.ideacpp.language.CLanguage;
import com.huawei.ideacpp.language.CPPLanguage;
import com.huawei.ideacpp.psi.CPPArrowExpression;
import com.huawei.ideacpp.psi.CPPAsmDefinition;
import com.huawei.ideacpp.psi.CPPBaseClause;
import com.huawei.ideacpp.psi.CPPBogusBlockItem;
import com.huawei.ideacpp.psi.CPPBogusDeclaration;
import com.huawei.ideacpp.psi.CPPClassOrDecltype;
import com.huawei.ideacpp.psi.CPPCompoundStatement;
import com.huawei.ideacpp.psi.CPPDeclarationPrefix;
import com.huawei.ideacpp.psi.CPPDoWhileStatement;
import com.huawei.ideacpp.psi.CPPEnumBase;
import com.huawei.ideacpp.psi.CPPExplicitInstantiation;
import com.huawei.ideacpp.psi.CPPExpressionStatement;
import com.huawei.ideacpp.psi.CPPForStatement;
import com.huawei.ideacpp.psi.CPPFunctionDefinition;
import com.huawei.ideacpp.psi.CPPIdExpression;
import com.huawei.ideacpp.psi.CPPIfStatement;
import com.huawei.ideacpp.psi.CPPInitDeclarator;
import com.huawei.ideacpp.psi.CPPMemberExpression;
import com.huawei.ideacpp.psi.CPPNewTypeId;
import com.huawei.ideacpp.psi.CPPOpaqueEnumDeclaration;
import com.huawei.ideacpp.psi.CPPParameterDeclaration;
import com.huawei.ideacpp.psi.CPPParametersAndQualifiers;
import com.huawei.ideacpp.psi.CPPPpDirective;
import com.huawei.ideacpp.psi.CPPStructBody;
import com.huawei.ideacpp.psi.CPPTryStatement;
import com.huawei.ideacpp.utils.CPPPsiUtils;
import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;

public class CPPCompletionContributor extends CompletionContributor {

	/**
	 * The groups from here through controlFlowKeywords serve only completeForC, and the groups
	 * from cppStorageKeywords on serve completeForCPP; several words appear in more than one
	 * group.
	 */
	private static Set<String> storageClassKeywords = Stream.of("typedef", "extern", "static", "auto")
			.collect(Collectors.toSet());
	private static Set<String> qualifierKeywords = Stream.of("restrict", "const", "volatile").collect(Collectors.toSet());
	private static Set<String> inlineKeywords = Stream.of("inline").collect(Collectors.toSet());

	private static Set<String> cTypeKeywords = Stream.of("void", "char", "short", "int", "long", "float", "double",
			"signed", "unsigned", "_Bool", "_Complex", "struct", "enum", "union").collect(Collectors.toSet());
	private static Set<String> controlFlowKeywords = Stream.of("break", "continue", "for", "switch", "case", "default",
			"goto", "do", "if", "return", "while").collect(Collectors.toSet());
	private static Set<String> cppStorageKeywords = Stream.of("typedef", "extern", "static", "constexpr", "thread_local",
			"mutable", "friend").collect(Collectors.toSet());
	private static Set<String> classKeywords = Stream.of("class", "struct", "union").collect(Collectors.toSet());
	/**
	 * Collecting into a set keeps a single "bool" although the literal lists it twice.
	 */
	private static Set<String> cppTypeKeywords = Stream.of("short", "bool", "int", "double", "long", "union", "char",
			"enum", "char16_t", "struct", "char32_t", "wchar_t", "void", "float", "auto", "bool", "signed", "unsigned")
			.collect(Collectors.toSet());
	/**
	 * Single keywords are kept as plain strings and passed through the varargs addKeywords
	 * overload.
	 */
	private static String templateKeyword = "template";
	private static String operatorKeyword = "operator";
	private static String decltypeKeyword = "decltype";
	private static String namespaceKeyword = "namespace";
	private static String staticAssertKeyword = "static_assert";
	private static String usingKeyword = "using";
	private static String typenameKeyword = "typename";
	private static String asmKeyword = "asm";

	private static Set<String> cvQualifierKeywords = Stream.of("const", "restrict", "volatile").collect(Collectors.toSet());
	private static Set<String> functionSpecifierKeywords = Stream.of("inline", "explicit", "virtual").collect(Collectors.toSet());
	private static Set<String> accessSpecifierKeywords = Stream.of("private", "protected", "public").collect(Collectors.toSet());
	/**
	 * Same words as controlFlowKeywords plus try, offered at C++ statement positions through
	 * addCppStatementKeywords.
	 */
	private static Set<String> cppStatementKeywords = Stream.of("break", "continue", "for", "switch", "case", "default",
			"goto", "do", "if", "return", "while", "try").collect(Collectors.toSet());
	private static Set<String> literalKeywords = Stream.of("true", "false", "nullptr").collect(Collectors.toSet());
	private static Set<String> expressionKeywords = Stream.of("const_cast", "reinterpret_cast", "static_cast",
			"dynamic_cast", "typeid", "throw", "delete", "new", "noexcept", "alignof", "sizeof").collect(Collectors.toSet());
	private static Set<String> alternativeOperatorKeywords = Stream.of("and", "or", "not").collect(Collectors.toSet());
	private static String alignasKeyword = "alignas";

	public void fillCompletionVariants(@NotNull final CompletionParameters parameters,
			@NotNull final CompletionResultSet result) {
		// Only basic completion gets keywords; for any other completion type the result set is
		// left untouched.
		if (parameters.getCompletionType() != CompletionType.BASIC) {
			return;
		}

		final var position = parameters.getPosition();
		final var fileForPosition = position.getContainingFile();
		if (fileForPosition == null) {
			return;
		}
		// The document is needed below to turn offsets into line numbers, so without one no
		// keywords are offered.
		final var document = fileForPosition.getViewProvider().getDocument();
		if (document == null) {
			return;
		}

		// No keyword completion on the line of a preprocessor directive
		final var elementAtCaret = fileForPosition.findElementAt(Math.max(0, position.getTextOffset() - 1));
		// The lookup starts from the element one character before the caret, clamped at offset
		// zero, and climbs to any enclosing directive.
		final var maybePreproc = PsiTreeUtil.getParentOfType(elementAtCaret, CPPPpDirective.class);
		// Only the line where the directive starts is compared, so a caret on a later line still
		// inside a multi-line directive node is not blocked by this check.
		if (maybePreproc != null && (document.getLineNumber(maybePreproc.getTextOffset()) == document
				.getLineNumber(position.getTextOffset()))) {
			return;
		}

		final var lang = fileForPosition.getLanguage();
		// C is tested first, so a language that is a kind of both C and C++ gets the C keywords.
		if (lang.isKindOf(CLanguage.INSTANCE)) {
			completeForC(position, result);
		} else if (lang.isKindOf(CPPLanguage.INSTANCE)) {
			completeForCPP(position, result);
		}
	}

	private void completeForC(PsiElement position, @NotNull CompletionResultSet result) {
		// getParentOfType returns the nearest ancestor of any listed class, so the innermost such
		// node decides the branch; a CPPClassOrDecltype ancestor matches no branch below and so
		// yields no keywords.
		var parent = PsiTreeUtil.getParentOfType(position, new Class[]{CPPBogusBlockItem.class, CPPIdExpression.class,
				CPPBogusDeclaration.class, CPPParameterDeclaration.class,
				CPPCompoundStatement.class, CPPArrowExpression.class, CPPMemberExpression.class,
				CPPDeclarationPrefix.class, CPPClassOrDecltype.class, CPPOpaqueEnumDeclaration.class});
		// After a . or -> member access, no keywords are offered.
		if(parent instanceof CPPArrowExpression || parent instanceof CPPMemberExpression) {
			return;
		}
		else if (parent instanceof CPPBogusDeclaration) {
			addKeywords(result, storageClassKeywords);
			addKeywords(result, cTypeKeywords);
			addKeywords(result, qualifierKeywords);
			addKeywords(result, inlineKeywords);
			addKeywords(result, asmKeyword);

		} else if (parent instanceof CPPIdExpression) {
			// For an identifier being typed, the nearest enclosing declarator, definition or
			// statement refines the choice; an initializer, for example, gets storage and
			// qualifier words plus sizeof.
			final var grandParent = PsiTreeUtil.getParentOfType(parent, new Class[]{CPPInitDeclarator.class, CPPFunctionDefinition.class,
					CPPAsmDefinition.class,CPPExpressionStatement.class, CPPDoWhileStatement.class,
					CPPForStatement.class, CPPIfStatement.class});
			if (grandParent instanceof CPPInitDeclarator) {
				addKeywords(result, qualifierKeywords);
				addKeywords(result, inlineKeywords);
				addKeywords(result, storageClassKeywords);
				addKeywords(result, "sizeof");
			} else if (grandParent instanceof CPPFunctionDefinition) {
				addKeywords(result, asmKeyword);
			} else if (grandParent instanceof CPPAsmDefinition) {
				addKeywords(result, "goto", "volatile");
			} else if (grandParent instanceof CPPDoWhileStatement) {
				addKeywords(result,"while");
			} else {
				// Expression, for and if statements, or no listed ancestor at all, land here; the
				// node before the enclosing statement is checked, so typing "el" after "if (x) y =
				// 1;" offers only else.
				PsiElement prevStatement = CPPPsiUtils.getSiblingSkippingWhitespace(
						grandParent == null ? null : grandParent.getPrevSibling(), false);
				if (prevStatement instanceof CPPIfStatement) {
					addKeywords(result, "else");
				} else {
					addCStatementKeywords(result);
				}
			}
		} else if (parent instanceof CPPParameterDeclaration) {
			// In a parameter declaration only type and qualifier words are offered.
			addKeywords(result, cTypeKeywords);
			addKeywords(result, qualifierKeywords);
		} else if (parent instanceof CPPBogusBlockItem) {
			addKeywords(result, cTypeKeywords);
		} else if (parent instanceof CPPCompoundStatement) {
			addCStatementKeywords(result);
		} else if (parent instanceof CPPDeclarationPrefix) {
			addCStatementKeywords(result);
		} else if (parent instanceof CPPOpaqueEnumDeclaration){
			// An opaque enum declaration offers struct, union and enum, which cTypeKeywords also
			// holds, plus the other types and qualifiers.
			addKeywords(result, "struct", "union", "enum");
			addKeywords(result, cTypeKeywords);
			addKeywords(result, qualifierKeywords);
		}

	}

	/**
	 * Words that can start a C statement: qualifiers, types, control flow, sizeof and asm.
	 */
	private void addCStatementKeywords(CompletionResultSet result) {
		addKeywords(result, qualifierKeywords);
		addKeywords(result, cTypeKeywords);
		addKeywords(result, controlFlowKeywords);
		addKeywords(result, "sizeof", "asm");
	}

	private void completeForCPP(PsiElement position, CompletionResultSet result) {
		// Same nearest-ancestor lookup as for C, with CPPNewTypeId and CPPBaseClause added; a
		// base-clause ancestor matches no branch and yields nothing.
		var parent = PsiTreeUtil.getParentOfType(position, new Class[]{CPPBogusDeclaration.class, CPPIdExpression.class,
				CPPParameterDeclaration.class, CPPBogusBlockItem.class, CPPNewTypeId.class,
				CPPCompoundStatement.class, CPPArrowExpression.class, CPPMemberExpression.class, CPPBaseClause.class,
				CPPDeclarationPrefix.class, CPPClassOrDecltype.class, CPPOpaqueEnumDeclaration.class});
		if (parent instanceof CPPArrowExpression || parent instanceof CPPMemberExpression) {
			return;
		} else if (parent instanceof CPPBogusDeclaration) {
			final var grandParent = PsiTreeUtil.getParentOfType(parent,
					new Class[]{CPPStructBody.class, CPPExplicitInstantiation.class});
			// Inside a class body, member-specific words are added and control falls through to
			// the general declaration keywords below.
			if (grandParent instanceof CPPStructBody) {
				addKeywords(result, typenameKeyword);
				addKeywords(result, accessSpecifierKeywords);
				addKeywords(result, "delete", "catch");
			} else if (grandParent instanceof CPPExplicitInstantiation) {
				addKeywords(result, templateKeyword, typenameKeyword);
				// An explicit instantiation offers only template and typename, so it returns
				// before the common declaration list.
				return;
			}

			addKeywords(result, cppStorageKeywords);
			addKeywords(result, cppTypeKeywords);
			addKeywords(result, cvQualifierKeywords);
			addKeywords(result, functionSpecifierKeywords);
			addKeywords(result, classKeywords);
			addKeywords(result, templateKeyword, staticAssertKeyword, alignasKeyword, asmKeyword, namespaceKeyword,
					usingKeyword, decltypeKeyword);

		} else if (parent instanceof CPPIdExpression) {
			final var grandParent = PsiTreeUtil.getParentOfType(parent, new Class[]{CPPInitDeclarator.class, CPPFunctionDefinition.class,
					CPPAsmDefinition.class, CPPDoWhileStatement.class, CPPExpressionStatement.class,
					CPPForStatement.class, CPPIfStatement.class});
			// A declarator or initializer position gets operator, cv-qualifiers, function and
			// storage specifiers and expression keywords such as new and sizeof.
			if (grandParent instanceof CPPInitDeclarator) {
				addKeywords(result, operatorKeyword);
				addKeywords(result, cvQualifierKeywords);
				addKeywords(result, functionSpecifierKeywords);
				addKeywords(result, cppStorageKeywords);
				addKeywords(result, expressionKeywords);
			} else if (grandParent instanceof CPPFunctionDefinition) {
				addKeywords(result, operatorKeyword);
				addKeywords(result, asmKeyword, usingKeyword, staticAssertKeyword, namespaceKeyword);
			} else if (grandParent instanceof CPPAsmDefinition) {
				addKeywords(result, "goto", "volatile");
			} else if (grandParent instanceof CPPDoWhileStatement) {
				addKeywords(result,"while");
			} else {
				PsiElement prevStatement = CPPPsiUtils.getSiblingSkippingWhitespace(
						grandParent == null ? null : grandParent.getPrevSibling(), false);

				if (prevStatement instanceof CPPIfStatement) {
					addKeywords(result, "else");
				} else if (prevStatement instanceof CPPTryStatement) {
					addKeywords(result, "catch");
				} else {
					// this is offered only when the enclosing function definition reports itself
					// as a method.
					var methodParent = PsiTreeUtil.getParentOfType(grandParent, CPPFunctionDefinition.class);
					if(methodParent != null && methodParent.isMethod()) {
						addKeywords(result, "this");
					}
					addCppStatementKeywords(result);
				}
			}
		} else if (parent instanceof CPPParameterDeclaration) {
			addKeywords(result, cppTypeKeywords);
			addKeywords(result, "const");
		} else if (parent instanceof CPPBogusBlockItem) {
			// A bogus block item may begin a declaration, so types, operator, namespace and
			// typename are offered.
			addKeywords(result, operatorKeyword);
			addKeywords(result, cppTypeKeywords);
			addKeywords(result, namespaceKeyword, typenameKeyword);
		} else if (parent instanceof CPPNewTypeId) {
			addKeywords(result, cppTypeKeywords);
		} else if (parent instanceof CPPCompoundStatement) {
			addCppStatementKeywords(result);
		} else if (parent instanceof CPPClassOrDecltype) {
			// In a class-or-decltype position, access specifiers plus class and decltype are
			// offered.
			addKeywords(result, accessSpecifierKeywords);
			addKeywords(result, "class", "decltype");
		} else if (parent instanceof CPPDeclarationPrefix) {
			addKeywords(result, "try");
			// try is added in every declaration prefix, but the statement keywords are withheld
			// when the prefix sits directly inside parameters-and-qualifiers.
			if(!(parent.getParent() instanceof CPPParametersAndQualifiers)) {
				addCppStatementKeywords(result);
			}
		} else if (parent instanceof CPPOpaqueEnumDeclaration) {
			addKeywords(result, "struct", "class");
			// Underlying types are added only when the caret is inside an enum base, as in "enum E
			// : unsigned".
			if (PsiTreeUtil.getParentOfType(position, CPPEnumBase.class) != null) {
				addKeywords(result, cppTypeKeywords);
				addKeywords(result, "const");
			}
		}
	}
	/**
	 * The broadest C++ group, used at statement positions: qualifiers, expression, operator and
	 * literal words, types and statements; auto is also in cppTypeKeywords.
	 */
	private void addCppStatementKeywords(CompletionResultSet result) {
		addKeywords(result, cvQualifierKeywords);
		addKeywords(result, expressionKeywords);
		addKeywords(result, alternativeOperatorKeywords);
		addKeywords(result, operatorKeyword, usingKeyword, staticAssertKeyword, asmKeyword);
		addKeywords(result, cppTypeKeywords);
		addKeywords(result, literalKeywords);
		addKeywords(result, cppStatementKeywords);
		addKeywords(result, "auto");
	}

	/**
	 * The words become a set first, so a word repeated within one call yields one lookup element.
	 */
	private void addKeywords(@NotNull CompletionResultSet result, String... keywords) {
		addKeywords(result, Stream.of(keywords).collect(Collectors.toSet()));
	}

	private void addKeywords(@NotNull CompletionResultSet result, Set<String> keywords) {
		// A fresh empty exclusion set is passed, so every keyword in the given set is added.
		addKeywords(result, keywords, new HashSet<>());
	}

	/**
	 * Adds one plain lookup element per keyword not found in takenOnes, in the iteration order of
	 * the given set.
	 */
	private static void addKeywords(@NotNull CompletionResultSet result, Set<String> keywords,
			Set<String> takenOnes) {
		for (final String keyword : keywords) {
			if (!takenOnes.contains(keyword)) {
				result.addElement(LookupElementBuilder.create(keyword));
			}
		}
	}
}
