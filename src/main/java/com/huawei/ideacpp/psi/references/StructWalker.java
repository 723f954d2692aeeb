/*
 * Gathers the members that can be seen through a struct or class type, then climbs into its base
 * classes, and hands them to a SymbolCollector grouped by name. walk picks the starting access
 * level and an optional offset cut-off. walkType rejects non-struct types and unions, then walks
 * the base specifiers. collectMembers follows the access labels in declaration order and stops
 * early once the collector is satisfied. A struct's own members always reach the collector before
 * those of its bases.
 */
package com.huawei.ideacpp.psi.references;

import com.huawei.ideacpp.psi.CPPAccessSpecifier;
import com.huawei.ideacpp.psi.CPPBaseClause;
import com.huawei.ideacpp.psi.CPPBaseSpecifier;
import com.huawei.ideacpp.psi.CPPPsiElement;
import com.huawei.ideacpp.psi.CPPStructAccessSpecifier;
import com.huawei.ideacpp.psi.query.AccessSpecifier;
import com.huawei.ideacpp.psi.query.StructSpecifierLike;
import com.huawei.ideacpp.psi.query.TypeProvider;
import com.huawei.ideacpp.psi.symbol.CPPName;
import com.huawei.ideacpp.psi.symbol.CurrentScopeSymbolDeclarator;
import com.huawei.ideacpp.psi.symbol.ISymbol;
import com.huawei.ideacpp.psi.symbol.SymbolCollector;
import com.huawei.ideacpp.psi.type.CPPType;
import com.huawei.ideacpp.psi.type.StructType;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * interesting members of struct and it's base classes
 */
public class StructWalker {
    public static void walk(SymbolCollector output,
            CPPType type, boolean expectInside, @Nullable PsiElement ctx) {
        // The level decides, through canSee, which access sections are gathered: PRIVATE when
        // looking from inside the struct, PUBLIC from outside.
        AccessSpecifier currentLevel = expectInside
            ? AccessSpecifier.PRIVATE
            : AccessSpecifier.PUBLIC;

        // -1 means no cut-off. When the context is a TypeProvider, members declared at or after
        // its offset are dropped: with the context at offset 120, a member available at 130 is
        // skipped and one at 80 is kept.
        int mustBeBeforeOffset = -1;
        if (ctx instanceof TypeProvider) {
            mustBeBeforeOffset = ctx.getTextOffset();
        }
        walkType(output, type, currentLevel, mustBeBeforeOffset);
    }

    private static void walkType(
            SymbolCollector output,
            CPPType type,
            AccessSpecifier currentLevel,
            int mustBeBeforeOffset) {
        // Types that are not structs, and unions (checked below), add nothing to the output.
        if (!(type instanceof StructType)) {
            return;
        }

        StructSpecifierLike struct = ((StructType) type).getDeclaration();

        if (struct.isUnion()) {
            return;
        }

        // Members before any access label, and bases with no explicit specifier, take this
        // default: public for struct and private otherwise, as in C++.
        AccessSpecifier defaultSpecifier =
            struct.isStruct()
                ? AccessSpecifier.PUBLIC
                : AccessSpecifier.PRIVATE;

        collectMembers(output, struct, currentLevel, defaultSpecifier, mustBeBeforeOffset);

        CPPBaseClause baseClause = struct.getBaseClause();
        if (baseClause == null) {
            return;
        }

        for (CPPBaseSpecifier baseSpecifier : baseClause.getBaseSpecifierList()) {
            AccessSpecifier specifier;
            CPPAccessSpecifier baseClauseAccessSpecifier = baseSpecifier.getAccessSpecifier();
            if (baseClauseAccessSpecifier == null) {
                specifier = defaultSpecifier;
            } else {
                specifier = baseClauseAccessSpecifier.getAccessSpecifier();
            }

            CPPBaseSpecifierReference baseRef = new CPPBaseSpecifierReference(baseSpecifier);
            CPPType baseClauseType = TypeProvider.getTypeOfReference(baseRef);

            // An unresolved base is skipped, and so is a base that resolves to the type itself,
            // which would otherwise recurse into the same struct without end.
            if (baseClauseType == null || baseClauseType.isEquivalentTo(type)) {
                continue;
            }
            // A base inherited with an access the current level cannot see is skipped, along with
            // all of its members and its own bases.
            if (!currentLevel.canSee(specifier)) {
                continue;
            }

            // In the base the level becomes currentLevel.laxest(PROTECTED), reflecting that a
            // derived class reaches a base's protected members but not its private ones. The
            // offset cut-off is reset to -1 because base members sit in another declaration.
            walkType(output, baseClauseType, currentLevel.laxest(AccessSpecifier.PROTECTED), -1);
        }
    }

    /**
     * startSpecifier is the viewer's level. currentSpecifier starts as the struct's default and is
     * replaced at each access label. The label check runs after a child's declarations are
     * gathered, so a label only affects the children that follow it.
     */
    private static void collectMembers(
            SymbolCollector output,
            StructSpecifierLike struct,
            AccessSpecifier startSpecifier,
            AccessSpecifier currentSpecifier,
            int mustBeBeforeOffset) {
        PsiElement[] children = struct.getStructChildren();
        if (children == null) {
            return;
        }

        ArrayList<ISymbol> collectedSymbols = new ArrayList<>();
        for (PsiElement child: children) {
            if (child instanceof CurrentScopeSymbolDeclarator
                    && startSpecifier.canSee(currentSpecifier)) {
                for (ISymbol decl: ((CurrentScopeSymbolDeclarator) child).getDeclaringSymbols()) {
                    // The offset compared is declarationOffset, not the raw text offset, so C++
                    // elements are measured from where their declaration becomes available.
                    if (mustBeBeforeOffset != -1
                            && declarationOffset(decl.getPsi()) >= mustBeBeforeOffset) {
                        // Skip declarations that come after the context.
                        continue;
                    }
                    collectedSymbols.add(decl);
                }
            }
            if (child instanceof CPPStructAccessSpecifier) {
                currentSpecifier = ((CPPStructAccessSpecifier) child)
                    .getAccessSpecifier().getAccessSpecifier();
            }
        }

        // Grouping by CPPName hands the collector every overload or redeclaration of one name in a
        // single addSymbolsFor call.
        MultiMap<CPPName, ISymbol> collectedByNames = ContainerUtil.groupBy(
            collectedSymbols,
            ISymbol::getCPPName);

        for (Map.Entry<CPPName, Collection<ISymbol>> collectedEntry: collectedByNames.entrySet()) {
            List<ISymbol> list = new ArrayList<>(collectedEntry.getValue());
            if (list.size() != 0) {
                output.addSymbolsFor(collectedEntry.getKey(), list);
            }
            // Returning here skips the remaining names of this struct only; walkType goes on into
            // the base classes afterwards without checking isSatisfied.
            if (output.isSatisfied()) {
                return;
            }
        }
    }

    /**
     * CPPPsiElement supplies the offset where its declaration becomes available; any other element
     * falls back to its text offset.
     */
    private static int declarationOffset(PsiElement element) {
        if (element instanceof CPPPsiElement) {
            return ((CPPPsiElement) element).getDeclarationAvailableOffset();
        }
        return element.getTextOffset();
    }
}
