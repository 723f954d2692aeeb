/*
 * Builds code-completion variants for a referrer. Symbols reported during traversal are stored
 * under their simple names, and the first entry for a name wins. Once per new table, getVariants
 * adds the table's entries under names relative to the referrer's namespace; when a name clashes,
 * it uses a longer qualified name or a leading "::". Each stored element becomes a
 * LookupElementBuilder with type text, parameter text and its qualified name as aligned tail text.
 * Constructors are dropped, along with non-member struct fields whenever a C file is involved.
 * Struct members that should not be offered in this context are struck out. isSatisfied and
 * shouldStop are always false, so traversal visits every scope.
 */
package com.huawei.ideacpp.psi.symbol;

import com.huawei.ideacpp.language.CLanguage;
import com.huawei.ideacpp.psi.CPPDeclarationSpecifiers;
import com.huawei.ideacpp.psi.CPPFunctionDefinition;
import com.huawei.ideacpp.psi.CPPPsiElement;
import com.huawei.ideacpp.psi.CPPStructDeclaration;
import com.huawei.ideacpp.psi.CPPStructDeclarator;
import com.huawei.ideacpp.psi.CPPStructSpecifier;
import com.huawei.ideacpp.psi.query.Declarator;
import com.huawei.ideacpp.psi.query.Functionish;
import com.huawei.ideacpp.psi.query.StructSpecifierLike;
import com.huawei.ideacpp.psi.type.CPPType;
import com.huawei.ideacpp.psi.type.FunctionType;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

/**
 * C id expression variants collector.
 *
 */
public class CIdExpressionVariantsCollector extends BaseSymbolCollector {

    /**
     * Maps a display name to its elements. Apart from the "::"-prefixed fallback, every put is
     * guarded by containsKey, so an existing name is never overwritten.
     */
    private Map<String, List<CPPPsiElement>> entriesByName = new HashMap<>();

    /**
     * Maps a display name to the full name of the table entry it came from; it is shown as tail
     * text only when it differs from the display name.
     */
    private Map<String, String> qualifiedNames = new HashMap<>();

    /**
     * Length of the longest display name so far, used to line up tail text in one column.
     */
    private int maxNameLength = 0;

    private CPPPsiElement context;

    private boolean isMember;

    /**
     * Init new instance of {@code CIdExpressionVariantsCollector}
     * @param referrer element the variants are collected for
     * @param isMember whether members are being collected
     */
    public CIdExpressionVariantsCollector(CPPPsiElement referrer, boolean isMember) {
        context = referrer;
        this.isMember = isMember;
    }

    @Override
    public boolean isSatisfied() {
        return false;
    }

    @Override
    public final void addSymbol(ISymbol result) {
        addSymbolsFor(result.getCPPName(), Collections.singletonList(result));
    }

    @Override
    public final void addSymbolsFor(CPPName symbolName, List<ISymbol> result) {
        if (symbolName == null) {
            return;
        }
        // The first symbols reported for a simple name win; later ones, including overloads from
        // outer scopes, are dropped.
        if (entriesByName.containsKey(symbolName.getSimpleName())) {
            // Already covered by an entry
            return;
        }
        List<CPPPsiElement> el = ContainerUtil.map(result, sym -> (CPPPsiElement)sym.getPsi());
        // The qualified name is null, so names found during traversal get no tail text.
        putEntry(el, symbolName.getSimpleName(), null);
    }

    private void putEntry(List<CPPPsiElement> el, String name, CPPRootName qualifiedName) {
        entriesByName.put(name, el);
        if (qualifiedName != null) {
            qualifiedNames.put(name, qualifiedName.getSimpleName());
        }
        if (name.length() > maxNameLength) {
            maxNameLength = name.length();
        }
    }

    @Override
    public final boolean shouldStop() {
        return false;
    }

