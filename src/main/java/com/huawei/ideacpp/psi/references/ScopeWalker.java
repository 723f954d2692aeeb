/*
 * Feeds the symbols visible at a referring element into a `SymbolCollector`, climbing from its
 * nearest enclosing scope, struct body or template declaration toward the file, and stopping early
 * once the collector is satisfied. Struct bodies are handed to `StructWalker`. Other scopes offer,
 * in order: declarators placed before the referrer, template parameters, function parameters and
 * captures, and the members of a containing struct. Preprocessor directives come last. After the
 * climb, the file's symbol table, top-level directives and the defines that precede the referrer
 * are tried. `collectStructMembers` reuses the same walk to find a struct by name before listing
 * its members.
 */
package com.huawei.ideacpp.psi.references;

import com.huawei.ideacpp.psi.CPPCapture;
import com.huawei.ideacpp.psi.CPPCompoundStatement;
import com.huawei.ideacpp.psi.CPPFile;
import com.huawei.ideacpp.psi.CPPParameterDeclaration;
import com.huawei.ideacpp.psi.CPPPpDirective;
import com.huawei.ideacpp.psi.CPPPsiElement;
import com.huawei.ideacpp.psi.CPPStructBody;
import com.huawei.ideacpp.psi.CPPStructSpecifier;
import com.huawei.ideacpp.psi.CPPTemplateDeclaration;
import com.huawei.ideacpp.psi.impl.CPPPpDirectiveImpl;
import com.huawei.ideacpp.psi.mixin.CPPPPDirectiveMixin;
import com.huawei.ideacpp.psi.mixin.CPPTemplateDeclarationMixin;
import com.huawei.ideacpp.psi.query.Ambiguous;
import com.huawei.ideacpp.psi.query.FunctionishDefinition;
import com.huawei.ideacpp.psi.query.StructSpecifierLike;
import com.huawei.ideacpp.psi.symbol.CIdExpressionResolveCollector;
import com.huawei.ideacpp.psi.symbol.CIdExpressionVariantsCollector;
import com.huawei.ideacpp.psi.symbol.CPPName;
import com.huawei.ideacpp.psi.symbol.CurrentScopeSymbolDeclarator;
import com.huawei.ideacpp.psi.symbol.ISymbol;
import com.huawei.ideacpp.psi.symbol.Scope;
import com.huawei.ideacpp.psi.symbol.Symbol;
import com.huawei.ideacpp.psi.symbol.SymbolCollector;
import com.huawei.ideacpp.psi.type.StructType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

public class ScopeWalker {
    public static void walk(CPPPsiElement referrer, SymbolCollector collector) {
        // `shouldStop` skips only the scope climb; the file-level pass below still runs if the
        // collector is unsatisfied.
        if (!collector.shouldStop()) {
            // The search starts at the parent but is non-strict, so the parent itself counts when
            // it is a scope.
            PsiElement curr = PsiTreeUtil.getNonStrictParentOfType(referrer.getParent(),
                    new Class[]{Scope.class, CPPStructBody.class, CPPTemplateDeclaration.class});

            while (curr != null) {
                boolean satisfied = false;
                // Only a struct body whose parent is a struct specifier is walked as a struct; any
                // other struct body takes the generic branch.
                if ((curr instanceof CPPStructBody) && curr.getParent() instanceof CPPStructSpecifier) {
                    // the scope is a struct body: walk the members of its struct
                    StructType parentStruct = new StructType((CPPStructSpecifier) curr.getParent());
                    CPPPsiElement enclosing = (CPPPsiElement) PsiTreeUtil.getParentOfType(referrer,
                            new Class[]{CPPCompoundStatement.class, CPPStructSpecifier.class});
                    // The referrer counts as inline when it sits in a compound statement, such as
                    // a method body, or when its nearest enclosing struct specifier is this very
                    // struct.
                    boolean isDefinedInline = enclosing instanceof CPPCompoundStatement || enclosing == curr.getParent();
                    StructWalker.walk(collector, parentStruct, isDefinedInline, referrer);
                    // Only this branch sets `satisfied`; the breaks in the generic branch leave
                    // only their own loops, and the climb goes on.
                    satisfied = collector.isSatisfied();
                } else {
                    // otherwise, walk only in the current scope
                    List<CurrentScopeSymbolDeclarator> declarators = new ArrayList<>();

                    CurrentScopeSymbolDeclarator[] declaratorChildren;
                    if ((declaratorChildren = PsiTreeUtil.getChildrenOfType(curr, CurrentScopeSymbolDeclarator.class)) != null) {
                        declarators.addAll(
                                Arrays.stream(declaratorChildren)
                                        .filter(e -> {
                                            // Strictly less than: a declaration that becomes
                                            // available at or after the referrer's offset is
                                            // invisible, so a name used before its declaration
                                            // does not bind to it.
                                            if (e.getDeclarationAvailableOffset() < referrer.getTextOffset()) {
                                                return true;
                                            }
                                            return false;
                                        })
                                        .collect(Collectors.toList())
                        );
                    }

                    Ambiguous[] ambiguousChildren;
                    // Ambiguous children are filtered by offset first, then replaced by their
                    // disambiguated element, which is kept only if it is a declarator.
                    if ((ambiguousChildren = PsiTreeUtil.getChildrenOfType(curr, Ambiguous.class)) != null) {
                        declarators.addAll(
                                Arrays.stream(ambiguousChildren)
                                        .filter(e -> {
                                            if (e.getDeclarationAvailableOffset() < referrer.getTextOffset()) {
                                                return true;
                                            }
                                            return false;
                                        })
                                        .map(e -> e.getDisambiguatedElement())
                                        .filter(e -> e instanceof CurrentScopeSymbolDeclarator)
                                        .map(e -> (CurrentScopeSymbolDeclarator) e)
                                        .collect(Collectors.toList())
                        );
                    }

                    // Direct declarators come before the disambiguated ones, each in child order;
                    // flat declarators also contribute their nested declarators.
                    for (CurrentScopeSymbolDeclarator decl : declarators) {
                        collectFromDeclarator(collector, decl, referrer);

                        if (collector.isSatisfied()) break;
                        if (decl.isFlat()) collectFromDeclarators(collector, decl, referrer);

                        if (collector.isSatisfied()) break;
                    }

                    if (curr instanceof CPPTemplateDeclaration) {
                        // Template parameters are added without any offset check.
                        for (Symbol param : ((CPPTemplateDeclarationMixin) curr).getTemplateParameters()) {
                            collector.addSymbol(param);
                            if (collector.isSatisfied()) {
                                break;
                            }
                        }
                    }

                    if (curr instanceof FunctionishDefinition) {
                        List<CPPParameterDeclaration> parameterList;
                        if ((parameterList = ((FunctionishDefinition) curr).getParameterList()) != null) {
                            for (CPPParameterDeclaration param : parameterList) {
                                // Parameters and captures go through the same offset check as
                                // local declarators.
                                collectFromDeclarator(collector, param, referrer);
                                if (collector.isSatisfied()) break;
                            }
                        }

                        List<CPPCapture> captureList;
                        if ((captureList = ((FunctionishDefinition) curr).getCaptureList()) != null) {
                            for (CPPCapture param : captureList) {
                                collectFromDeclarator(collector, param, referrer);
                                if (collector.isSatisfied()) break;
                            }
                        }


                        StructSpecifierLike structSpecifierLike;
                        // A function inside a struct also sees that struct's members, walked as
                        // inline with the same referrer.
                        if ((structSpecifierLike = ((FunctionishDefinition) curr).getContainingStruct()) != null) {
                            StructType parentStruct = new StructType(structSpecifierLike);
                            StructWalker.walk(collector, parentStruct,
                                    true, referrer);
                        }
                    }

                    // Directives that are direct children of this scope decide for themselves what
                    // to offer this referrer.
                    collectFromDirectives(collector, referrer, curr);
                }

                if (satisfied) break;


                // A strict parent search, so the climb always moves to a scope that encloses the
                // current one.
                curr = PsiTreeUtil.getParentOfType(curr, new Class[]{Scope.class, CPPStructBody.class, CPPTemplateDeclaration.class});
            }
        }

        // walk the file, if any
        if (!collector.isSatisfied()) {
            // Reached when the scope climb did not satisfy the collector, or was skipped by
            // `shouldStop`.
            PsiElement file = PsiTreeUtil.getParentOfType(referrer, CPPFile.class);
            if (file instanceof CPPFile) {
                collector.collectFrom(((CPPFile) file).getFileSymbolTable(), referrer);
                collectFromDirectives(collector, referrer, file);

                // collect defines from this file that precede the referrer
                final int thisTextOffset = referrer.getTextOffset();
                // Elements are visited in tree order, and returning false halts the traversal. The
                // first element at or past the referrer's offset therefore ends the search, so
                // only defines written earlier in the file are seen.
                PsiTreeUtil.processElements(
                        file,
                        candidate -> {
                            // stop the traversal once it reaches the referring element
                            if (candidate.getTextOffset() >= thisTextOffset) {
                                return false;
                            }

                            // look for a define in the current element
                            if ((candidate instanceof CPPPpDirective) &&
                                    ((CPPPpDirectiveImpl) candidate).getNode().findChildByType(CPPPPDirectiveMixin.defineTokenSet) != null) {
                                ((CPPPpDirectiveImpl) candidate).collectMacroSymbol(collector);
                            }

                            if (!collector.isSatisfied()) {
                                return true;
                            }

                            return false;
                        }
                );
            }
        }
    }