    /**
     * Get variants.
     * @return lookup elements for all collected names
     */
    public Object[] getVariants() {
        if (!resolved && symbolTable != null) {
            resolved = true;
            CPPRootName contextNamespace = referrer.getNamespace();
            // The entries are copied so that each one can be removed once placed without touching
            // the table. Because of this, an entry is handled under the first prefix in prefixes()
            // whose removePrefix succeeds, and is never seen under a later one.
            Set<Map.Entry<CPPRootName, List<CPPPsiElement>>> imports = new HashSet<>(symbolTable.getEntries());
            // Build up local qualified names, e.g. A::B::name
            for (CPPRootName userPrefix: contextNamespace.prefixes()) { // e.g. A::B
                for (Iterator<Map.Entry<CPPRootName, List<CPPPsiElement>>> it =
                    imports.iterator(); it.hasNext(); ) {
                    Map.Entry<CPPRootName, List<CPPPsiElement>> importN = it.next();    // A::x
                    CPPRootName importName = importN.getKey();
                    CPPName importRelativeName = importName.removePrefix(userPrefix);
                    // Entries outside this prefix are left for later prefixes; an entry outside
                    // every prefix is never added.
                    if (importRelativeName == null) {
                        continue;
                    }
                    it.remove();
                    // Example: in namespace A::B, entry A::x with prefix A gives the relative name
                    // x, which is stored as "x" with tail text "A::x" if "x" is still free.
                    if (!entriesByName.containsKey(importRelativeName.getSimpleName())) {
                        putEntry(importN.getValue(), importRelativeName.getSimpleName(),
                            importName);
                        continue;
                    }

                    boolean added = false;
                    // First, attempt to resolve local qualified name against every available prefix
                    for (CPPRootName prefix : userPrefix.suffixes()) { // e.g. A::B::C
                        CPPName absoluteName = prefix.appendName(importRelativeName); // A::B::C::x
                        String fqn = absoluteName.getSimpleName();
                        if (!entriesByName.containsKey(fqn)) {
                            putEntry(importN.getValue(), fqn, importName);
                            added = true;
                            break; // Found unclobbered prefix
                        }
                    }

                    // Still need to add it, but resolved against global namespace
                    if (!added) {
                        String absoluteName = importName.getSimpleName(); // A::B::x
                        // If even the full name is taken, "::" is prepended, for example "::A::x".
                        // The qualified name passed is null, so this entry shows no tail text.
                        String name = entriesByName.containsKey(absoluteName) ? "::" : "";
                        putEntry(importN.getValue(), name + absoluteName, null);
                    }
                }
            }
        }
        return entriesByName.entrySet().stream().flatMap(kv -> {
            final String key = kv.getKey();

            List<LookupElementBuilder> elements = new ArrayList<>();
            for (CPPPsiElement elem : kv.getValue()) {

                // Exclude constructors from search results
                if (elem instanceof SymbolicElement &&
                    !isNotConstructor((SymbolicElement)elem)) {
                    continue;
                }

                // Exclude struct members from non-member results when either file is a C file
                if (!isMember &&
                    elem instanceof CPPStructDeclarator) {

                    if (context.getContainingFile().getLanguage().is(CLanguage.INSTANCE) ||
                        elem.getContainingFile().getLanguage().is(CLanguage.INSTANCE)) {
                        continue; // omit from the results
                    }
                }

                String typeText = null;
                String paramText = null;
                // Function-like elements show their return type followed by their parenthesised
                // parameter types; other declarators show their type, plus argument text when it
                // is a function type.
                if (elem instanceof Functionish && (((Functionish)elem).isFunction())) {
                    paramText =
                        "(" + ((Functionish)elem).getParamTypesText() + ")";
                    typeText = ((Functionish)elem).getReturnTypeText() + paramText;
                } else if (elem instanceof Declarator) {
                    CPPType type = ((Declarator)elem).getTypeOfDeclarator();
                    if (type != null) {
                        typeText = type.toString();
                        if (type instanceof FunctionType) {
                            paramText = ((FunctionType)type).argumentsToString();
                        }
                    }
                }
                // Parameter text goes only into the presentable text, so overloads can be told
                // apart in the list while the lookup object still yields the bare key.
                String elemKey = (paramText != null) ? key + paramText : key;
                LookupElementBuilder builder =
                    LookupElementBuilder.create(new Object() {
                        private final String text = key;

                        @Override
                        public String toString() {
                            return text;
                        }
                    })
                        .withPresentableText(elemKey)
                        .withPsiElement(elem)
                        .withLookupString(toLookupString(key))
                        .withTypeText(typeText);
                if (qualifiedNames.containsKey(key) &&
                    !qualifiedNames.get(key).equals(key)) {
                    // Example: with maxNameLength 10 and key "x", the format is "%-10s%s", which
                    // pads the empty string to ten spaces before the qualified name; the tail text
                    // therefore starts at column 11 for every key.
                    String format = "%-" + (maxNameLength - key.length() + 1) + "s%s";
                    final String qualName = qualifiedNames.get(key);
                    builder =
                        builder.withTailText(String.format(format, "", qualName)).withLookupString(
                            toLookupString(qualName));
                }

                // true keeps the element, false strikes it out
                boolean keep = true;

                // Members collected for member access are struck out if static. Outside member
                // access, non-static members are kept only when they are in the same struct as the
                // context, compared by reference. Static members are always kept outside member
                // access.
                if (elem instanceof CPPStructDeclarator) {
                    CPPStructDeclarator member = (CPPStructDeclarator)elem;

                    // static members are struck out when collecting members
                    if (isMember &&
                        isStaticMember(member)) {
                        keep = false;
                    } else if (!isMember && !isStaticMember(member)) {
                        // only allow non-static members if they're in our struct
                        keep = getEnclosingStruct(member) == getEnclosingStruct(context);
                    } else {
                        keep = true;
                    }
                }

                if (!keep) {
                    builder = builder.strikeout();
                }

                elements.add(builder);
            }
            return elements.stream();
        }).toArray();
    }

    /**
     * A member counts as static only if its enclosing struct declaration has specifiers marked
     * static; a member with no such declaration is treated as non-static.
     */
    private static boolean isStaticMember(CPPStructDeclarator member) {
        CPPStructDeclaration decl =
            PsiTreeUtil.getParentOfType(member, CPPStructDeclaration.class);
        if (decl == null) {
            return false;
        }
        CPPDeclarationSpecifiers declarationSpecifiers = decl.getDeclarationSpecifiers();
        if (declarationSpecifiers != null &&
            declarationSpecifiers.isStatic()) {
            return true;
        }
        return false;
    }

    @Nullable
    private static StructSpecifierLike getEnclosingStruct(CPPPsiElement value) {
        CPPNamedElement container =
            PsiTreeUtil.getParentOfType(value, CPPFunctionDefinition.class, CPPStructSpecifier.class);
        if (container instanceof CPPStructSpecifier) {
            return (StructSpecifierLike)container;
        } else if (container instanceof CPPFunctionDefinition) {
            return ((CPPFunctionDefinition)container).getContainingStruct();
        }
        return null;
    }

    /**
     * Only elements of kind Constructor return false.
     */
    protected boolean isNotConstructor(SymbolicElement st) {
        return st.getSymbolKind() != SymbolKind.Constructor;
    }

    private static String toLookupString(String str) {
        // Puts a space after each "::", so "A::B" becomes "A:: B".
        return StringUtil.replace(str, "::", ":: ");
    }
}