    /**
     * Only direct children of the given element are asked, and all of them are asked even if the
     * collector becomes satisfied along the way.
     */
    private static void collectFromDirectives(SymbolCollector collector, CPPPsiElement referrer, PsiElement curr) {
        CPPPpDirective[] childDirectives;
        if ((childDirectives = PsiTreeUtil.getChildrenOfType(curr, CPPPpDirective.class)) != null) {
            for (CPPPpDirective directive : childDirectives) {
                directive.collectSymbols(collector, referrer);
            }
        }
    }

    /**
     * Recurses together with `collectFromDeclarator` to reach declarators nested inside flat ones,
     * breaking as soon as the collector is satisfied.
     */
    private static void collectFromDeclarators(SymbolCollector collector, PsiElement psi, CPPPsiElement referrer) {
        List<CurrentScopeSymbolDeclarator> decls;
        if (!(decls = CurrentScopeSymbolDeclarator.collectDeclarators(psi)).isEmpty()) {
            for (CurrentScopeSymbolDeclarator decl : decls) {
                collectFromDeclarator(collector, decl, referrer);

                if (collector.isSatisfied()) {
                    break;
                }
            }
        }
    }

    private static void collectFromDeclarator(SymbolCollector collector, CurrentScopeSymbolDeclarator declarator, CPPPsiElement referrer) {
        for (ISymbol symbol : declarator.getDeclaringSymbols()) {
            CPPPsiElement psi = (CPPPsiElement) symbol.getPsi();
            // Each symbol is filtered on its own offset, with the same strict rule used for whole
            // declarators.
            if (psi.getDeclarationAvailableOffset() < referrer.getTextOffset()) {
                collector.addSymbol(symbol);

                if (collector.isSatisfied()) {
                    break;
                }
            }

            // The descent into a flat declarator happens even when its own symbol failed the
            // offset check, because nested declarators are checked on their own.
            if ((psi instanceof CurrentScopeSymbolDeclarator) && ((CurrentScopeSymbolDeclarator) psi).isFlat()) {
                collectFromDeclarators(collector, psi, referrer);
            }

            if (collector.isSatisfied()) {
                break;
            }
        }
    }

    /**
     * Works in two phases: the name is first resolved by the normal walk from `origin`, then the
     * members of the first struct-like result are handed to the variants collector.
     */
    static void collectStructMembers(CIdExpressionVariantsCollector collector, CPPPsiElement origin, CPPName name) {
        CIdExpressionResolveCollector structFinder = new CIdExpressionResolveCollector(name);
        walk(origin, structFinder);

        Optional<ISymbol> optional = structFinder.getResolution().stream().filter(s -> s.getPsi() instanceof StructSpecifierLike).findFirst();
        optional.ifPresent(
                struct -> {
                    // With no referrer, the walk is not inline, so members are offered without
                    // regard to position.
                    StructWalker.walk(collector, new StructType((CPPStructSpecifier) struct.getPsi()), false, null);
                }
        );
    }
}
